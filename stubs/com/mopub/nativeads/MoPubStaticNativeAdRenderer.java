// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Draws the stand-in's native ad into the views the binder names. */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        StaticNativeAd staticAd = (StaticNativeAd) ad;
        setText(view, viewBinder.titleId, staticAd.getTitle());
        setText(view, viewBinder.textId, staticAd.getText());
        setText(view, viewBinder.callToActionId, staticAd.getCallToAction());
    }

    private static void setText(View view, int id, String text) {
        View textView = id == 0 ? null : view.findViewById(id);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof StaticNativeAd;
    }
}
