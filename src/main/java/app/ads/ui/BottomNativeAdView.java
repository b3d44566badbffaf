/*
 * Bottom native ad placement that gives the base view placement its own layout, plus text colors
 * for the name and promotion text.
 */
package app.ads.ui;

import android.content.Context;

import app.common.core.ads.placement.ViewAdPlacement;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BottomNativeAdView extends ViewAdPlacement {

    public BottomNativeAdView(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.j1;
    }

    @Override
    public int getNameTextColorRes() {
        return R.color.jz;
    }

    @Override
    public int getPromotionTextColorRes() {
        return R.color.k0;
    }
}
