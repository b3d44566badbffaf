/*
 * Native-banner placement on layout view_ads_general_native_banner_placement_2; its promotion text
 * id is 0, which is no generated resource id, so it has no promotion view to fill.
 */
package app.common.core.ads.placement;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.core.ads.R;

public class NativeBannerAdPlacement2 extends ViewAdPlacement {

    public NativeBannerAdPlacement2(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ads_general_native_banner_placement_2;
    }

    @Override
    public int getPromotionTextId() {
        return 0;
    }
}
