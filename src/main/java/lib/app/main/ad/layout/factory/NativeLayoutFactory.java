/*
 * Maps a layout type string to one of six native ad placement classes, each built with the same
 * context and placement id.
 */
package lib.app.main.ad.layout.factory;

import android.content.Context;

import app.common.core.ads.placement.GeneralNativeAdPlacement1;
import app.common.core.ads.placement.GeneralNativeAdPlacement2;
import app.common.core.ads.placement.GeneralNativeAdPlacement3;
import app.common.core.ads.placement.GeneralNativeAdPlacement4;
import app.common.core.ads.placement.GeneralNativeAdPlacement5;
import app.common.core.ads.placement.GeneralNativeAdPlacement6;
import app.common.core.ads.placement.TemplateAdPlacement;

/** The placement of a native layout type ("Native_1" to "Native_6") of the remote config. */
public class NativeLayoutFactory {
    public static TemplateAdPlacement createNativeAd(Context context, String placementId, String layoutType) {
        // Switching on a String needs a non-null layoutType; a null value throws
        // NullPointerException.
        switch (layoutType) {
            case "Native_2":
                return new GeneralNativeAdPlacement2(context, placementId);
            case "Native_3":
                return new GeneralNativeAdPlacement3(context, placementId);
            case "Native_4":
                return new GeneralNativeAdPlacement4(context, placementId);
            case "Native_5":
                return new GeneralNativeAdPlacement5(context, placementId);
            case "Native_6":
                return new GeneralNativeAdPlacement6(context, placementId);
            // "Native_1" and any unlisted value, including a different letter case such as
            // "native_2", fall back to the first placement, so an unknown config value still
            // yields an ad.
            default:
                return new GeneralNativeAdPlacement1(context, placementId);
        }
    }
}
