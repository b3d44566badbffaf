package app.ads.ui;

import android.view.View;

/** The action button of the reward loading dialog: watch the ad, then close the dialog. */
public class LoadingActionListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardLoadingDialog owner;

    public LoadingActionListener(RewardVideoHelper.RewardLoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onWatchAdClick();
        owner.dismiss();
    }
}
