/*
 * Manages one rewarded video ad for a host activity and placement. showRewardVideo checks the
 * network and shows an ad that is already loaded; otherwise requestRewardVideo records a pending
 * show request, and loadRewardVideo creates or replaces the RewardedAdManager, starts a load and
 * brings up a loading dialog. The inner RewardAdListener gets the ad events, shows the ad once a
 * requested load finishes, and reports results to the RewardCallback. After a close or a failed
 * load it destroys the manager and clears presenter, so the next request builds a new one. The
 * host must forward onResume so that a reward earned while it was paused is still delivered. The
 * nested dialog fragments and the callback interface are used by host screens.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.picture.server.DailyPictureApi;
import app.core.FragmentDialogs;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core.lifecycle.BaseActivity;
import app.ad.splash.FeatureToggles;
import ad.presenter.AdPresenter;
import ad.presenter.AdType;
import ad.presenter.RewardedAdManager;
import app.framework.common.ads.presenter.callback.AdListenerBase;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;
import app.core2.analytics.Analytics;
import app.framework.common.util.NetworkUtils;
import app.ratedialog.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 显示激励广告的帮助类
 */
public class RewardVideoHelper {
    public static final Logger LOG = Logger.getLogger(RewardVideoHelper.class);

    /**
     * The same tag is used to show, find and dismiss the loading dialog, so the duplicate check in
     * showLoadingRewardProgressDialog depends on it.
     */
    private final static String LOADING_REWARD_DIALOG_TAG = "load_reward_video_progress_dialog";

    /**
     * Argument key for the progress percent in RewardLoadingDialog's title. It is read with a
     * default of 10 when the key is absent.
     */
    private final static String ARG_PERCENT = "percent";

    public String placement;
    /**
     * Set by requestRewardVideo. onAdLoaded shows the ad only while it is true and clears it after
     * showing, and onAdFailedToLoad reports onLoadFailed only while it is true.
     */
    public boolean requestShowRewardAd = false;
    public BaseActivity host;
    /**
     * Null until the first load and null again after every close or failed load. loadRewardVideo
     * recreates it on demand.
     */
    public RewardedAdManager presenter;
    public RewardCallback callback;
    /**
     * Set when a rewarded ad closes while the host is paused. onResume then delivers
     * onCloseWithReward and clears it.
     */
    public boolean leftAppAfterReward = false;

