/*
 * Republishes view ids from the ad library's R class as constants of this package; each field
 * holds the id of the same name.
 */
package app.lib.common.ad;

import lib.app.common.ads.R;

/** The view ids of the ad library's screens. */
public class AdIds {
    public static final int title_bar = R.id.title_bar;
    public static final int tlv_diagnostic = R.id.tlv_diagnostic;
    public static final int tv_ad_provider_status = R.id.tv_ad_provider_status;
    public static final int ad_container = R.id.ad_container;
    public static final int fl_ad_container = R.id.fl_ad_container;
    public static final int iv_splash_bottom = R.id.iv_splash_bottom;
}
