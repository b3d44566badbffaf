package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;

import app.ui.dialog.ShareTargetDialog;

/**
 * JS bridge callback, to share by URL and to close the page
 */
public class GreetingCardShareCallback implements GreetingCardMakeActivity.JsBridge.JsListener {
    public final GreetingCardMakeActivity activity;

    public GreetingCardShareCallback(GreetingCardMakeActivity activity) {
        this.activity = activity;
    }

    public void shareToFacebookWithUrl2(String url) {
        GreetingCardMakeActivity.logger.info("onShareToFacebookWithUrl ===> " + url);
        // The URL is stored even when no dialog is shown.
        GreetingCardMakeActivity.setShareUrl(activity, url);
        // Dialog work has to run on the UI thread, so it is posted there.
        activity.runOnUiThread(() -> {
            // A dialog with this tag already present is left alone, so repeated calls show only
            // one.
            if (activity.getSupportFragmentManager().findFragmentByTag("ShareUrlMethodDialogFragment") != null) {
                return;
            }
            ShareTargetDialog dialog = new ShareTargetDialog();
            if (dialog.isAdded()) {
                return;
            }
            dialog.showDialog(activity, "ShareUrlMethodDialogFragment");
        });
    }

    public void finishPage2() {
        GreetingCardMakeActivity.logger.info("onFinishPage");
        // Closing is posted to the UI thread as well.
        activity.runOnUiThread(() -> GreetingCardMakeActivity.goBackOrClose(activity));
    }
}