    /**
     * The ad manager is not created here; loadRewardVideo creates it lazily.
     */
    public RewardVideoHelper(BaseActivity host, String placement) {
        this.host = host;
        this.placement = placement;
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    /**
     * May return null when FeatureToggles supplies no manager. Each new manager gets its own
     * RewardAdListener, so the rewarded flag starts false for every ad.
     */
    public final RewardedAdManager createPresenter() {
        RewardedAdManager instance = FeatureToggles.getInstance().createRewardedAdManager(host, placement);
        if(instance != null){
            instance.callback = new RewardAdListener();
        }
        return instance;
    }

    /**
     * Without a network it dismisses the loading dialog, logs the state and shows a toast, and
     * nothing is loaded. With a network it shows an ad the current manager already holds, or else
     * falls through to requestRewardVideo.
     */
    public void showRewardVideo() {
        if (NetworkUtils.isNetworkConnected(host)) {
            Map<String, String> params = new HashMap<>();
            params.put("network_state", "NetworkConnected");
            Analytics.getInstance().logEvent("click_view_reward_video", params);
            // 已有加载完成的广告则直接显示，否则请求广告
            if (presenter != null) {
                // An ad counts as showable only when a loaded provider exists and
                // isRecognizedProvider accepts it. The cast to LoadableAdProvider happens only
                // after that check, and the same three-way test is repeated in loadRewardVideo and
                // onAdLoaded.
                AdProvider provider = presenter.getLoadedProvider();
                boolean canShowAd = false;
                if (provider == null) {
                    AdPresenter.LOG.debug("No Loaded Provider\uff0cisLoaded return false");
                } else if (!presenter.isRecognizedProvider(provider)) {
                    AdPresenter.LOG.debug("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: " + provider);
                } else {
                    canShowAd = ((LoadableAdProvider) provider).isLoaded();
                }
                if (canShowAd) {
                    if (presenter.showAd(host).success) {
                        dismissProgressDialog();
                        return;
                    }
                    // When showing fails, it returns without starting a new load and leaves any
                    // loading dialog open.
                    LOG.warn("RewardedVideoHelper showRewardVideo ===> adShowResult is not success");
                    return;
                }
            }
            // Reached when there is no manager yet, or its ad is missing, unrecognized or not
            // loaded.
            requestRewardVideo();
        } else {
            dismissProgressDialog();
            Map<String, String> params = new HashMap<>();
            params.put("network_state", "NoNetwork");
            Analytics.getInstance().logEvent("click_view_reward_video", params);
            Toast.makeText(host, R.string.nj, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The flag is set first so that a load finishing later through onAdLoaded will show the ad.
     * The method is synchronized, so concurrent requests do not race on presenter.
     */
    public synchronized void requestRewardVideo() {
        requestShowRewardAd = true;
        // This uses the manager's own isLoaded, not the provider check used in showRewardVideo.
        if (isPresenterLoaded()) {
            if(presenter.showAd(host).success) {
                dismissProgressDialog();
            }
        } else {
            // The dialog appears only when loadRewardVideo reports a load that is starting or
            // still running.
            if (loadRewardVideo()) {
                showLoadingRewardProgressDialog();
            }
        }
    }

    // true means the loading dialog should be shown
    public boolean loadRewardVideo() {
        // Creating the manager can fail. In that case the method returns false, so no loading
        // dialog is shown.
        if(presenter == null){
            // 首次创建 presenter
            presenter = createPresenter();
        }
        if (presenter == null) {
            LOG.warn("mRewardedVideoPresenter is still error after createRewardedAds");
            return false;
        }
        // 检查是否已有加载完成的广告
        AdProvider provider = presenter.getLoadedProvider();
        boolean loaded;
        if (provider == null) {
            AdPresenter.LOG.debug("No Loaded Provider\uff0cisLoaded return false");
            loaded = false;
        } else if (presenter.isRecognizedProvider(provider)) {
            loaded = ((LoadableAdProvider) provider).isLoaded();
        } else {
            AdPresenter.LOG.debug("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: " + provider);
            loaded = false;
        }
        // There are three outcomes: an already loaded ad returns false (no dialog); a load in
        // progress returns true without starting another; otherwise a new load starts and returns
        // true.
        if (loaded) {
            LOG.debug("Already loaded");
            return false;
        } else if (presenter.loading) {
            LOG.debug("RewardedVideoPresenter is in loading, no need to load it again");
            return true;
        } else {
            // A failed manager is destroyed and replaced by a new one instead of being reloaded.
            // If the replacement cannot be created, false is returned.
            if (presenter.failed) {
                presenter.destroy(host);
                RewardedAdManager instance = createPresenter();
                if(instance == null){
                    LOG.warn("createRewardedVideoPresenter failed");
                    return false;
                }
                presenter = instance;
            }
            presenter.loadAd(host);
            return true;
        }
    }

    /**
     * It forwards the lifecycle call to the manager first, then delivers any reward that was
     * deferred while the host was in the background.
     */
    public void onResume() {
        if (presenter != null) {
            presenter.onResume(host);
        }
        if (leftAppAfterReward) {
            // 广告关闭时页面处于后台，回到页面后再发送奖励回调
            leftAppAfterReward = false;
            dismissProgressDialog();
            if (callback != null) {
                LOG.warn("onAdClosedAndRewarded in resume");
                callback.onCloseWithReward(placement);
            }
        }
    }

    /**
     * Called on each path that ends a show request, such as a successful show, no network, a
     * failed load or a rewarded close.
     */
    public final void dismissProgressDialog() {
        FragmentDialogs.dismissDialogFragment(host, LOADING_REWARD_DIALOG_TAG);
    }

    /**
     * This only asks the feature toggle for this placement and ad type; it does not check load
     * state.
     */
    public boolean canShowRewardVideo() {
        return FeatureToggles.getInstance().isEnabled(placement, AdType.RewardedVideo);
    }

    /**
     * Returns false when no manager exists.
     */
    public boolean isPresenterLoaded() {
        return presenter != null && presenter.isLoaded();
    }

    /**
     * Used by the loading dialog: cancelling it clears the request, so a later load is not shown.
     */
    public static void setRequestShowRewardAd(RewardVideoHelper helper, boolean requestShowRewardAd) {
        helper.requestShowRewardAd = requestShowRewardAd;
    }

    /**
     * Non-static, so it reads and writes the helper's presenter, callback and flags directly. Its
     * rewarded flag lets onAdClosed tell a completed view from an early close.
     */
    private class RewardAdListener extends AdListenerBase {
        public boolean rewarded = false;

        @Override
        public void onRewarded() {
            LOG.debug("onRewarded");
            // Recorded so that onAdClosed, which the ad reports later, takes the rewarded branch.
            rewarded = true;
            Toast.makeText(host, R.string.wn, Toast.LENGTH_LONG).show();
            Analytics.getInstance().logEvent("reward_video_rewarded", null);
            if (rewarded && callback != null) {
                callback.onRewarded();
            }
        }

        @Override
        public void onAdClosed() {
            LOG.debug("onRewardedVideoAdClosed");
            // The flag is reset so that this listener reports the reward once.
            if (rewarded) {
                rewarded = false;
                Analytics.getInstance().logEvent("view_reward_video_result", Analytics.EventParams.of("success"));
                // If the host is paused when the ad closes, the reward callback is deferred to
                // onResume instead of running against a background screen.
                if (host.isActivityPaused()) {
                    leftAppAfterReward = true;
                    LOG.debug("Left App after RewardedVideo is completed");
                } else {
                    dismissProgressDialog();
                    if (callback != null) {
                        callback.onCloseWithReward(placement);
                    }
                }
            } else {
                Analytics.getInstance().logEvent("view_reward_video_result", Analytics.EventParams.of("failure"));
                if (callback != null) {
                    callback.onCloseWithoutReward(placement);
                }
            }
            // Every close, rewarded or not, ends with the manager destroyed and cleared, so the
            // next request creates a new one through createPresenter.
            presenter.destroy(host);
            presenter = null;
        }

        @Override
        public void onAdLoaded(String adProviderName) {
            LOG.debug("onRewardedVideoAdLoaded");
            Analytics.getInstance().logEvent("load_reward_video_result", Analytics.EventParams.of("success"));
            // A successful load is shown only if a show was requested. The provider is checked
            // again because a load event does not by itself prove the ad is showable.
            if (requestShowRewardAd) {
                RewardedAdManager presenter = RewardVideoHelper.this.presenter;
                // 检查是否已有加载完成的广告
                AdProvider provider = presenter.getLoadedProvider();
                boolean loaded;
                if (provider == null) {
                    AdPresenter.LOG.debug("No Loaded Provider\uff0cisLoaded return false");
                    loaded = false;
                } else if (presenter.isRecognizedProvider(provider)) {
                    loaded = ((LoadableAdProvider) provider).isLoaded();
                } else {
                    AdPresenter.LOG.debug("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: " + provider);
                    loaded = false;
                }
                // showRewardVideo runs the network and provider checks again before showing, and
                // the request flag is cleared afterwards.
                if (loaded) {
                    showRewardVideo();
                    requestShowRewardAd = false;
                } else {
                    LOG.warn("Callback onAdLoaded is called, but isLoaded return false");
                    dismissProgressDialog();
                }
            } else {
                // A background load only closes the dialog; the loaded ad stays in the manager for
                // a later showRewardVideo.
                LOG.warn("Callback onAdLoaded is called, but mIsRequestShowRewardAd is false");
                dismissProgressDialog();
            }
            // onLoaded is reported for every successful load, whether or not the ad was shown.
            if (callback != null) {
                callback.onLoaded(placement);
            }
        }

        @Override
        public void onAdFailedToLoad() {
            LOG.debug("onRewardedVideoAdFailedToLoad");
            Analytics.getInstance().logEvent("load_reward_video_result", Analytics.EventParams.of("failure"));

            LOG.debug("IsRequestShowRewardAd: " + requestShowRewardAd);
            // Failures of loads nobody asked to show are only logged to analytics, not reported to
            // the callback.
            if(requestShowRewardAd && callback != null) {
                callback.onLoadFailed(placement);
            }

            // The failed manager is dropped so that the next request starts from a fresh one.
            dismissProgressDialog();
            presenter.destroy(host);
            presenter = null;
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdShowFailed(int errorCode) {
            LOG.debug("onAdShowFailed ===> error code: " + errorCode);
            if(callback != null) {
                callback.onShowFailed(errorCode);
            }
        }
    }

    /**
     * Shows at most one loading dialog at a time. It returns early when there is no host or when a
     * fragment already exists under the tag.
     */
    private void showLoadingRewardProgressDialog() {
        if (host == null) {
            return;
        }
        FragmentManager fragmentManager = host.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(LOADING_REWARD_DIALOG_TAG) != null) {
            return;
        }
        // The fully qualified name selects app.ui.dialog.ExitConfirmDialog, not the nested
        // ExitConfirmDialog declared below.
        app.ui.dialog.ExitConfirmDialog progressDialog = new app.ui.dialog.ExitConfirmDialog();
        // The dialog is cancelable so the user can stop waiting for the load.
        progressDialog.setCancelable(true);
        progressDialog.listener = new RewardDialogListener(this);
        if (!progressDialog.isAdded()) {
            progressDialog.show(host, LOADING_REWARD_DIALOG_TAG);
        }
    }

    /**
     * Not cancelable, so the user must press a button. The positive button wraps this fragment in
     * ConfirmDialogClickListener, and subclasses supply onConfirmClick.
     */
    public static abstract class ExitConfirmDialog<HOST_ACTIVITY extends FragmentActivity> extends BaseDialogFragment<HOST_ACTIVITY> {

        public ExitConfirmDialog() {
            setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getContext());
            builder.setTitle(R.string.h8);
            builder.messageResId = R.string.gc;
            builder.setPositiveButton(R.string.s4, new ConfirmDialogClickListener(this));
            // The negative button has no listener and only closes the dialog.
            builder.setNegativeButton(R.string.bx, null);
            return builder.create();
        }

        abstract public void onConfirmClick();
    }

    /**
     * Unlike ExitConfirmDialog this one can be cancelled. Both buttons wrap this fragment, and
     * subclasses implement the retry and cancel hooks.
     */
    public static abstract class RetryConfirmDialog<HOST_ACTIVITY extends FragmentActivity> extends BaseDialogFragment<HOST_ACTIVITY> {

        public RetryConfirmDialog() {
            setCancelable(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getContext());
            builder.setTitle(R.string.ha);
            builder.messageResId = R.string.gt;
            builder.setPositiveButton(R.string.v7, new RetryDialogClickListener(this));
            builder.setNegativeButton(R.string.bx, new CancelDialogClickListener(this));
            return builder.create();
        }

        abstract public void onRetryClick();

        abstract public void onCancelRetryClick();
    }

    /**
     * Inflates the loading layout and wires close, cancel, retry and dislike views. The close view
     * leads to onWatchAdClick and the cancel view to onGiveUpClick, and each of those then
     * dismisses the dialog.
     */
    public static abstract class RewardLoadingDialog<HOST_ACTIVITY extends FragmentActivity> extends BaseDialogFragment<HOST_ACTIVITY> {
        public int progressPercent;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ck, container, false);
            Bundle arguments = getArguments();
            if (arguments != null) {
                // If the arguments exist but lack the key, the percent is 10; if there are no
                // arguments at all, it stays 0. For example, percent 40 yields a title formatted
                // with "40%".
                progressPercent = arguments.getInt(ARG_PERCENT, 10);
            }
            ImageView close = (ImageView) view.findViewById(R.id.k4);
            TextView title = (TextView) view.findViewById(R.id.pm);
            TextView status = (TextView) view.findViewById(R.id.a3y);
            View cancel = view.findViewById(R.id.qg);
            TextView retry = (TextView) view.findViewById(R.id.da);
            TextView dislike = (TextView) view.findViewById(R.id.a4b);

            close.setOnClickListener(new LoadingCloseListener(this));
            cancel.setOnClickListener(new LoadingRetryListener(this));
            retry.setOnClickListener(new ColorFillClickListener(this));
            // The selected state works as a once-only guard, so repeated taps do not send the
            // dislike again.
            dislike.setOnClickListener(v -> {
                if (dislike.isSelected()) {
                    return;
                }

                dislike.setSelected(true);
                dislike.setText(R.string.hh);

                // This assumes the concrete fragment is ColorFillActivity.ExitAdsDialogFragment.
                // The dislike is sent, stored and confirmed only when a picture id and a context
                // exist.
                ColorFillActivity.ExitAdsDialogFragment fragment = (ColorFillActivity.ExitAdsDialogFragment) this;
                if (!TextUtils.isEmpty(fragment.pictureId)) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        DailyPictureApi.getInstance(context).dislikePic("add", fragment.pictureId);
                        AppUtils.setDislike(context, fragment.pictureId, true);
                        AppUtils.showToast(context, context.getString(R.string.vk));
                    }
                }
            });

            Activity activity = getActivity();
            // The title and status texts are set only while the fragment is attached to an
            // activity.
            if (activity != null) {
                title.setText(activity.getString(R.string.w1, progressPercent + "%"));
                status.setText(activity.getString(R.string.er, RemoteConfig.getRewardedAdsAddCount()));
            }
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            Activity activity = getActivity();
            if (dialog != null && activity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window window = dialog.getWindow();
                if (window != null) {
                    // The width is 75% of the screen width, truncated: a 1080 px wide display
                    // gives 810 px. The height wraps the content.
                    int width = (int) (dm.widthPixels * 0.75);
                    int height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setLayout(width, height);
                }
            }
        }

