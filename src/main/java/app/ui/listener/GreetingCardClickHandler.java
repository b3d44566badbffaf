package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;

import app.media.util.SoftKeyboardHelper;

/**
 * Keeps the card activity; no keyboard callback is implemented here.
 */
public class GreetingCardClickHandler implements SoftKeyboardHelper.SoftKeyboardCallback {
    public final GreetingCardMakeActivity activity;

    public GreetingCardClickHandler(GreetingCardMakeActivity activity) {
        this.activity = activity;
    }
}
