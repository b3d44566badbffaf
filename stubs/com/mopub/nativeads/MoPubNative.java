// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Requests a stand-in native ad for an ad unit and picks the first renderer that draws it. */
public class MoPubNative {
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void resetAdRenders() {
        renderers.clear();
    }

    public MoPubAdRenderer chooseAdRenderer(BaseNativeAd nativeAd) {
        for (MoPubAdRenderer renderer : renderers) {
            if (renderer.supports(nativeAd)) {
                return renderer;
            }
        }
        return null;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            StaticNativeAd ad = new StaticNativeAd();
            MoPubAdRenderer renderer = chooseAdRenderer(ad);
            if (TextUtils.isEmpty(adUnitId) || renderer == null) {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                return;
            }
            listener.onNativeLoad(new NativeAd(ad, renderer));
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }
}
