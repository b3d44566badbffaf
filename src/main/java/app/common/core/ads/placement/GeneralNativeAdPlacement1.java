/*
 * Placement for the first general native layout that adds a follow-up step to the standard
 * decoration: after coloring the texts and choosing the ad-flag icon, it posts a
 * PromotionTextAdjuster that shrinks the promotion text when it wraps.
 */
package app.common.core.ads.placement;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.core.ads.R;
import app.framework.common.ads.config.AdConfigManager;

public class GeneralNativeAdPlacement1 extends ViewAdPlacement {

    public GeneralNativeAdPlacement1(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public void decorateView(@NonNull Context context, @NonNull View adView) {
        int nameTextColorId = getNameTextColorRes();
        // A zero resource id from the color getters keeps the layout's own color.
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

        ImageView adFlag = adView.findViewById(R.id.v_ad_flag);
        if (adFlag != null) {
            // One of two ad-flag drawables is chosen from the region AdConfigManager reports.
            if (AdConfigManager.getInstance().getRegion().equalsIgnoreCase("")) {
                adFlag.setImageResource(R.drawable.ic_vector_ad_flag_china);
            } else {
                adFlag.setImageResource(R.drawable.ic_ad_flag);
            }
        }

        // Shrink the promotion text once it has been laid out over several lines
        Handler uiHandler = new Handler();
        // post runs the check in a later message on this thread's looper, after the view has had a
        // chance to be laid out; before layout TextView.getLineCount returns 0 and nothing would
        // shrink.
        uiHandler.post(new PromotionTextAdjuster(this, adView, context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ads_general_native_placement_1;
    }
}
