package app.framework.common.ads.config;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import app.ad.splash.AdConfigHelper;
import app.ad.splash.AdRules;
import app.core.AppInfo;

/** The ad settings of the app and the record of the ads shown, for the rules to read. */
public class AdConfigManager {
    public static volatile AdConfigManager instance;
    public Context context;
    public AdConfigStore store;
    public AdRules rules;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        prepare();
    }

    /** Makes the store and rules ready; the context is set by {@link #init(Context)} first. */
    public void prepare() {
        if (store == null && context != null) {
            store = new AdConfigStore(context);
            rules = new AdRules(context);
        }
    }

    public boolean isAdVendorEnabled(String vendor) {
        return AdVendorPrefs.isVendorEnabled(context, vendor) && AdConfigHelper.isVendorEnabled(vendor);
    }

    public boolean isSetUp() {
        return AdVendorPrefs.prefs.a(context, "first_ad_setup_time", 0L) > 0;
    }

    /** Notes when ads were first set up, for the delay since a fresh install. */
    public void setUp() {
        AdVendorPrefs.prefs.b(context, "first_ad_setup_time", System.currentTimeMillis());
    }

    public String getCurrentDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public String getRegion() {
        return AppInfo.getRegion(context);
    }

    /** With the limit on, a vendor serves no ads to an app not installed from Google Play. */
    public boolean isInstallLimited(Context context, String vendor) {
        if (!AdDebugSettings.isInstallFromGpLimited(context)) {
            return false;
        }
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return !"com.android.vending".equals(installer);
    }

    public String getUniqueId(AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo) {
        return adPresenterEntity.displayId + "_" + providerInfo.alias;
    }

    public void saveProviderShowTime(AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo, long time) {
        AdVendorPrefs.prefs.b(context, "ad_provider_last_show_time_" + getUniqueId(adPresenterEntity, providerInfo), time);
    }

    public void savePresenterShowTime(AdPresenterEntity adPresenterEntity, long time) {
        AdVendorPrefs.prefs.b(context, "ad_presenter_last_show_time_" + adPresenterEntity.sourceId, time);
    }

    public long getPresenterShowTime(String sourceId) {
        return AdVendorPrefs.prefs.a(context, "ad_presenter_last_show_time_" + sourceId, 0L);
    }

    /** Counts a show of the vendor for the day, for its max show times. */
    public void onProviderShown(String vendor) {
        prepare();
        String today = getCurrentDateString();
        if (!today.equals(AdVendorPrefs.getString(context, "ad_last_show_date_" + vendor, null))) {
            store.setShowTimes(vendor, 0);
            AdVendorPrefs.prefs.b(context, "ad_last_show_date_" + vendor, today);
        }
        store.setShowTimes(vendor, store.getShowTimes(vendor) + 1);
    }
}
