/*
 * Local-item callback used after a coloring restart. It edits the found item in place and returns
 * the same object, does nothing when no item is found, and does not keep the adapter argument.
 */
package app.ui.dialog;

import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;

import app.challenge.net.GreetingCardController;

/**
 * 将贺卡条目重置为未完成
 */
public class ResetCompletedCallback implements GreetingCardController.LocalItemCallback {

    public ResetCompletedCallback(SaveListenerAdapter adapter) {
    }

    @Override
    public LocalGreetingCardItemInfo applyUpdate(LocalGreetingCardItemInfo item) {
        item.setHasCompleted(false);
        return item;
    }

    @Override
    public void onNotFound() {
    }
}
