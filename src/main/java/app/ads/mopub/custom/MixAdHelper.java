/*
 * Builds an ad provider from one provider config object and returns null at the first check that
 * fails. The checks are a missing ad unit id, a missing provider type, an install limit on the
 * vendor, no factory registered for the vendor, a factory of the wrong kind, or a factory that
 * declines to create. When every check passes, an optional size string is parsed and passed to the
 * factory with the ad unit id.
 */
package app.ads.mopub.custom;

import android.content.Context;
import android.text.TextUtils;

import app.core2.Logger;
import app.ad.splash.AdProviderFactory;
import app.ad.splash.AdVendorProviderFactory;
import app.ad.splash.FeatureToggles;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.AdProvider;
import app.config2.ConfigObject;
import app.base.text.util.StringUtils;

public class MixAdHelper {

    public static final Logger LOGGER = Logger.getLogger("MixAdHelper");

    public static AdProvider createAdProvider(Context context, ConfigObject providerObject) {
        // 基本信息
        String adUnitId = providerObject.getString("", null);
        LOGGER.debug("" + adUnitId);
        if (TextUtils.isEmpty(adUnitId)) {
            LOGGER.debug("AdUnitId is null");
            return null;
        }

        String adProviderType = providerObject.getString("providerType", null);
        LOGGER.debug("ProviderType: " + adProviderType);
        if (TextUtils.isEmpty(adProviderType)) {
            LOGGER.debug("ProviderType is null");
            return null;
        }

        // The install-limit check and the factory lookup below both key on providerInfo.vendor.
        ProviderInfo providerInfo = new ProviderInfo(adProviderType, StringUtils.concat(adProviderType, "-Mopub"),
                providerObject);

        if (AdConfigManager.getInstance().isInstallLimited(context, providerInfo.vendor)) {
            LOGGER.error("Limited by GP Install is Enabled. Don't request. AdProvider: " + providerInfo);
            return null;
        }

        FeatureToggles adConfig = FeatureToggles.getInstance();
        AdProviderFactory adProviderFactory = adConfig.providerFactories.get(providerInfo.vendor);
        if (adProviderFactory == null) {
            StringUtils.appendAndLog(new StringBuilder("Cannot get AdProviderFactory by adVendor: "),
                    providerInfo.vendor, LOGGER);
            return null;
        }

        // The cast is needed to call canCreateAdProvider and createAdProviderInstance; any other
        // factory type yields null.
        if (!(adProviderFactory instanceof AdVendorProviderFactory)) {
            StringUtils.concatAndLog("AdProviderFactory is not BaseAdProviderFactory", adProviderFactory, LOGGER);
            return null;
        }
        AdVendorProviderFactory providerFactory = (AdVendorProviderFactory) adProviderFactory;
        if (!providerFactory.canCreateAdProvider(context, providerInfo)) {
            StringUtils.concatAndLog("Failed to prepare before create. AdProvider: ", adProviderFactory, LOGGER);
            return null;
        }

        // 广告样式
        String adSizeString = providerObject.getString("adSize", null);
        AdSize2 expectAdSize = null;
        if (!TextUtils.isEmpty(adSizeString)) {
            // The do-while(false) lets break skip the parsing without leaving the method, so a bad
            // size string only loses the size and does not fail creation.
            do {
                // Expected format: "width,height"
                String[] array = adSizeString.split(",");
                // For example, "320,50" gives width 320 and height 50. "320" has one part and is
                // rejected, and any parts after the second are ignored.
                if (array.length < 2) {
                    LOGGER.warn("AdSize string is invalid:" + adSizeString);
                    break;
                }

                try {
                    int expectAdWidth = Integer.parseInt(array[0].trim());
                    int expectAdHeight = Integer.parseInt(array[1].trim());
                    expectAdSize = new AdSize2(expectAdWidth, expectAdHeight);
                } catch (Exception e) {
                    LOGGER.logException(e);
                }
            } while (false);
        }

        // expectAdSize is null here when no valid size was configured.
        return providerFactory.createAdProviderInstance(context, providerInfo, adUnitId, expectAdSize);
    }

}
