package app.view.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.NativeAd;

/** Builds the view of a loaded MoPub native ad with its renderer, reusing a given view. */
public class AdViewInflater {
    public static View inflateAdView(View convertView, ViewGroup parent, Context context, NativeAd nativeAd) {
        View adView = convertView;
        if (adView == null) {
            adView = nativeAd.createAdView(context, parent);
        }
        nativeAd.clear(adView);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        return adView;
    }
}
