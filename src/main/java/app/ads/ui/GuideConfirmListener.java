package app.ads.ui;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class GuideConfirmListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardGuideDialog owner;

    public GuideConfirmListener(RewardVideoHelper.RewardGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Assumes the owner is a RewardAskDialogFragment hosted by ColorFillActivity. The dialog is
        // dismissed even when the host is null.
        RewardVideoBaseActivity<?> activity = ((ColorFillActivity.RewardAskDialogFragment) owner).getHostActivity();
        if (activity != null) {
            activity.watchRewardVideo("confirm_first");
        }
        owner.dismiss();
    }
}
