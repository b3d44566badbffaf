/*
 * Builds MoPub-backed ad providers and starts the MoPub SDK. initVendorSdk reads the vendor init
 * data from AdConfigManager, adds each mediated network listed in ProviderRegistry and keeps the
 * resulting SdkConfiguration. createAdProviderInstance maps a provider's format to a native,
 * banner, interstitial or rewarded video provider, handing the stored configuration only to the
 * rewarded video one. Debug settings can swap in fixed test ad unit ids per format.
 */
package ad.mopub;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;

import app.base.text.util.StringUtils;
import app.core2.Logger;
import app.ad.splash.AdVendorProviderFactory;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdDebugSettings;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import ads.mopub.provider.MoPubBannerProvider;
import ads.mopub.provider.MoPubInterstitialProvider;
import ads.mopub.provider.NativeAdapter;
import ads.mopub.provider.RewardedVideoAdapter;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdVendor extends AdVendorProviderFactory {
    public static final Logger LOG = Logger.getLogger(Logger.formatTag(""));
    /**
     * Null until initVendorSdk succeeds, so rewarded video providers created before then receive
     * null.
     */
    public SdkConfiguration sdkConfiguration;

    public MoPubAdVendor() {
        super("Mopub");
    }

    @Override
    public AdProvider createAdProviderInstance(Context context, ProviderInfo providerInfo, String adUnitId, AdSize2 adSize) {
        // Two steps: the format string picks an index, and the index picks the provider. A format
        // outside the four names keeps -1 and the method returns null; for example "Mopub-Banner"
        // gives format "Banner", index 1 and a MoPubBannerProvider.
        int formatIndex = -1;
        switch(providerInfo.format) {
            case "Native":
                formatIndex = 0;
                break;
            case "RewardedVideo":
                formatIndex = 3;
                break;
            case "Banner":
                formatIndex = 1;
                break;
            case "Interstitial":
                formatIndex = 2;
                break;
            default:
                break;
        }

        switch(formatIndex) {
            case 0:
                // When test ads are on, the caller's ad unit id is replaced and the new one is
                // logged.
                if (AdDebugSettings.isUseTestAds(context)) {
                    adUnitId = "";
                    StringUtils.concatAndLog("User test ad unit id: ", adUnitId, LOG);
                }


                return new NativeAdapter(context, providerInfo, adUnitId);
            case 1:
                if (AdDebugSettings.isUseTestAds(context)) {
                    // Without a size, test mode assumes a 320x50 banner; the chosen id then
                    // depends on whether the height is 250, and that same size is passed on to the
                    // provider.
                    if (adSize == null) {
                        adSize = new AdSize2(320, 50);
                    }

                    adUnitId = adSize.height == 250 ? "" : "";
                    StringUtils.concatAndLog("User test ad unit id: ", adUnitId, LOG);
                }

                return new MoPubBannerProvider(context, providerInfo, adUnitId, adSize);
            case 2:
                if (AdDebugSettings.isUseTestAds(context)) {
                    adUnitId = "";
                    StringUtils.concatAndLog("User test ad unit id: ", adUnitId, LOG);
                }

                return new MoPubInterstitialProvider(context, providerInfo, adUnitId);
            case 3:
                if (AdDebugSettings.isUseTestAds(context)) {
                    Random ran = new Random();
                    // Test mode picks one of two ids at random, each with equal chance.
                    switch (ran.nextInt(2)) {
                        case 0:
                            adUnitId = "";
                            break;
                        case 1:
                            adUnitId = "";
                            break;
                    }


                    StringUtils.concatAndLog("User test ad unit id: ", adUnitId, LOG);
                }

                return new RewardedVideoAdapter(context, providerInfo, adUnitId, this.sdkConfiguration);
            default:
                return null;
        }
    }

    @Override
    public boolean initVendorSdk(final Context context) {
        // Prepares the config manager before reading this vendor's init data from its store.
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.prepare();
        JSONObject initData = adConfigManager.store.getVendorInitData("Mopub");
        // A null entry, a missing key or a JSONException all return false and leave
        // sdkConfiguration unset.
        if (initData == null) {
            LOG.warn("Failed to get adVendorInitData. It's null");
            return false;
        } else {
            try {
                if (!initData.has("")) {
                    LOG.warn("No AdUnitId in AdInitInfo, fail to init ad vendor. Vendor Name: Mopub");
                    return false;
                } else {
                    SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(initData.getString(""));
                    // Logger levels of 2 or below turn on MoPub debug logging.
                    if (Logger.logLevel <= 2) {
                        configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                    }


                    // Networks must be in ProviderRegistry before this call; each is registered by
                    // name along with its settings map, and a null or empty list adds none.
                    List<NetworkConfig> networks = ProviderRegistry.getInstance().networks;
                    if (networks != null && networks.size() > 0) {
                        for (NetworkConfig cfg : networks) {
                            configBuilder.withAdditionalNetwork(cfg.name);
                            configBuilder.withMediatedNetworkConfiguration(cfg.name, cfg.settings);
                        }
                    }

                    this.sdkConfiguration = configBuilder.build();
                    // Returning true means initialization was started; completion is reported
                    // later to SdkInitListener.
                    MoPub.initializeSdk(context, this.sdkConfiguration, new SdkInitListener(this));
                    return true;
                }
            } catch (JSONException e) {
                LOG.error("AdInitInfo is not json format. Vendor Name: Mopub", e);
                return false;
            }
        }
    }
}
