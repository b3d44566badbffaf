/*
 * Handles the result of a MoPub native request for a NativeAdapter. On success it stores the ad on
 * the adapter and attaches the adapter's event listener so impressions and clicks flow back. It
 * also records the underlying base ad and, when that is a MixNativeAd, its custom event, then
 * tells the view listener the ad loaded. On failure it reports the error code to the callback
 * listener.
 */
package ads.mopub.provider;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import app.ads.mopub.custom.MixNativeAd;
import app.base.text.util.StringUtils;

public class MoPubNativeNetworkListener implements MoPubNative.MoPubNativeNetworkListener {

    public final NativeAdapter provider;

    public MoPubNativeNetworkListener(NativeAdapter provider) {
        this.provider = provider;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        StringUtils.appendAndLog(new StringBuilder("==> onAdLoaded, "), provider.adProviderEntity, NativeAdapter.LOG);
        NativeAdapter.setNativeAd(provider, nativeAd);
        // This reads back the ad just stored, so setNativeAd must run first.
        NativeAdapter.getNativeAd(provider).setMoPubNativeEventListener(NativeAdapter.getEventListener(provider));
        NativeAdapter.setBaseNativeAd(provider, nativeAd.getBaseNativeAd());

        if (NativeAdapter.getBaseNativeAd(provider) instanceof MixNativeAd) {
            NativeAdapter.setCustomEvent(provider, ((MixNativeAd) NativeAdapter.getBaseNativeAd(provider)).customEvent);
        }

        NativeAdapter.getViewListener(provider).onAdLoaded();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        NativeAdapter.LOG.error("==> onAdFailedToLoad, ErrorCode: " + errorCode);
        NativeAdapter.getCallbackListener(provider).onAdFailedToLoad("ErrorCode: " + errorCode);
    }
}
