package app.common.core.ads.placement;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.core.ads.R;

/** The first native banner layout: icon, name and button, no promotion text. */
public class NativeBannerAdPlacement1 extends ViewAdPlacement {

    public NativeBannerAdPlacement1(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ads_general_native_banner_placement_1;
    }

    @Override
    public int getPromotionTextId() {
        return 0;
    }
}
