/*
 * Sets up the AppLovin SDK from the remote vendor config and builds a provider per ad format,
 * choosing the Max classes or the plain adapter classes by the useMax flag. useMax starts true in
 * the constructor and may be overridden by initVendorSdk, so createAdProviderInstance sees the
 * config value only once initVendorSdk has run. The mediation provider and the mute setting are
 * applied to the same SDK instance that initializeSdk starts.
 */
package ads.applovin;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

import app.core2.Logger;
import app.ad.splash.AdVendorProviderFactory;
import ads.applovin.max.MaxBannerAdProvider;
import ads.applovin.max.MaxInterstitialAdProvider;
import ads.applovin.max.MaxRewardedVideoAdProvider;
import mediation.applovin.adapter.BannerAdProvider;
import mediation.applovin.adapter.InterstitialAdProvider;
import mediation.applovin.adapter.NativeAdProvider;
import mediation.applovin.adapter.RewardedVideoProvider;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.AdProvider;

import org.json.JSONObject;

public abstract class BaseApplovinProviderFactory extends AdVendorProviderFactory {

    public static final Logger logger = Logger.getLogger("BaseApplovinAdProviderFactory");

    /**
     * Read by createAdProviderInstance on every call, so a change made by initVendorSdk affects
     * only providers created afterwards.
     */
    public boolean useMax;

    public BaseApplovinProviderFactory(final String name) {
        super(name);
        // Max mediation is on by default
        ((ApplovinMaxProviderFactory) this).useMax = true;
    }

    @Override
    public boolean initVendorSdk(final Context context) {
        // A null config leaves useMax at its current value and skips the mute step.
        final JSONObject config = AdConfigManager.getInstance().store.getVendorInitData(vendorName);
        if (config != null) {
            ((ApplovinMaxProviderFactory) this).useMax = config.optBoolean("useMax", true);
        }
        if (useMax) {
            // The mediation provider is set before initializeSdk, so the SDK starts with Max
            // mediation. With useMax false it is left unset.
            AppLovinSdk.getInstance(context).setMediationProvider("max");
        }

        AppLovinSdk.initializeSdk(context, new ApplovinSdkInitListener(this));
        // Mute is applied only when the key is present, so a missing key leaves the SDK's own mute
        // setting unchanged.
        if (config != null && config.has("muted")) {
            boolean muted = config.optBoolean("muted", false);
            logger.info("Set mute by remote config, muted: " + muted);
            AppLovinSdk.getInstance(context).getSettings().setMuted(muted);
        }
        // Reports success whatever the config held; the init result arrives later through
        // ApplovinSdkInitListener.
        return true;
    }

    @Override
    public AdProvider createAdProviderInstance(final Context context, final ProviderInfo providerInfo,
                                               final String adUnitId, AdSize2 adSize2) {
        // Format is matched as an exact string. For example, "Banner" with useMax true gives
        // MaxBannerAdProvider, and "Banner" with useMax false gives BannerAdProvider.
        switch (providerInfo.format) {
            case "Banner" -> {
                if (useMax) {
                    return new MaxBannerAdProvider(context, providerInfo, adUnitId, adSize2);
                }
                return new BannerAdProvider(context, providerInfo, adUnitId, adSize2);
            }
            case "Interstitial" -> {
                if (useMax) {
                    return new MaxInterstitialAdProvider(context, providerInfo, adUnitId);
                }
                return new InterstitialAdProvider(context, providerInfo, adUnitId);
            }
            case "RewardedVideo" -> {
                if (useMax) {
                    return new MaxRewardedVideoAdProvider(context, providerInfo, adUnitId);
                }
                return new RewardedVideoProvider(context, providerInfo, adUnitId);
            }
            // Native exists only as a non-Max provider. With useMax true this case exits the
            // switch, and the method returns null, as it does for any unlisted format.
            case "Native" -> {
                if (!useMax) {
                    return new NativeAdProvider(context, providerInfo);
                }
            }
        }
        return null;
    }
}
