/*
 * Local greeting-card item callback that clears the completed flag on the item it receives and
 * returns that same item. A missing item is ignored.
 */
package app.ui.dialog;

import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;

import app.challenge.net.GreetingCardController;

public class ResetCompletionCallback implements GreetingCardController.LocalItemCallback {
    public ResetCompletionCallback(DownloadFinishCallback listener) {
    }

    @Override
    public void onNotFound() {
    }

    @Override
    public LocalGreetingCardItemInfo applyUpdate(LocalGreetingCardItemInfo item) {
        item.setHasCompleted(false);
        return item;
    }
}
