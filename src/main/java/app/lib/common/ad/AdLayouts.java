/*
 * Republishes layout ids from the ad library's R class as constants of this package; each field
 * holds the layout of the same name.
 */
package app.lib.common.ad;

import lib.app.common.ads.R;

/** The layouts of the ad library's screens. */
public class AdLayouts {
    public static final int activity_ads_debug_page = R.layout.activity_ads_debug_page;
    public static final int activity_ads_debug_test_page = R.layout.activity_ads_debug_test_page;
    public static final int activity_ads_provider_status = R.layout.activity_ads_provider_status;
    public static final int activity_app_open_ad = R.layout.activity_app_open_ad;
}
