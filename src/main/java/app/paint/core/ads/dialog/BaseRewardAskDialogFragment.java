package app.paint.core.ads.dialog;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.RewardVideoHelper;

/** Asks whether to watch a rewarded video; its confirm button starts the video on the host. */
public abstract class BaseRewardAskDialogFragment<HOST_ACTIVITY extends FragmentActivity>
        extends RewardVideoHelper.RewardGuideDialog<HOST_ACTIVITY> {
}
