/*
 * Click handler for the loading dialog's cancel view: it runs the dialog's onGiveUpClick hook
 * before dismissing the dialog.
 */
package app.ads.ui;

import android.view.View;

public class LoadingRetryListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardLoadingDialog owner;

    public LoadingRetryListener(RewardVideoHelper.RewardLoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onGiveUpClick();
        owner.dismiss();
    }
}
