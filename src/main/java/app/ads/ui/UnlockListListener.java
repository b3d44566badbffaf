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
        // Assumes the owner is a RewardAskOrTryDialog. Analytics are logged only when an activity exists,
        // and the dialog is always dismissed.
        RewardVideoBaseActivity<?> activity = (RewardedColorFillActivity) ((RewardedColorFillActivity.RewardAskOrTryDialog) owner).getActivity();
        if (activity != null) {
            Analytics.getInstance().logEvent("show_ads_unlock_btn_list", null);
            activity.watchRewardVideo("unlock_list");
        }
        owner.dismiss();
    }
}
