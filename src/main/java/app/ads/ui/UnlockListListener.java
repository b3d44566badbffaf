package app.ads.ui;

import android.view.View;

import app.core2.analytics.Analytics;

public class UnlockListListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardUnlockDialog owner;

    public UnlockListListener(RewardVideoHelper.RewardUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Assumes the owner is an UnlockDialog. Analytics are logged only when an activity exists,
        // and the dialog is always dismissed.
        RewardVideoActivity activity = (RewardUnlockActivity) ((RewardUnlockActivity.UnlockDialog) owner).getActivity();
        if (activity != null) {
            Analytics.getInstance().logEvent("show_ads_unlock_btn_list", null);
            activity.showRewardVideo("unlock_list");
        }
        owner.dismiss();
    }
}
