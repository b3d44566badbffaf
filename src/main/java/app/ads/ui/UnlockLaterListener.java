package app.ads.ui;

import android.view.View;

public class UnlockLaterListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardUnlockDialog owner;

    public UnlockLaterListener(RewardVideoHelper.RewardUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Assumes the owner is a RewardAskOrTryDialog. The dialog is dismissed even when no host activity
        // exists.
        RewardedColorFillActivity activity = ((RewardedColorFillActivity.RewardAskOrTryDialog) owner).getHostActivity();
        if (activity != null) {
            activity.onTryButtonClickAgain();
        }
        owner.dismiss();
    }
}
