/*
 * Placement variant with all ViewAdPlacement defaults; it differs only in inflating
 * view_ads_general_native_placement_6 in bindViews, which must hold the required views.
 */
package app.common.core.ads.placement;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.core.ads.R;

public class GeneralNativeAdPlacement6 extends ViewAdPlacement {

    public GeneralNativeAdPlacement6(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ads_general_native_placement_6;
    }
}
