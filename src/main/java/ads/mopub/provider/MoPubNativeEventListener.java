/*
 * Passes a MoPub native ad's impression and click events on to the NativeAdapter it belongs to,
 * logging each one first. Impressions go to the adapter's ad event listener and clicks go to its
 * ad listener.
 */
package ads.mopub.provider;

import android.view.View;

import com.mopub.nativeads.NativeAd;

public class MoPubNativeEventListener implements NativeAd.MoPubNativeEventListener {

    public final NativeAdapter provider;

    public MoPubNativeEventListener(NativeAdapter provider) {
        this.provider = provider;
    }

    @Override
    public void onImpression(View view) {
        NativeAdapter.LOG.debug("onImpression");
        NativeAdapter.getAdEventListener(provider).onAdImpression();
    }

    @Override
    public void onClick(View view) {
        NativeAdapter.LOG.debug("onClick");
        NativeAdapter.getAdListener(provider).onAdClicked();
    }

}
