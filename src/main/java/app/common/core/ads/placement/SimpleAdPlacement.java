/*
 * Concrete placement with no template of its own: it uses BaseAdPlacement's container handling and
 * keeps onAdReady empty.
 */
package app.common.core.ads.placement;

import android.content.Context;

import androidx.annotation.NonNull;

public class SimpleAdPlacement extends BaseAdPlacement {

    public SimpleAdPlacement(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public void onAdReady() {
        // Do nothing
    }
}
