/*
 * Click handler for the loading dialog's close icon: it calls the dialog's onWatchAdClick hook
 * first and then dismisses the dialog.
 */
package app.ads.ui;

import android.view.View;

public class LoadingCloseListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardLoadingDialog owner;

    public LoadingCloseListener(RewardVideoHelper.RewardLoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onWatchAdClick();
        owner.dismiss();
    }
}
