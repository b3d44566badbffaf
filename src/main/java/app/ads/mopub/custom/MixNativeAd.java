/*
 * Carries a MixNativeCustomEvent inside MoPub's native ad model, so code that holds only the base
 * ad can reach the event. prepare, clear and destroy do nothing.
 */
package app.ads.mopub.custom;

import android.view.View;

import com.mopub.nativeads.BaseNativeAd;
import com.welvelix.common.ad.mopub.customevent.MixNativeCustomEvent;

public class MixNativeAd extends BaseNativeAd {

    public MixNativeCustomEvent customEvent;

    public MixNativeAd(MixNativeCustomEvent customEvent) {
        this.customEvent = customEvent;
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {

    }
}
