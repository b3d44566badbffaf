/*
 * Base factory for one ad vendor. It decides whether a provider of that vendor may be created,
 * lazily initializes the vendor SDK, and builds providers with the ad unit id and size from
 * AdConfigManager's store. canCreateAdProvider calls initVendor on first use, and initialized
 * becomes true only if the subclass's initVendorSdk succeeds. createAdProvider then builds
 * instances through createAdProviderInstance.
 */
package app.ad.splash;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.core2.Logger;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdSize2;
import app.framework.common.ads.config.AdVendorPrefs;
import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.AdProvider;
import app.base.text.util.StringUtils;

public abstract class AdVendorProviderFactory implements AdProviderFactory {
    public static final Logger logger = Logger.create(Logger.tagOf(""));
    /**
     * Written only by initVendor from initVendorSdk's result; once true, later initVendor calls
     * return at once.
     */
    public boolean initialized = false;
    public String vendorName;

    public AdVendorProviderFactory(String vendorName) {
        this.vendorName = vendorName;
    }

    public abstract boolean initVendorSdk(Context context);

    public abstract AdProvider createAdProviderInstance(Context context, ProviderInfo providerInfo, String adUnitId, AdSize2 adSize);

    /**
     * Checks run in order: vendor name set, provider vendor matches it, VendorInitData present
     * with a key for that vendor, SDK initialized, vendor enabled in AdConfigManager, and daily
     * show cap not reached. Any failure logs and returns false. Passing calls may initialize the
     * SDK, set up the manager or reset the show counter.
     */
    public boolean canCreateAdProvider(Context context, ProviderInfo providerInfo) {
        if (TextUtils.isEmpty(vendorName)) {
            logger.error("Cannot get adVendor for adProvider. AdProvider: " + providerInfo.toString());
            return false;
        }

        if (!vendorName.equals(providerInfo.vendor)) {
            StringUtils.appendAndLog(StringUtils.builder("AdVendors are not consistent. AdProviderEntity's AdVendor: ")
                .append(providerInfo.vendor).append(", AdVendor in Factory: "), vendorName, logger);
            return false;
        }

        JSONObject vendorInitDataJson = AdConfigHelper.getVendorInitData();
        if (vendorInitDataJson == null) {
            logger.warn("AdVendorInitData is null, cancel init. " + " AdProvider: " + providerInfo.toString());
            return false;
        }

        if (!vendorInitDataJson.has(providerInfo.vendor)) {
            logger.warn(String.format("%s is not set in AdVendorInitData in RemoteConfig. Don\'t add into provider list", providerInfo.vendor));
            return false;
        }

        // The SDK is initialized only after the init-data checks pass. The flag is checked again
        // because initVendor leaves it false when prefs mark the vendor disabled or the SDK init
        // fails.
        if (!initialized) {
            initVendor(context);
        }

        if (!initialized) {
            logger.warn("Fail to init when create");
            return false;
        }

        // 检查广告供应商是否已启用
        AdConfigManager manager = AdConfigManager.getInstance();
        // prepare is called before each use of the manager or its store in this class.
        manager.prepare();
        if (!manager.isAdVendorEnabled(vendorName)) {
            logger.error("AdVendor of adProvider is not enabled. Don\'t create adProvider. AdProvider: " + providerInfo.toString()
                + ", Vendor: " + vendorName);
            return false;
        }
        // setUp runs only after the enabled check and only if the manager is not already set up.
        if (!manager.isSetUp()) {
            manager.setUp();
        }

        AdConfigManager limitManager = AdConfigManager.getInstance();
        limitManager.prepare();
        long maxShowTime = limitManager.store.getMaxShowTimes(vendorName);
        // A maximum of 0 or less means no daily cap, so the counter is not consulted.
        if (maxShowTime > 0) {
            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            String today = adConfigManager.getCurrentDateString();
            String lastShowDate =
                AdVendorPrefs.getString(adConfigManager.store.context, "ad_last_show_date_" + vendorName, null);
            // The show times only count for the current day
            if (lastShowDate != null && !lastShowDate.equals(today)) {
                // The counter is reset only when a previous show date is stored and differs from
                // today; with no stored date it is kept. For example, max 3, stored date yesterday
                // and count 5: the count resets to 0, and 0 < 3 lets creation proceed.
                adConfigManager.store.setShowTimes(vendorName, 0);
            }
            long showTimes = adConfigManager.store.getShowTimes(vendorName);
            if (showTimes >= maxShowTime) {
                logger.debug("Ad reaches the max ad show times. Max Show Time: " + maxShowTime + ", Ad Vendor: " +
                    vendorName + ", Show Times: " + showTimes);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        return "AdProviderFactory with Vendor: " + vendorName;
    }

    /**
     * Returns null without calling the subclass when the store has no ad unit id for this entity
     * and provider. Otherwise the size is also read from the store and passed along with the id.
     */
    public AdProvider createAdProvider(Context context, AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo) {
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.prepare();
        String adUnitId = adConfigManager.store.getAdUnitId(adPresenterEntity, providerInfo);
        if (TextUtils.isEmpty(adUnitId)) {
            StringUtils.appendAndLog(StringUtils.builderOf("Cancel createAdProvider because adUnitId is null, adPresenter: ",
                adPresenterEntity, ", adProvider: "), providerInfo.alias, logger);
            return null;
        }

        logger.debug("createAdProvider, adUnitId: " + adUnitId + ", adPresenter: " + adPresenterEntity + ", adProvider: " + providerInfo.alias);

        adConfigManager.prepare();
        AdSize2 adSize = adConfigManager.store.getAdSize(adPresenterEntity, providerInfo);
        return createAdProviderInstance(context, providerInfo, adUnitId, adSize);
    }

    /**
     * Skips when already initialized or when the vendor name is empty. The SDK is started only if
     * AdVendorPrefs marks the vendor enabled; otherwise the flag stays false and
     * canCreateAdProvider rejects the vendor.
     */
    public void initVendor(Context context) {
        if (initialized) {
            StringUtils.appendAndLog(StringUtils.builder("Already inited. Don't init again. AdVendor: "), vendorName, logger);
            return;
        }

        if (TextUtils.isEmpty(vendorName)) {
            logger.error("AdVendor is null. Stop init.");
            return;
        }

        logger.debug("Init ad vendor: " + vendorName);

        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.prepare();
        if (AdVendorPrefs.isVendorEnabled(adConfigManager.store.context, vendorName)) {
            initialized = initVendorSdk(context);
        } else {
            StringUtils.appendAndLog(StringUtils.builder("AdVendor is not enabled. Don't init it. AnVendor: "), vendorName, logger);
        }
    }
}
