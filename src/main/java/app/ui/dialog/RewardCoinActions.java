/*
 * Reward actions for the finish screen, each sending an analytics event first: double marks
 * pending reward type 2, reports a reward video and requests a rewarded ad; normal gives reward 1
 * at once; decline closes the fragment.
 */
package app.ui.dialog;

import app.picture.server.DailyPictureApi;
import app.core2.analytics.Analytics;

public class RewardCoinActions implements RewardCoinDialog.RewardActions {

    public final FinishArtFragment fragment;

    public RewardCoinActions(FinishArtFragment finishFragment) {
        this.fragment = finishFragment;
    }

    public void claimDoubleReward() {
        Analytics.getInstance().sendEvent("finish_get_coin_double", null);
        FinishArtFragment.setPendingRewardType(this.fragment, 2);
        // The report uses "none" as the picture id when the fragment has no color fill info.
        String colorId = "none";
        if (FinishArtFragment.getColorFillInfo(this.fragment) != null) {
            colorId = FinishArtFragment.getColorFillInfo(this.fragment).getId();
        }
        DailyPictureApi.getInstance(this.fragment.getContext()).reportRewardVideo(
                colorId,
                "finish_art",
                "paint");
        // The coins are not given here; only the pending type and ad request are set up.
        this.fragment.requestRewardAd("finish_art");
    }

    public void declineReward() {
        Analytics.getInstance().sendEvent("finish_no_receive", null);
        FinishArtFragment.closeFragment(this.fragment);
    }

    public void claimNormalReward() {
        Analytics.getInstance().sendEvent("finish_get_coin_normal", null);
        FinishArtFragment.giveReward(this.fragment, 1, false);
    }
}
