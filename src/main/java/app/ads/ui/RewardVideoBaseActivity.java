/*
 * Base activity for screens that unlock content with a rewarded video. onCreate builds a
 * RewardVideoHelper from the subclass's ad unit id and wires it to a RewardVideoListener. The
 * listener turns helper events back into calls on this activity: subclass hooks, a retry dialog, a
 * failure toast or a load-failed dialog. Lifecycle callbacks pause and destroy the helper's
 * presenter and resume the helper. When the helper refuses to show video, a lucky-reward dialog is
 * offered if its interval has passed.
 */
package app.ads.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ad.presenter.RewardedAdManager;
import app.core2.analytics.Analytics;
import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.lifecycle.BaseActivity;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.ui.mvp.presenter.BasePresenter;
import app.ui.base.mvp.BaseMvpActivity;
import app.ui.dialog.LuckyRewardDialog;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public abstract class RewardVideoBaseActivity<P extends BasePresenter> extends BaseMvpActivity<P> {
    public static final Logger logger = Logger.getLogger(RewardVideoBaseActivity.class);

    public RewardVideoHelper rewardAdManager;
    /**
     * Created during field initialization, so it exists before onCreate registers it on the
     * helper.
     */
    public final RewardVideoHelper.RewardCallback rewardListener = new RewardVideoListener(this);

    public abstract void onAdClosedAndRewarded();
    public abstract void onRewardAdLoaded();
    /**
     * Runs first in watchRewardVideo, before analytics and before any show or load.
     */
    public void onBeforeWatch() {
        // ignore
    }
    public void onRewarded() {
        // ignore
    }

    public abstract String getAdUnitId();

    public boolean isRewardAdReady() {
        // Usable only after onCreate has created the helper; an earlier call throws
        // NullPointerException.
        return rewardAdManager.isPresenterLoaded();
    }

    public void loadRewardAd() {
        // Loads only when the helper allows reward video; otherwise nothing happens.
        if (rewardAdManager.canShowRewardVideo()) {
            rewardAdManager.loadRewardVideo();
        }
    }

    public void showRetryDialog() {
        // Shown when the video closes without a reward.
        new ViewRewardVideoNotCompletedDialog().show(this, "ViewRewardVideoNotCompletedDialogFragment");
    }

    public void showAdShowFailedToast() {
        AppUtils.showToast(this, getString(R.string.wo));
    }

    /**
     * The retry button reloads only if the helper allows it. The cancel button requests a new
     * video unconditionally through the static helper.
     */
    public static class ViewRewardVideoNotCompletedDialog
            extends RewardVideoHelper.RetryConfirmDialog<RewardVideoBaseActivity<?>> {
        @Override
        public void onRetryClick() {
            RewardVideoBaseActivity<?> hostActivity = getHostActivity();
            if (hostActivity != null) {
                hostActivity.loadRewardAd();
            }
        }

        @Override
        public void onCancelRetryClick() {
            RewardVideoBaseActivity<?> hostActivity = (RewardVideoBaseActivity<?>) getActivity();
            if (hostActivity != null) {
                reloadRewardAd(hostActivity);
            }
        }
    }

    /**
     * Confirm requests a new reward video directly, without the canShowRewardVideo check that
     * loadRewardAd applies.
     */
    public static class LoadRewardVideoFailedDialog extends
            RewardVideoHelper.ExitConfirmDialog<RewardVideoBaseActivity<?>> {
        @Override
        public void onConfirmClick() {
            RewardVideoBaseActivity<?> hostActivity = (RewardVideoBaseActivity<?>) getActivity();
            if (hostActivity != null) {
                loadRewardAdFor(hostActivity);
            }
        }
    }

    /**
     * Destroys the presenter only when a host is known, but drops the reference either way, so
     * later lifecycle calls see no presenter.
     */
    public void destroyRewardAd() {
        if (rewardAdManager != null) {
            RewardedAdManager presenter = rewardAdManager.presenter;
            if (presenter != null) {
                BaseActivity host = rewardAdManager.host;
                if (host != null) {
                    rewardAdManager.presenter.destroy(rewardAdManager.host);
                }
                rewardAdManager.presenter = null;
            }
        }
    }

    public void watchRewardVideo(String location) {
        onBeforeWatch();

        // Example: a null or empty location is reported as NA in every event below.
        location = TextUtils.isEmpty(location) ? "NA" : location;
        Analytics.getInstance().trackEvent("click_watch_video", Analytics.AnalyticsParams.create(location));

        if (rewardAdManager.canShowRewardVideo()) {
            // A loaded ad is shown at once; otherwise a new request is made and counted as a load
            // event.
            if (rewardAdManager.isPresenterLoaded()) {
                Analytics.getInstance().trackEvent("com_r_ads_show", Analytics.AnalyticsParams.create(location));
                rewardAdManager.showRewardVideo();
            } else {
                Analytics.getInstance().trackEvent("com_r_ads_load", Analytics.AnalyticsParams.create(location));
                rewardAdManager.requestRewardVideo();
            }
        } else {
            // When the helper refuses, the user gets a toast and, if due, the lucky-reward dialog.
            Toast.makeText(RewardVideoBaseActivity.this,
                    RewardVideoBaseActivity.this.getString(R.string.nd),
                    Toast.LENGTH_SHORT).show();

            if (isLuckyRewardDue(RewardVideoBaseActivity.this)) {
                showLuckyRewardDialog(RewardVideoBaseActivity.this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAdUnitId runs after super.onCreate but before the subclass's own onCreate body
        // continues, so it cannot rely on state that body sets.
        String adUnitId = getAdUnitId();
        rewardAdManager = new RewardVideoHelper(this, adUnitId);
        rewardAdManager.setCallback(rewardListener);
    }

    @Override
    public void onDestroy() {
        // Unlike destroyRewardAd, this neither checks the host nor clears the presenter field.
        RewardVideoHelper helper = rewardAdManager;
        RewardedAdManager presenter = helper.presenter;
        if (presenter != null) {
            presenter.destroy(helper.host);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        RewardVideoHelper helper = rewardAdManager;
        RewardedAdManager presenter = helper.presenter;
        if (presenter != null) {
            presenter.pause(helper.host);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the helper after super.onResume, while onPause pauses the presenter before
        // super.onPause.
        rewardAdManager.onResume();
    }

    //////// LuckyRewardDialog
    public final boolean isLuckyRewardDue(Context context) {
        // Example: with no stored time the default 0 makes the elapsed time the whole current
        // epoch in milliseconds. The dialog is then due unless the remote interval is larger.
        long lastShowTime = MainPrefs.prefs.getLong(context,
                "show_lucky_reward_dialog_last_time", 0L);
        return (System.currentTimeMillis() - lastShowTime) > RemoteConfig.getShowLuckyRewardInterval();
    }

    public final void showLuckyRewardDialog(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // A fragment already attached under this tag means the dialog is present, so a second one
        // is not added.
        Fragment fragmentOld = manager.findFragmentByTag("LuckyRewardDialogFragment");
        if (fragmentOld != null) {
            return;
        }

        LuckyRewardDialog fragment = new LuckyRewardDialog();
        if (fragment.isShowing()) {
            return;
        }

        fragment.show(activity, "LuckyRewardDialogFragment");
    }

    /**
     * These static helpers let the nested dialogs and the listener reach an instance's reward
     * helper and lucky-reward logic.
     */
    public static void reloadRewardAd(RewardVideoBaseActivity<?> activity) {
        activity.rewardAdManager.requestRewardVideo();
    }

    public static void loadRewardAdFor(RewardVideoBaseActivity<?> activity) {
        activity.rewardAdManager.requestRewardVideo();
    }

    public static boolean checkLuckyRewardDue(RewardVideoBaseActivity<?> activity, Context context) {
        return activity.isLuckyRewardDue(context);
    }

    public static void showLuckyRewardDialogFor(RewardVideoBaseActivity<?> activity, FragmentActivity fragmentActivity) {
        activity.showLuckyRewardDialog(fragmentActivity);
    }
}
