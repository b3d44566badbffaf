/*
 * Reads ad placement settings from the remote config singleton for ad presenter entities, vendors
 * and global keys. Most per-entity getters go through getAdSettings. It loads the config keyed by
 * the entity's sourceId and, when the entity is resolved, a second config keyed by its displayId
 * as an override. These getters return null, false, zero or the caller's default when the source
 * config is missing. Provider lists, provider configs and the video-mute flag are read from the
 * displayId config directly. Vendor checks use a config keyed by the vendor name plus the shared
 * VendorInitData and Config entries, and isConfigAvailable reports whether the remote config
 * instance is ready.
 */
package app.ad.splash;

import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.core2.Logger;
import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import ad.presenter.AdType;
import app.config2.ConfigKey;
import app.config2.ConfigObject;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.framework.common.util.ArrayUtils;
import app.base.text.util.StringUtils;

public class AdConfigHelper {
    public static final Logger logger = Logger.create(Logger.tagOf(""));

    /**
     * True only when the source has a config and its FlashEffect flag is set; a missing source
     * config yields false rather than any default.
     */
    public static boolean isFlashEffectEnabled(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return false;
        }
        return adSettings.getBoolean("FlashEffect", false);
    }

    /**
     * Returns null when the source has no config; otherwise the list comes from getPairList on
     * whichever config is chosen below.
     */
    public static List<Pair<String, Long>> getIntervalBetweenOtherAds(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return null;
        }

        // The source config takes precedence. The override's list is consulted only when an
        // override exists and the source config has no IntervalBetweenOtherAds key at all.
        if (adSettings.overrideConfig != null) {
            ConfigObject config = adSettings.config;
            if (!config.reader.hasKey(config.json, "IntervalBetweenOtherAds")) {
                return adSettings.overrideConfig.getPairList("IntervalBetweenOtherAds", null);
            }
        }

        return adSettings.config.getPairList("IntervalBetweenOtherAds", null);
    }

    /**
     * The night color is tried only when the app's default night mode is forced on. If that value
     * is null or empty, or night mode is off, HighlightBackgroundColor is used, which may itself
     * be null.
     */
    public static String getHighlightBackgroundColor(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return null;
        }

        // Night mode is the default night mode value 2
        boolean nightMode = AppCompatDelegate.getDefaultNightMode() == 2;

        String color = null;
        if (nightMode) {
            color = adSettings.getString("HighlightBackgroundColorNight", null);
        }

        // TextUtils.isEmpty treats both null and "" as missing, so an empty night color also falls
        // back to the day key.
        if (TextUtils.isEmpty(color)) {
            color = adSettings.getString("HighlightBackgroundColor", null);
        }
        return color;
    }

    /**
     * Same night-then-day fallback as getHighlightBackgroundColor, applied to
     * HighlightBorderColorNight and HighlightBorderColor.
     */
    public static String getHighlightBorderColor(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return null;
        }

        // Night mode is the default night mode value 2
        boolean nightMode = AppCompatDelegate.getDefaultNightMode() == 2;

        String color = null;
        if (nightMode) {
            color = adSettings.getString("HighlightBorderColorNight", null);
        }

        if (TextUtils.isEmpty(color)) {
            color = adSettings.getString("HighlightBorderColor", null);
        }
        return color;
    }

    public static String getNativeAdPlacementType(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return null;
        }

        return adSettings.getString("NativeAdPlacementType", (String) null);
    }

    /**
     * Builds the ordered provider list from the entity's displayId config. "Flow" gives provider
     * tags in order, and "Providers" maps each tag to its config. A tag becomes a ProviderInfo
     * only if its config exists and has a non-empty ProviderType. For example, Flow ["a","b","a"]
     * with Providers {a:{ProviderType:"X"}, b:{}} yields two entries, both vendor X with alias a.
     * Null is returned when the config, Flow or Providers is missing, and an empty array when no
     * tag qualifies.
     */
    public static ProviderInfo[] getProviderEntities(AdPresenterEntity adPresenterEntity) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject sourceConfig =
            remoteConfig.getConfigValue(remoteConfig.createKeyWithLocale("", new String[]{adPresenterEntity.displayId}), null);
        if (sourceConfig == null) {
            return null;
        }

        // The whole config JSON is logged at debug level on every call.
        logger.debug(sourceConfig.json.toString());

        String[] flows = sourceConfig.getStringArray("Flow", null);
        if (flows == null || flows.length <= 0) {
            logger.warn("No Flow setting for " + adPresenterEntity);
            return null;
        }

        ConfigObject providerObject = sourceConfig.reader.getObject(sourceConfig.json, "Providers");
        if (providerObject == null) {
            return null;
        }

        List<ProviderInfo> providerInfos = new ArrayList<>();
        for (String providerTag : flows) {
            ConfigObject config = providerObject.getObject(providerTag);
            logger.debug("Provider " + providerTag + ": " + config);
            if (config != null) {
                String vendor = config.reader.getString(config.json, "ProviderType", null);
                if (!TextUtils.isEmpty(vendor)) {
                    ProviderInfo providerInfo = new ProviderInfo(vendor, providerTag, config);
                    providerInfos.add(providerInfo);
                }
            }
        }
        return providerInfos.toArray(new ProviderInfo[0]);
    }

    /**
     * A missing source config means no delay, returned as 0.
     */
    public static long getDelaySinceFreshInstall(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return 0L;
        }

        return adSettings.getLong("DelaySinceFreshInstall", 0L);
    }

    /**
     * A missing source config is reported as an interval of 0.
     */
    public static long getInterval(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return 0L;
        }

        return adSettings.getLong("Interval", 0L);
    }

    public static String[] getHighlightVendorList(AdPresenterEntity adPresenterEntity) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return null;
        }

        return adSettings.getStringArray("HighlightVendorList", null);
    }

    /**
     * Passes the entity's sourceId to isVendorEnabled, so the Enabled flag is read from the config
     * keyed by that sourceId.
     */
    public static boolean isAdVendorEnabled(AdPresenterEntity adPresenterEntity) {
        return isVendorEnabled(adPresenterEntity.sourceId);
    }

    /**
     * defaultValue is returned only when the source has no config; an absent or empty
     * OnlyButtonClickableVendorList gives false. "ALL" in any letter case as the first element
     * matches every vendor, otherwise membership is checked with ArrayUtils.contains. For example,
     * ["all","X"] returns true for vendor Y.
     */
    public static boolean isOnlyButtonClickableVendor(AdPresenterEntity adPresenterEntity, String vendor, boolean defaultValue) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return defaultValue;
        }

        String[] vendorList = adSettings.getStringArray("OnlyButtonClickableVendorList", null);
        if (vendorList == null || vendorList.length <= 0) {
            return false;
        } else if (vendorList[0].equalsIgnoreCase("ALL")) {
            return true;
        } else {
            return ArrayUtils.contains(vendorList, vendor);
        }
    }

    /**
     * Reads VideoMute from the displayId config alone, bypassing getAdSettings and the source
     * config.
     */
    public static boolean isVideoMuted(AdPresenterEntity adPresenterEntity, boolean defaultValue) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject mixConfig =
            remoteConfig.getConfigValue(remoteConfig.createKeyWithLocale("", new String[]{adPresenterEntity.displayId}), null);
        if (mixConfig == null) {
            return defaultValue;
        }
        return mixConfig.getBoolean("VideoMute", defaultValue);
    }

    /**
     * A vendor counts as disabled unless its own config exists and sets Enabled to true.
     */
    public static boolean isVendorEnabled(String vendor) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject vendorConfig = remoteConfig.getConfigValue(remoteConfig.createKeyWithLocale("", new String[]{vendor}), null);
        if (vendorConfig == null) {
            return false;
        }

        return vendorConfig.getBoolean("Enabled", false);
    }

    public static boolean isConfigAvailable() {
        return RemoteConfigInitializer.getInstance().isReady();
    }

    /**
     * Uses the same precedence as getIntervalBetweenOtherAds: the override's width is read only
     * when the source config lacks the key. The int result is widened to float on return.
     */
    public static float getHighlightBorderWidth(AdPresenterEntity adPresenterEntity, int defaultValue) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return defaultValue;
        }

        int result;
        if (adSettings.overrideConfig != null) {
            ConfigObject config = adSettings.config;
            if (!config.reader.hasKey(config.json, "HighlightBorderWidth")) {
                result = adSettings.overrideConfig.getInt("HighlightBorderWidth", defaultValue);
            } else {
                result = adSettings.config.getInt("HighlightBorderWidth", defaultValue);
            }
        } else {
            result = adSettings.config.getInt("HighlightBorderWidth", defaultValue);
        }

        return result;
    }

    /**
     * Returns the whole VendorInitData object; AdVendorProviderFactory requires it to hold a key
     * for a vendor before initializing that vendor.
     */
    public static JSONObject getVendorInitData() {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject configObject = remoteConfig.getConfigValue(remoteConfig.createKey("", "VendorInitData"), null);
        if (configObject == null) {
            return null;
        }

        return configObject.json;
    }

    /**
     * Null when the vendor has no config or its config has no MVPAdPresenter value.
     */
    public static String getMvpAdPresenter(String vendor) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject vendorCfg = remoteConfig.getConfigValue(remoteConfig.createKeyWithLocale("", new String[]{vendor}), null);
        if (vendorCfg == null) {
            return null;
        }
        return vendorCfg.reader.getString(vendorCfg.json, "MVPAdPresenter", null);
    }

    public static boolean isOneProviderModeEnabled(AdPresenterEntity adPresenterEntity, boolean defaultValue) {
        AdSettings adSettings =
            getAdSettings(adPresenterEntity.sourceId, adPresenterEntity.displayId, adPresenterEntity.resolved);

        if (adSettings == null) {
            return defaultValue;
        }
        return adSettings.getBoolean("OneProviderModeEnabled", defaultValue);
    }

    /**
     * Core lookup shared by most getters. A null return means the sourceId has no config, and the
     * override is never returned on its own even if a displayId config exists.
     */
    public static AdSettings getAdSettings(String sourceId, String displayId, boolean resolved) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigKey key = remoteConfig.createKeyWithLocale("", new String[]{sourceId});
        ConfigObject override = null;
        ConfigObject config = remoteConfig.getConfigValue(key, null);
        if (config == null) {
            return null;
        }

        // The displayId config is looked up only for resolved entities and may still be null, in
        // which case AdSettings holds only the source config.
        if (resolved) {
            RemoteConfigBase overrideRemoteConfig = RemoteConfigInitializer.getInstance();
            override = overrideRemoteConfig.getConfigValue(
                overrideRemoteConfig.createKeyWithLocale("", new String[]{displayId}), null);
        }
        return new AdSettings(config, override);
    }

    public static ConfigObject getConfig() {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        return remoteConfig.getConfigValue(remoteConfig.createKey("", "Config"), null);
    }

    /**
     * Follows the same displayId, Providers and tag path as getProviderEntities, so a ProviderInfo
     * built there finds its config again through its alias.
     */
    public static ConfigObject getProviderConfig(AdPresenterEntity adPresenterEntity, ProviderInfo providerInfo) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject sourceConfig =
            remoteConfig.getConfigValue(remoteConfig.createKeyWithLocale("", new String[]{adPresenterEntity.displayId}), null);
        if (sourceConfig == null) {
            return null;
        }

        ConfigObject providerObject = sourceConfig.reader.getObject(sourceConfig.json, "Providers");
        if (providerObject == null) {
            return null;
        }

        return providerObject.getObject(providerInfo.alias);
    }

    /**
     * Returns the vendor's own sub-object of VendorInitData; null if either the top-level entry or
     * the vendor key is missing.
     */
    public static JSONObject getVendorInitDataFor(String vendor) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject initDataObject = remoteConfig.getConfigValue(remoteConfig.createKey("", "VendorInitData"), null);
        if (initDataObject == null) {
            return null;
        }

        ConfigObject vendorInitCfg = initDataObject.reader.getObject(initDataObject.json, vendor);
        if (vendorInitCfg == null) {
            return null;
        }

        return vendorInitCfg.json;
    }

    /**
     * A vendor-level MVPEnabled key decides outright, true or false. Otherwise the global Config
     * is read with keys MVPEnabled and the ad type's label, and vendors named in
     * MVPDisabledAdPresenters are excluded. For example, with no vendor key, a global flag of true
     * and a disabled list of ["X"], vendor X gets false and vendor Y gets true.
     */
    public static boolean isMvpEnabled(String vendor, AdType adType) {
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigObject vendorCfg = remoteConfig.getConfigValue(remoteConfig.createKeyWithLocale("", new String[]{vendor}), null);
        if (vendorCfg == null) {
            return false;
        }

        if (vendorCfg.reader.hasKey(vendorCfg.json, "MVPEnabled")) {
            return vendorCfg.getBoolean("MVPEnabled", false);
        }

        ConfigObject config = getConfig();
        if (config == null) {
            return false;
        }

        boolean enable = config.getBooleanForKeys(new String[]{"MVPEnabled", adType.label}, false);

        if (!enable) {
            return false;
        }

        String[] disabledList = config.getStringArray("MVPDisabledAdPresenters", null);
        if (disabledList != null && ArrayUtils.contains(disabledList, vendor)) {
            StringUtils.concatAndLog("MVP is disabled for ", vendor, logger);
            return false;
        }

        return true;
    }
}
