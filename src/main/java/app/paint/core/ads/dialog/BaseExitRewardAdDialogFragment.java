package app.paint.core.ads.dialog;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.RewardVideoHelper;

/** On leaving a picture, offers a rewarded video: watching confirms, giving up cancels. */
public abstract class BaseExitRewardAdDialogFragment<HOST_ACTIVITY extends FragmentActivity>
        extends RewardVideoHelper.RewardLoadingDialog<HOST_ACTIVITY> {

    @Override
    public void onWatchAdClick() {
        onConfirmClicked();
    }

    @Override
    public void onGiveUpClick() {
        onCancelClicked();
    }

    public abstract void onConfirmClicked();

    public abstract void onCancelClicked();
}
