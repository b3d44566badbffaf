/*
 * Reads per-provider ad settings, the unit id and the banner size, from the provider's config, and
 * reads each vendor's show limit from its init data. It also keeps each vendor's show count in the
 * vendor prefs. AdConfigManager builds it with the app context and, on each show, raises the
 * count, after setting it to zero when the day has changed.
 */
package app.framework.common.ads.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import app.ad.splash.AdConfigHelper;
import app.core2.Logger;

/** Where the ad settings are read from: the remote config for ids and limits, prefs for counts. */
public class AdConfigStore {
    public static final Logger LOG = Logger.getLogger("AdConfigStore");
    public final Context context;

    public AdConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAdUnitId(AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo) {
        // A provider without config has no unit id; null is returned rather than a failure.
        if (providerInfo.config == null) {
            return null;
        }
        return providerInfo.config.getString("AdUnitId", null);
    }

    /** The provider's "AdSize" setting, "width,height" in dp; null when not set. */
    public AdSize2 getAdSize(AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo) {
        String adSize = providerInfo.config == null ? null : providerInfo.config.getString("AdSize", null);
        if (TextUtils.isEmpty(adSize)) {
            return null;
        }
        // Example: " 320, 50" splits and trims to 320x50. A missing second part or a non-number
        // throws inside the try, so "320" or "abc,50" is logged and gives null.
        String[] array = adSize.split(",");
        try {
            return new AdSize2(Integer.parseInt(array[0].trim()), Integer.parseInt(array[1].trim()));
        } catch (Exception e) {
            LOG.warn("AdSize string is invalid: " + adSize);
            return null;
        }
    }

    public JSONObject getVendorInitData(String vendor) {
        return AdConfigHelper.getVendorInitDataFor(vendor);
    }

    public long getMaxShowTimes(String vendor) {
        JSONObject initData = getVendorInitData(vendor);
        // 0 when the vendor has no init data or no MaxShowTimes entry.
        return initData == null ? 0 : initData.optLong("MaxShowTimes", 0);
    }

    public long getShowTimes(String vendor) {
        // Counts are kept per vendor under "ad_show_times_" plus the vendor name; the count is 0
        // before any show.
        return AdVendorPrefs.prefs.a(context, "ad_show_times_" + vendor, 0L);
    }

    public void setShowTimes(String vendor, long showTimes) {
        AdVendorPrefs.prefs.b(context, "ad_show_times_" + vendor, showTimes);
    }
}
