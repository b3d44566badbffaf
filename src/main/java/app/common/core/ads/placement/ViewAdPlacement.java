/*
 * Gives template placements their default ids and text colors, and decorates a rendered ad view:
 * it recolors the name and promotion text when a subclass returns a color resource, and picks the
 * ad-flag icon from the region AdConfigManager reports. The general and native-banner placements
 * extend it and mostly only choose a layout.
 */
package app.common.core.ads.placement;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import app.common.core.ads.R;
import app.framework.common.ads.config.AdConfigManager;
import app.core.AppInfo;

/**
 * Base class for ViewGroup based placements
 */
public abstract class ViewAdPlacement extends NativeAdPlacement {
    public ViewAdPlacement(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public void decorateView(@NonNull Context context, @NonNull View adView) {
        int nameTextColorId = getNameTextColorRes();
        // A zero id, the default from both color getters below, leaves the layout's own text color
        // untouched.
        if (nameTextColorId != 0) {
            int textColor = context.getResources().getColor(nameTextColorId);
            TextView title = adView.findViewById(R.id.tv_display_name);
            if (title != null) {
                title.setTextColor(textColor);
            }
        }

        int promotionTextColorId = getPromotionTextColorRes();
        if (promotionTextColorId != 0) {
            int textColor = context.getResources().getColor(promotionTextColorId);
            TextView promotionTextView = adView.findViewById(getPromotionTextId());
            if (promotionTextView != null) {
                promotionTextView.setTextColor(textColor);
            }
        }

        // Only layouts with an ImageView ad flag get an icon; the drawable is one of two chosen by
        // region.
        ImageView adFlag = adView.findViewById(R.id.v_ad_flag);
        if (adFlag != null) {
            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            adConfigManager.prepare();
            if (adConfigManager.getRegion().equalsIgnoreCase("")) {
                adFlag.setImageResource(R.drawable.ic_vector_ad_flag_china);
            } else {
                adFlag.setImageResource(R.drawable.ic_ad_flag);
            }
        }
    }

    @Override
    public int getCoverImageId() {
        return R.id.cover_image_view;
    }

    @Override
    public int getCoverContainerId() {
        return R.id.fl_cover_view_container;
    }

    @Override
    public int getPromotionTextId() {
        return R.id.tv_promotion_text;
    }

    @Override
    public int getMediaViewId() {
        return R.id.mopub_cover_media_view;
    }

    /**
     * Subclasses override these to return a color resource; 0 means no override.
     */
    @ColorRes
    public int getPromotionTextColorRes() {
        return 0;
    }

    @ColorRes
    public int getNameTextColorRes() {
        return 0;
    }
}
