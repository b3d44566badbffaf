/*
 * Dialog button listener that forwards every click to the retry dialog's onCancelRetryClick. In
 * the reward activity that requests a new reward video.
 */
package app.ads.ui;

import android.content.DialogInterface;

public class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public final RewardVideoHelper.RetryConfirmDialog callback;

    public RetryDialogClickListener(RewardVideoHelper.RetryConfirmDialog callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onCancelRetryClick();
    }
}
