/*
 * Runnable posted by GeneralNativeAdPlacement1 that checks, once the ad view has been laid out,
 * whether the promotion text wrapped onto more than one line, and if so tightens it.
 */
package app.common.core.ads.placement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.util.AndroidUtils;

public class PromotionTextAdjuster implements Runnable {

    public final GeneralNativeAdPlacement1 placement;
    public final View view;
    public final Context context;

    public PromotionTextAdjuster(@NonNull GeneralNativeAdPlacement1 placement, @NonNull View view, @NonNull Context context) {
        this.placement = placement;
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        TextView promotionTextView = view.findViewById(placement.getPromotionTextId());
        if (promotionTextView != null) {
            if (promotionTextView.getLineCount() > 1) {
                ViewGroup.LayoutParams layoutParams = promotionTextView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Only margin-aware params can take the 2 dp top margin; other params keep
                    // their spacing and just get smaller text.
                    p.topMargin = AndroidUtils.dipToPx(context, 2);
                }

                // setTextSize(float) takes scaled pixels, so this is 11 sp; requestLayout applies
                // the edited margin as well.
                promotionTextView.setTextSize(11);
                promotionTextView.requestLayout();
            }
        }
    }
}
