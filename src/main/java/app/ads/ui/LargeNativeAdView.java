/*
 * Large native ad placement that overrides only the layout; the factory uses it for two placement
 * ids.
 */
package app.ads.ui;

import android.content.Context;

import app.common.core.ads.placement.ViewAdPlacement;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class LargeNativeAdView extends ViewAdPlacement {

    public LargeNativeAdView(Context context, String templateId) {
        super(context, templateId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.j8;
    }
}