        abstract public void onWatchAdClick();

        abstract public void onGiveUpClick();
    }

    /**
     * Offers four choices, each bound to its own listener, and uses the same 75% width layout as
     * the loading dialog.
     */
    public static abstract class RewardUnlockDialog<HOST_ACTIVITY extends FragmentActivity> extends BaseDialogFragment<HOST_ACTIVITY> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ci, container, false);
            ImageView close = (ImageView) view.findViewById(R.id.k4);
            TextView appList = (TextView) view.findViewById(R.id.dn);
            RelativeLayout pro = (RelativeLayout) view.findViewById(R.id.x1);
            TextView later = (TextView) view.findViewById(R.id.a5o);

            close.setOnClickListener(new UnlockCloseListener(this));
            appList.setOnClickListener(new UnlockListListener(this));
            pro.setOnClickListener(new UnlockNowListener(this));
            later.setOnClickListener(new UnlockLaterListener(this));
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            Activity activity = getActivity();
            if (dialog != null && activity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window window = dialog.getWindow();
                int width = (int) (dm.widthPixels * 0.75);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
            }
        }
    }

    /**
     * Has two actions: close only dismisses, and the confirm view goes through
     * GuideConfirmListener.
     */
    public static abstract class RewardGuideDialog<HOST_ACTIVITY extends FragmentActivity> extends BaseDialogFragment<HOST_ACTIVITY> {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ch, container, false);
            ImageView close = (ImageView) view.findViewById(R.id.k4);
            TextView appList = (TextView) view.findViewById(R.id.dn);

            close.setOnClickListener(new GuideCloseListener(this));
            appList.setOnClickListener(new GuideConfirmListener(this));
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            Activity activity = getActivity();
            if (dialog != null && activity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window window = dialog.getWindow();
                int width = (int) (dm.widthPixels * 0.75);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
            }
        }
    }

    /**
     * For a requested show, the call order is onLoaded or onLoadFailed, then onRewarded, then
     * onCloseWithReward or onCloseWithoutReward. The string arguments receive the helper's
     * placement.
     */
    public interface RewardCallback {
        void onLoadFailed(String s);

        void onShowFailed(int i);

        void onLoaded(String s);

        void onRewarded();

        void onCloseWithReward(String s);

        void onCloseWithoutReward(String placement);
    }
}
