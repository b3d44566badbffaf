/*
 * Runs a rewarded video flow inside a dialog fragment, built on a RewardVideoHelper whose
 * callbacks go to a RewardAdListener. onCreate creates the helper, and the pause, resume and
 * destroy-view lifecycle steps are forwarded to it. requestRewardAd either shows a loaded video or
 * requests one, and otherwise falls back to a toast and a time-gated lucky reward dialog. The
 * nested dialogs and the listener reach back into this class through its static helpers and the
 * target fragment. Subclasses supply the placement id and react to the video loading and the
 * reward being earned.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.RewardVideoBaseActivity;
import app.ads.ui.RewardVideoHelper;
import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.lifecycle.BaseActivity;
import app.core2.Logger;
import ad.presenter.RewardedAdManager;
import app.core2.analytics.Analytics;
import app.ui.mvp.presenter.BasePresenter;
import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public abstract class BaseRewardVideoDialog extends BaseDialogFragment<FragmentActivity> {

    /**
     * This logger is static so that RewardAdListener can log through it.
     */
    public static final Logger log = Logger.forClass(BaseRewardVideoDialog.class);

    /**
     * This is set only in onCreate and only when the host is a BaseActivity; the lifecycle
     * overrides below dereference it without a null check.
     */
    public RewardVideoHelper rewardVideoAd;

    /**
     * The listener is built once per dialog and holds this dialog as its owner.
     */
    public final RewardVideoHelper.RewardCallback adListener = new RewardAdListener(this);

    /**
     * The static helpers let RewardAdListener and the nested dialogs, which hold only a reference
     * to this dialog, call its instance methods.
     */
    public static boolean canShowLuckyReward(BaseRewardVideoDialog dialog, Context context) {
        return dialog.isLuckyRewardDue(context);
    }

    public static void showLuckyDialogFor(BaseRewardVideoDialog dialog, FragmentActivity activity) {
        dialog.showLuckyRewardDialog(activity);
    }

    public static void reloadRewardAd(BaseRewardVideoDialog dialog) {
        dialog.rewardVideoAd.requestRewardVideo();
    }

    public static void loadRewardAd(BaseRewardVideoDialog dialog) {
        dialog.rewardVideoAd.requestRewardVideo();
    }

    /**
     * This calls loadRewardVideo only while canShowRewardVideo holds; otherwise the retry click
     * does nothing.
     */
    public void showRewardVideoIfReady() {
        if (rewardVideoAd.canShowRewardVideo()) {
            rewardVideoAd.loadRewardVideo();
        }
    }

    public void showIncompleteRewardDialog() {
        final FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }

        // The tag lookup stops a second not-completed dialog from stacking when the callback fires
        // again while one is already showing.
        if (activity.getSupportFragmentManager().findFragmentByTag("ViewRewardVideoNotCompletedDialogFragment") != null) {
            return;
        }

        RewardNotCompletedDialog dialog = new RewardNotCompletedDialog();
        // Request code 2 marks this dialog as the target, so the retry dialog's buttons can call
        // back into it through getTargetFragment.
        dialog.setTargetFragment(this, 2);

        if (dialog.isAdded()) {
            return;
        }

        dialog.show(activity, "ViewRewardVideoNotCompletedDialogFragment");
    }

    /**
     * Shows the reward video when it is loaded and requests it otherwise; without a reward video,
     * shows a toast and, when due, the lucky reward dialog
     */
    public void requestRewardAd(String data) {
        // A null or empty data string becomes "NA", so both analytics events always carry a
        // parameter value.
        if (TextUtils.isEmpty(data)) {
            data = "NA";
        }

        if (rewardVideoAd.canShowRewardVideo()) {
            if (rewardVideoAd.isPresenterLoaded()) { // 使用 isPresenterLoaded() 判断广告是否加载好
                Analytics.getInstance().sendEvent("com_r_ads_show", Analytics.AnalyticsParams.of(data));

                rewardVideoAd.showRewardVideo();      // 显示广告

            } else {

                Analytics.getInstance().sendEvent("com_r_ads_load", Analytics.AnalyticsParams.of(data));

                rewardVideoAd.requestRewardVideo();    // 请求广告
            }

        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, getString(R.string.nd), Toast.LENGTH_SHORT).show();

                if (isLuckyRewardDue(activity)) {
                    showLuckyRewardDialog(activity);
                }
            }
        }
    }

    public abstract String getPlacementId();
    public abstract void onRewardEarned();
    public abstract void onRewardAdLoaded();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String placementId = getPlacementId();

        FragmentActivity activity = getHostActivity();
        if (activity instanceof BaseActivity) {
            // The helper is given the host activity as a BaseActivity along with the subclass's
            // placement id.
            rewardVideoAd = new RewardVideoHelper((BaseActivity) activity, placementId);
            rewardVideoAd.setCallback(adListener);
        }
    }

    @Override
    public void onDestroyView() {
        final RewardVideoHelper helper = rewardVideoAd;
        // The presenter may be null, so only a present ad manager is destroyed with the helper's
        // host.
        final RewardedAdManager adManager = helper.presenter;
        if (adManager != null) {
            adManager.destroy(helper.host);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        final RewardVideoHelper helper = rewardVideoAd;
        final RewardedAdManager adManager = helper.presenter;
        if (adManager != null) {
            adManager.pause(helper.host);
        }
        // calls the base lifecycle callback
        super.onPause();
    }

    @Override
    public void onResume() {
        // Calls the base callback, then resumes the helper.
        super.onResume();
        rewardVideoAd.onResume();
    }

    /**
     * The tag check keeps at most one lucky reward dialog attached to the activity's fragment
     * manager.
     */
    public final void showLuckyRewardDialog(FragmentActivity activity) {
        if (activity.getSupportFragmentManager().findFragmentByTag("LuckyRewardDialogFragment") != null) {
            return;
        }
        LuckyRewardDialog luckyDialog = new LuckyRewardDialog();
        if (luckyDialog.isAdded()) {
            return;
        }
        luckyDialog.show(activity, "LuckyRewardDialogFragment");
    }

    public final boolean isLuckyRewardDue(Context ctx) {
        final long lastTimeMs = MainPrefs.prefs.getLong(ctx, "show_lucky_reward_dialog_last_time", 0L);
        // With no stored time the default is 0, so the elapsed time is the whole current epoch
        // time and the dialog is due unless the remote interval is larger; a time stored 5,000 ms
        // ago against a 3,600,000 ms interval is not due.
        return (System.currentTimeMillis() - lastTimeMs) > RemoteConfig.getShowLuckyRewardInterval();
    }

    /**
     * Shown when a video closes without a reward; retry goes through showRewardVideoIfReady, and
     * cancel starts a new video request.
     */
    public static class RewardNotCompletedDialog extends RewardVideoHelper.RetryConfirmDialog<RewardVideoBaseActivity<BasePresenter>> {

        @Override
        public void onRetryClick() {
            // Both buttons act only when getTargetFragment() is a BaseRewardVideoDialog; otherwise the click does
            // nothing.
            final Fragment fragment = getTargetFragment();
            if (fragment instanceof BaseRewardVideoDialog) {
                ((BaseRewardVideoDialog) fragment).showRewardVideoIfReady();
            }
        }

        @Override
        public void onCancelRetryClick() {
            final Fragment fragment = getTargetFragment();
            if (fragment instanceof BaseRewardVideoDialog) {
                loadRewardAd((BaseRewardVideoDialog) fragment);
            }
        }
    }

    /**
     * Shown when loading fails and the lucky reward is not due; confirm requests the video again.
     */
    public static class RewardLoadFailedDialog extends RewardVideoHelper.ExitConfirmDialog<RewardVideoBaseActivity<BasePresenter>> {

        @Override
        public void onConfirmClick() {
            final Fragment fragment = getTargetFragment();
            if (fragment instanceof BaseRewardVideoDialog) {
                reloadRewardAd((BaseRewardVideoDialog) fragment);
            }
        }
    }
}
