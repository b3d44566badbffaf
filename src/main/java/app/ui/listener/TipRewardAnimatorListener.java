/*
 * Completes the tip reward when its animation ends. The bucket icon is hidden with its translation
 * reset, and the tip count grows by a remotely configured amount. The tip label and tag are
 * refreshed, and the gain is sent to GameAnalytics and committed to the user's assets.
 */
package app.ui.listener;

import android.animation.Animator;
import android.view.View;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.core.RemoteConfig;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class TipRewardAnimatorListener implements Animator.AnimatorListener {
    public final ColorFillActivity activity;

    public TipRewardAnimatorListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ColorFillActivity.getBucketIconOf(activity).setVisibility(View.INVISIBLE);
        ColorFillActivity.getBucketIconOf(activity).setTranslationX(0);
        ColorFillActivity.getBucketIconOf(activity).setTranslationY(0);
        long addCount = RemoteConfig.getRewardedAdsAddCount();
        // The long reward amount is cast to int, so with 3 tips and an amount of 5 the count
        // becomes 8.
        ColorFillActivity.setTipCountOf(activity,(int)(ColorFillActivity.getTipCountOf(activity) + addCount));
        // Shows the formatted stored tip count when the activity's count is positive, and the text
        // AD otherwise.
        ColorFillActivity.getTipTextViewOf(activity).setText(ColorFillActivity.getTipCountOf(activity) > 0 ? UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(activity, "tip") : "AD");
        ColorFillActivity.getTipTextViewOf(activity).setTag(R.id.a0u, UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(activity, "tip"));
        // Logged as a Source flow of the tip resource, with Reward as item type and RewardedVideo
        // as item id.
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, "tip", addCount, "Reward", "RewardedVideo");
        UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(activity, "tip", (int)addCount);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
