/*
 * Maps a native ad placement id to the view class that renders it, with a general placement for
 * any other id.
 */
package app.ads.ui;

import android.content.Context;

import app.common.core.ads.placement.GeneralNativeAdPlacement1;
import app.common.core.ads.placement.TemplateAdPlacement;
import app.ad.splash.AdProviderCreator;

public class AdViewFactory extends AdProviderCreator {
    @Override   // AdProviderCreator
    public TemplateAdPlacement createAdLoader(Context context, String providerId) {
        // Two ids share the large layout. Any id not listed, including unknown ones, gets
        // GeneralNativeAdPlacement1, and a null providerId throws NullPointerException from the
        // string switch.
        switch (providerId) {
            case "NB_PaintBottom_V1":
                return new BottomNativeAdView(context, providerId);

            case "NB_ColorResultCard":
            case "NB_PaintBottomBig":
                return new LargeNativeAdView(context, providerId);

            case "NB_PicListCell":
                return new SmallNativeAdView(context, providerId);

            default:
                return new GeneralNativeAdPlacement1(context, providerId);

        }
    }
}
