/*
 * Small native ad placement that overrides only the layout; the factory uses it for the picture
 * list cell id.
 */
package app.ads.ui;

import android.content.Context;

import app.common.core.ads.placement.ViewAdPlacement;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class SmallNativeAdView extends ViewAdPlacement {
    public SmallNativeAdView(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ja;
    }
}
