/*
 * Variant of AdVendorPrefs whose isEnabled check returns false every time.
 */
package app.ads.ui;

import ad.vendor.AdVendorPrefs;

import android.content.Context;

public class DisabledBannerAdView extends AdVendorPrefs {

    public DisabledBannerAdView(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
