package ads.mopub.provider;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;

import app.lib.common.ad.base.BaseRewardedAdProvider;
import ad.entity.ProviderInfo;
import ad.mopub.RewardedVideoHelper;
import app.core2.Logger;

public class RewardedVideoAdapter extends BaseRewardedAdProvider {
    public static final Logger LOG = Logger.createLogger("MopubRewardedVideoAdProvider");

    public String adUnitId;
    public SdkConfiguration sdkConfiguration;
    public boolean loading;

    public RewardedVideoHelper.LoadFailureCallback listener;

    public RewardedVideoAdapter(Context context, ProviderInfo providerInfo, String adUnitId, SdkConfiguration sdkConfiguration) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
        this.sdkConfiguration = sdkConfiguration;
    }

    public static boolean isLoading(RewardedVideoAdapter adapter) {
        return adapter.loading;
    }

    public static boolean setLoading(RewardedVideoAdapter adapter, boolean loading) {
        adapter.loading = loading;
        return loading;
    }

    @Override
    public void destroy(Context context) {
        // Only drop the registered listener if it is still this provider's one
        if (RewardedVideoHelper.listeners.get(adUnitId) == this.listener) {
            RewardedVideoHelper.listeners.remove(adUnitId);
        }

        this.listener = null;

        destroyed = true;
        adListener = null;
        loaded = false;
    }

    @Override
    public void pauseAd(Context context) {
        if (context instanceof Activity) {
            MoPub.onPause((Activity) context);
        }
    }

    @Override
    public void resumeAd(Context context) {
        if (context instanceof Activity) {
            MoPub.onResume((Activity) context);
        }
    }

    @Override
    public void showAd(Context context) {
        MoPubRewardedVideos.showRewardedVideo(this.adUnitId);
        this.eventCallback.onAdShown();
    }

    @Override
    public boolean isReady() {
        return MoPubRewardedVideos.hasRewardedVideo(adUnitId);
    }

    @Override
    public void loadAd(Context context) {
        if (!(context instanceof Activity)) {
            LOG.error("Current context is not Activity. " + providerInfo);
            eventCallback.onAdFailedToLoad("Current context is not Activity.");
            return;
        }
        MoPubRewardedVideos.initializeRewardedVideo((Activity) context, this.sdkConfiguration);
        RewardedVideoHelper.init();

        listener = new MoPubRewardedVideoPresenter(this);
        RewardedVideoHelper.LoadFailureCallback previousListener = RewardedVideoHelper.listeners.get(adUnitId);
        if (previousListener != null) {
            RewardedVideoHelper.LOG.debug("Already exist ad Unit id in listener. Because Mopub can only request on ad unit id once. Previous request is cancelled. If it is loaded, previous video is consumed.");
            if (MoPubRewardedVideos.isLoading(adUnitId)) {
                previousListener.onLoadFailure(MoPubErrorCode.CANCELLED);
            }
            RewardedVideoHelper.listeners.remove(adUnitId);
        }
        RewardedVideoHelper.listeners.put(adUnitId, listener);

        this.eventCallback.onAdLoading();
        this.loading = false;
        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public long getTimeout() {
        return 60000L;
    }

}
