// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The stand-in ad choices mark. */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("Ad");
    }

    public void setSingleIcon(boolean singleIcon) {
    }
}
