/*
 * Loads and shows a MoPub rewarded video for one ad unit id. loadAd requires an Activity,
 * initializes the rewarded-video SDK and the helper, and registers a MoPubRewardedVideoPresenter
 * as this unit's load-failure listener in the shared RewardedVideoHelper.ads map. Any earlier
 * listener for the same unit is replaced, and is first sent CANCELLED if that unit is still
 * loading. destroy removes the map entry only while it is still this adapter's listener. Readiness
 * comes from the SDK by ad unit id, not from a local flag.
 */
package ads.mopub.provider;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;

import app.framework.common.ads.provider.BaseRewardedAdProvider;
import ad.entity.ProviderInfo;
import ad.mopub.RewardedVideoHelper;
import app.core2.Logger;

public class RewardedVideoAdapter extends BaseRewardedAdProvider {
    public static final Logger LOG = Logger.createLogger("MopubRewardedVideoAdProvider");

    public String adUnitId;
    public SdkConfiguration sdkConfiguration;
    /**
     * Both flags are reset to false by every loadAd; otherwise they change only through the static
     * setters.
     */
    public boolean loading;
    public boolean closed;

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

    public static boolean isClosed(RewardedVideoAdapter adapter) {
        return adapter.closed;
    }

    public static void setClosed(RewardedVideoAdapter adapter, boolean closed) {
        adapter.closed = closed;
    }

    @Override
    public void destroy(Context context) {
        // Only drop the registered listener if it is still this provider's one
        if (RewardedVideoHelper.ads.get(adUnitId) == this.listener) {
            RewardedVideoHelper.ads.remove(adUnitId);
        }

        // Clears the listener and marks the provider destroyed and unloaded by setting the fields
        // directly, without calling super.destroy.
        this.listener = null;

        destroyed = true;
        adProviderListener = null;
        loaded = false;
    }

    @Override
    public void pause(Context context) {
        if (context instanceof Activity) {
            MoPub.onPause((Activity) context);
        }
    }

    @Override
    public void resume(Context context) {
        if (context instanceof Activity) {
            MoPub.onResume((Activity) context);
        }
    }

    @Override
    public void showAd(Context context) {
        MoPubRewardedVideos.showRewardedVideo(this.adUnitId);
        // onAdShown is reported as soon as showing is requested, without waiting for any playback
        // event from the SDK.
        this.callback.onAdShown();
    }

    @Override
    public boolean isLoaded() {
        return MoPubRewardedVideos.hasRewardedVideo(adUnitId);
    }

    @Override
    public void loadAd(Context context) {
        if (!(context instanceof Activity)) {
            LOG.error("Current context is not Activity. " + adProviderEntity);
            callback.onAdFailedToLoad("Current context is not Activity.");
            return;
        }
        MoPubRewardedVideos.initializeRewardedVideo((Activity) context, this.sdkConfiguration);
        RewardedVideoHelper.init();

        listener = new MoPubRewardedVideoPresenter(this);
        // Only one listener per ad unit id is kept in the shared map, so a later load for the same
        // unit replaces the earlier one.
        RewardedVideoHelper.LoadFailureCallback previousListener = RewardedVideoHelper.ads.get(adUnitId);
        if (previousListener != null) {
            RewardedVideoHelper.LOG.debug("Already exist ad Unit id in listener. Because Mopub can only request on ad unit id once. Previous request is cancelled. If it is loaded, previous video is consumed.");
            if (MoPubRewardedVideos.isLoading(adUnitId)) {
                previousListener.onLoadFailure(MoPubErrorCode.CANCELLED);
            }
            RewardedVideoHelper.ads.remove(adUnitId);
        }
        RewardedVideoHelper.ads.put(adUnitId, listener);

        this.callback.onAdLoading();
        this.loading = false;
        this.closed = false;
        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public long getLoadTimeoutMillis() {
        // 60 000 ms, a 60-second load timeout.
        return 60000L;
    }

}
