/*
 * Lets MoPub render MixNativeAd instances. Through supports it claims only ads of that class, it
 * creates a plain empty View for them, and renderAdView leaves that view without drawing anything
 * into it.
 */
package app.ads.mopub.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

public class MixNativeAdRenderer implements MoPubAdRenderer {

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return new View(context);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd baseNativeAd) {
        MixNativeAd mixNativeAd = (MixNativeAd) baseNativeAd;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof MixNativeAd;
    }
}
