// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.entity.AdLoadConfig;
import app.framework.common.ads.provider.AdRenderContext;

/** The renderer of Facebook ads mediated by MoPub; the stand-in MoPub serves none of them. */
public class ThFacebookMopubAdRendor implements MoPubAdRenderer {
    private final int layoutId;

    public ThFacebookMopubAdRendor(int layoutId, AdLoadConfig adLoadConfig, AdRenderContext adRenderContext) {
        this.layoutId = layoutId;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }
}
