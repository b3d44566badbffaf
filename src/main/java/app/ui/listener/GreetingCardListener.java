package app.ui.listener;

import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.challenge.net.GreetingCardController;

/**
 * Marks the greeting card made from the finished picture as completed; a picture that is no card
 * changes nothing.
 */
public class GreetingCardListener implements GreetingCardController.LocalItemCallback {
    public final ColorFillActivity activity;

    public GreetingCardListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public LocalGreetingCardItemInfo applyUpdate(LocalGreetingCardItemInfo item) {
        item.setHasCompleted(true);
        return item;
    }

    @Override
    public void onNotFound() {
        ColorFillActivity.LOG.debug("finished picture is no greeting card");
    }
}
