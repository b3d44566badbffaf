/*
 * Reward-video activity that unlocks color-fill pictures. openColorFill records the chosen picture
 * and source and reports the unlock attempt. It then uses remote flags and user progress to pick
 * one path: play the reward video directly (or load it behind an unlock dialog), open the picture
 * as a free try, or ask through a dialog first. When the video closes with a reward, the picture
 * opens unlocked and another reward ad is loaded shortly after.
 */
package app.ads.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.core2.analytics.Analytics;
import app.challenge.net.StatsTracker;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core.MainPrefs;
import app.core.UserProfilePrefs;
import app.core2.Logger;
import app.data.CacheHolder;
import app.ui.mvp.presenter.BasePresenter;
import app.picture.server.DailyPictureApi;
import app.ui.dialog.UnlockVideoDialog;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public abstract class RewardedColorFillActivity<P extends BasePresenter> extends RewardVideoBaseActivity<P> {
    static Logger logger = Logger.getLogger(RewardedColorFillActivity.class);

    /**
     * Set by openColorFill and read when the reward arrives; a null source is sent as unknown.
     */
    public String source;
    public ColorFillInfo colorFillInfo;
    /**
     * Set after an unlocked picture opens, so the next onRestart destroys the used reward
     * presenter exactly once.
     */
    public boolean resumeOnRestart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloads a reward ad as soon as the parent onCreate has created the helper.
        loadRewardAd();
    }

    @Override
    public void onAdClosedAndRewarded() {
        // Without a stored picture nothing opens, but the delayed reload below still runs.
        if (colorFillInfo != null) {
            ColorFillActivity.start(RewardedColorFillActivity.this, colorFillInfo, true,
                    source == null ? "unknown" : source);
            StatsTracker.getInstance().recordVipPicUnlocked(this, colorFillInfo.getId());
            resumeOnRestart = true;
        }
        // Posts the reload 500 ms later on the current thread's looper; the runnable skips it if
        // the activity has been destroyed.
        new Handler().postDelayed(new DelayedActionRunnable(this), 500L);

        // Only the jigsaw_complete source posts a CacheHolder event.
        if ("jigsaw_complete".equals(source)) {
            EventBus.getDefault().post(new CacheHolder());
        }
    }

    public void startTryColorFill() {
        // Requires colorFillInfo to be set; a null value throws NullPointerException here.
        Analytics.getInstance().trackEvent("click_try_btn", Analytics.AnalyticsParams.create("id ==> " + colorFillInfo.getId()));
        ColorFillActivity.start(RewardedColorFillActivity.this, colorFillInfo, false,
                source == null ? "unknown" : source);
    }

    public void onTryButtonClickAgain() {
        startTryColorFill();
    }

    public void openProLicenseUpgrade() {
        Intent intent = new Intent(this, ProLicenseUpgradeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.aq, R.anim.aa);
    }

    public void showRewardAskOrTryDialog() {
        RewardAskOrTryDialog dialog = new RewardAskOrTryDialog();
        dialog.show(this, "RewardAskOrTryDialogFragment");

        // colorFillInfo may be null here; the report then uses "none" as the id.
        Analytics.getInstance().trackEvent("try_and_unlock_dialog",
                Analytics.AnalyticsParams.create("id ==> " + (colorFillInfo != null ? colorFillInfo.getId() : "none")));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // super.onRestart runs first, then the one-shot cleanup clears the flag so it does not
        // repeat.
        if (resumeOnRestart) {
            destroyRewardAd();
            resumeOnRestart = false;
        }
    }

    public void openColorFill(ColorFillInfo cfi, String source) {
        this.colorFillInfo = cfi;
        this.source = source;

        // A null picture is reported with the id none to both server calls.
        String picId = colorFillInfo != null ? colorFillInfo.getId() : "none";
        DailyPictureApi.getInstance(RewardedColorFillActivity.this)
                .reportRewardVideo(picId, "unlock_list", "pic_list");
        DailyPictureApi.getInstance(RewardedColorFillActivity.this).api.postUnlockVip(picId, source);

        Context context = this;
        ColorFillInfo colorFillInfo = cfi;

        final RemoteConfigBase appConfig = RemoteConfigInitializer.getInstance();
        final boolean shouldShowRewardForInstalledApp = appConfig
                .getBoolean(appConfig.createSimpleKey("app_ShouldShowRewardAdsDirectly"), true);

        // The direct-show path is on by default. It is taken when finished pictures reach a
        // threshold (default 1) or install age in days reaches a threshold (default 1).
        if (shouldShowRewardForInstalledApp) {
            long finishCount = UserProfilePrefs.getFinishPicCount(context);
            final RemoteConfigBase config2 = RemoteConfigInitializer.getInstance();
            long showRewardAdsAfterFinishCount = config2
                    .getLong(config2.createSimpleKey("app_ShowRewardAdsAfterFinishCount"), 1L);

            // Reward ads are shown directly once enough pictures are finished or enough days passed since install
            boolean shouldShowReward = false;
            if (finishCount >= showRewardAdsAfterFinishCount) {
                shouldShowReward = true;
            } else {
                long installedMills = System.currentTimeMillis() - MainPrefs.getInstallTime(context);
                // Example: an install age of 200,000,000 ms gives 200,000,000 / 86,400,000 = 2
                // whole days; the divisor fits in an int. Math.abs makes a negative age, from an
                // install time later than the clock, positive.
                long installedDays = Math.abs(installedMills / (1000 * 60 * 60 * 24));
                final RemoteConfigBase config3 = RemoteConfigInitializer.getInstance();
                long showRewardAdsAfterInstallDays = config3.
                        getLong(config3.createSimpleKey("app_ShowRewardAdsAfterInstallDays"), 1L);

                if (installedDays >= showRewardAdsAfterInstallDays) {
                    shouldShowReward = true;
                }
            }

            if (shouldShowReward) {
                Analytics.getInstance().trackEvent("show_ads_unlock_B_list", null);
                // Shows the video at once if loaded. Otherwise it starts a load and adds the
                // unlock loading dialog, guarded by its tag so only one is attached.
                if (isRewardAdReady()) {
                    watchRewardVideo("unlock_list");
                } else {
                    loadRewardAd();
                    if (getSupportFragmentManager().findFragmentByTag("UnlockArtLoadingDialogFragment") == null) {
                        UnlockVideoDialog dialog = new UnlockVideoDialog();
                        UnlockArtCallback callback = new UnlockArtCallback(this);
                        dialog.callback = callback;
                        if (dialog.isShowing()) {
                            return;
                        }

                        Analytics.getInstance().trackEvent("show_unlock_art_loading_dialog", null);
                        dialog.show(this, "UnlockArtLoadingDialogFragment");
                    }
                }
                // The direct path returns here whether or not the video started, so the try and
                // dialog branches below are skipped.
                return;
            }
        }


        final RemoteConfigBase config4 = RemoteConfigInitializer.getInstance();
        boolean tryWithoutDialog = config4
                .getBoolean(config4.createSimpleKey("app_TryWithoutDialog"), false);

        // When enabled, the picture opens as a free try without any dialog or video.
        if (tryWithoutDialog) {
            ColorFillActivity.start(RewardedColorFillActivity.this, colorFillInfo, false,
                    source == null ? "unknown" : source);
            return;
        }

        // The stored flag defaults to true and is set false before branching, so the first-show
        // remote flag is read only on the first pass. Later passes read the always-show flag, and
        // both remote flags default to showing the ask-or-try dialog.
        boolean isMainFirstTimeShowRewardedAds = MainPrefs.prefs
                .getBoolean(this, "is_main_first_time_show_rewarded_ads", true);
        if (isMainFirstTimeShowRewardedAds) {
            MainPrefs.prefs.setBoolean(this, "is_main_first_time_show_rewarded_ads", false);
            final RemoteConfigBase config5 = RemoteConfigInitializer.getInstance();
            boolean isMainRewardedAdsFirstShowDialog = config5
                    .getBoolean(config5.createSimpleKey("com_MainRewardedAdsFirstShowDialog"), true);

            if (isMainRewardedAdsFirstShowDialog) {
                showRewardAskOrTryDialog();
            } else {
                Analytics.getInstance().trackEvent("show_ads_unlock_A_list", null);
                watchRewardVideo("unlock_list");
            }
        } else {
            final RemoteConfigBase config5 = RemoteConfigInitializer.getInstance();
            boolean isMainRewardedAdsAlwaysShowDialog = config5
                    .getBoolean(config5.createSimpleKey("com_MainRewardedAdsAlwaysShowDialog"), true);

            if (isMainRewardedAdsAlwaysShowDialog) {
                showRewardAskOrTryDialog();
            } else {
                Analytics.getInstance().trackEvent("show_ads_unlock_A_list", null);
                watchRewardVideo("unlock_list");
            }
        }
    }

    /**
     * Binds the generic unlock dialog to this activity type and adds nothing of its own.
     */
    public static class RewardAskOrTryDialog extends RewardVideoHelper.RewardUnlockDialog<RewardedColorFillActivity> {
    }
}
