/*
 * Dialog button listener that forwards every click, whatever the button index, to the retry
 * dialog's onRetryClick.
 */
package app.ads.ui;

import android.content.DialogInterface;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final RewardVideoHelper.RetryConfirmDialog callback;

    public CancelDialogClickListener(RewardVideoHelper.RetryConfirmDialog callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onRetryClick();
    }
}
