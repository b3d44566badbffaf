/*
 * Builds the Admob vendor's ad providers. The constructor registers the Admob native renderer
 * factory. initVendorSdk starts the Mobile Ads SDK with an app id taken from the vendor init JSON
 * or, failing that, from manifest metadata. createAdProviderInstance maps a provider format string
 * to a concrete provider. Readiness needs both the inherited initialized flag and initialized2:
 * initialized2 is set at once when the JSON supplies the id, but only later through
 * AdmobInitListener when the manifest id is used, so createAdProviderInstance returns null until
 * both are true. In test-ad mode most formats replace the configured unit id with fixed test ids.
 */
package app.ads.admob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import app.framework.common.ads.config.AdSize2;
import com.google.android.gms.ads.MobileAds;

import app.core2.Logger;
import app.ad.splash.AdVendorProviderFactory;
import app.ads.admob2.AdmobAppOpenAdProvider;
import app.ads.admob2.AdmobBannerAdProvider;
import app.ads.admob2.AdmobInterstitialAdProvider;
import app.ads.admob2.NativeAdProvider;
import app.ads.admob2.NativeBannerProvider;
import app.ads.admob2.RewardedVideoProvider;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdDebugSettings;
import app.framework.common.ads.provider.AdProvider;
import ad.entity.ProviderInfo;
import ad.mopub.RendererRegistry;
import app.base.text.util.StringUtils;

import java.util.Random;

import org.json.JSONObject;

/**
 * AdVendorProviderFactory impl for create Admob ad providers
 */
public class AdmobAdProvider extends AdVendorProviderFactory {
    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////
    public static final Logger LOG = Logger.create("AdmobAdProviderFactory");

    /**
     * MobileAds.initialize()'s result, we will not mark AdmobAdProvider as 'initalized' until
     * MobileAds.initialize() success.
     */
    public boolean initialized2 = false;

    ///////////////////////////////////////////////////////////////////////////
    // Ctors
    ///////////////////////////////////////////////////////////////////////////

    public AdmobAdProvider() {
        super("Admob");

        // Runs on every construction; the shared registry's registerOnce decides what happens on
        // repeat registrations.
        RendererRegistry.getInstance().registerOnce(new AdmobRendererFactory());
    }

    /**
     * Static setter used by AdmobInitListener when the SDK reports completion; it returns the
     * value it stored.
     */
    public static boolean setInitialized2(AdmobAdProvider adProvider, boolean initialized2) {
        adProvider.initialized2 = initialized2;
        return initialized2;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public boolean initVendorSdk(Context context) {
        // prepare() runs before the store is read so the vendor init data is available; a null
        // result for Admob aborts and the caller gets false.
        AdConfigManager configService = AdConfigManager.getInstance();
        configService.prepare(); // Make sure inited
        JSONObject adVendorInitData = configService.store.getVendorInitData("Admob");
        if (adVendorInitData == null) {
            LOG.error("Failed to get adVendorInitData. It's null");
            return false;
        }

        // optString yields an empty string when appId is absent, so both a missing key and an
        // empty value fall through to the manifest lookup.
        String appId = adVendorInitData.optString("appId");
        if (TextUtils.isEmpty(appId)) {
            // read from json is empty, read from AndroidManifest.xml metadata section
            try {
                // Any failure here is logged and treated as no id, including a missing metaData
                // bundle, where getString on null throws and is caught.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA
                );
                Bundle bundle = appInfo.metaData;
                appId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            } catch (Exception e) {
                LOG.exception(e);
                appId = null;
            }

            if (TextUtils.isEmpty(appId)) {
                LOG.error("No app id found in AdVendorInitData and Metadata in AndroidManifest. Vendor Name: Admob");
                return false;
            }

            LOG.debug("Get appId from manifest. AppID: " + appId);

            // On this path readiness waits for the asynchronous listener, so isInitialized can
            // stay false for a while after this method has returned true.
            MobileAds.initialize(context, new AdmobInitListener(this));
        } else {
            // This call gets no completion listener, so initialized2 is set directly right after
            // it.
            MobileAds.initialize(context, appId, null);
            initialized2 = true;
        }

        // adVolume defaults to 1.0 when absent, and the double is narrowed to float for
        // setAppVolume; the volume is applied on both paths, even before the listener has fired.
        float adVolumeFloat = (float) adVendorInitData.optDouble("adVolume", 1.0);
        MobileAds.setAppVolume(adVolumeFloat);

        return true;
    }

    @Override
    public boolean isInitialized() {
        // Both the base-class flag and the SDK-completion flag must be true; either one false
        // blocks provider creation.
        return initialized && initialized2;
    }

    @Override
    public AdProvider createAdProviderInstance(
            Context context,
            ProviderInfo providerInfo,
            String adUnitId,
            AdSize2 adSize
    ) {
        // Same condition as isInitialized. A null return means no provider was made, which is also
        // the result for unknown formats and rejected inputs below.
        if (!(initialized && initialized2)) {
            LOG.error("Not inited. Cancel create ad provider. adProviderEntity: "
                    + providerInfo.toString()
            );
            return null;
        }

        AdProvider adProviderImpl = null;
        // Any format string not listed here leaves adProviderImpl null, so null is returned.
        switch (providerInfo.format) {
            case "Banner":
                if (AdDebugSettings.isUseTestAds(context)) {
                    adUnitId = "ca-app-pub-3940256099942544/6300978111";

                    // In test mode a missing size defaults to 320x50 so the test unit can still be
                    // built; outside test mode a null size is rejected below.
                    if (adSize == null) {
                        adSize = new AdSize2(320, 50);
                    }

                    StringUtils.logConcat("User test ad unit id: ", "ca-app-pub-3940256099942544/6300978111", LOG);
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    LOG.error("adUnitId is empty");
                } else {
                    if (adSize == null) {
                        LOG.error("adSize is null");
                    } else {
                        AdSize admobAdSize = new AdSize(adSize.width, adSize.height);
                        adProviderImpl = new AdmobBannerAdProvider(context, providerInfo, adUnitId,
                                admobAdSize
                        );
                    }
                }
                break;
            case "Interstitial": {
                if (AdDebugSettings.isUseTestAds(context)) {
                    // Test mode picks one of two fixed test ids at random on each call.
                    if (new Random().nextBoolean()) {
                        adUnitId = "ca-app-pub-3940256099942544/1033173712";
                    } else {
                        adUnitId = "ca-app-pub-3940256099942544/8691691433";
                    }

                    StringUtils.logConcat("User test ad unit id: ", adUnitId, LOG);
                }

                // Unlike Banner and Native, no empty-id check is made here; the unit id goes
                // straight to the provider.
                adProviderImpl = new AdmobInterstitialAdProvider(context, providerInfo, adUnitId);
                break;
            }
            case "Native":
                if (AdDebugSettings.isUseTestAds(context)) {
                    if (new Random().nextBoolean()) {
                        adUnitId = "ca-app-pub-3940256099942544/2247696110";
                    } else {
                        adUnitId = "ca-app-pub-3940256099942544/1044960115";
                    }

                    StringUtils.logConcat("User test ad unit id: ", adUnitId, LOG);
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    LOG.error("adUnitId is empty");
                } else {
                    adProviderImpl = new NativeAdProvider(context, providerInfo, adUnitId);
                }
                break;
            case "AppOpen": {
                // Test mode substitutes a fixed id; creation then proceeds without an empty-id
                // check.
                if (AdDebugSettings.isUseTestAds(context)) {
                    StringUtils.logConcat("User test ad unit id: ", "ca-app-pub-3940256099942544/1033173712", LOG);
                    adUnitId = "ca-app-pub-3940256099942544/1033173712";
                }

                adProviderImpl = new AdmobAppOpenAdProvider(context, providerInfo, adUnitId);
                break;
            }
            case "RewardedVideo": {
                if (AdDebugSettings.isUseTestAds(context)) {
                    adUnitId = "ca-app-pub-3940256099942544/5224354917";
                    StringUtils.logConcat("User test ad unit id: ", "ca-app-pub-3940256099942544/5224354917", LOG);
                }

                adProviderImpl = new RewardedVideoProvider(context, providerInfo, adUnitId);
                break;
            }
            // NativeBanner has no test-ad substitution and, like Banner, needs both a non-empty
            // unit id and a non-null size.
            case "NativeBanner":
                if (TextUtils.isEmpty(adUnitId)) {
                    LOG.error("adUnitId is empty");
                } else {
                    if (adSize == null) {
                        LOG.error("adSize is null");
                    } else {
                        AdSize admobAdSize = new AdSize(adSize.width, adSize.height);
                        adProviderImpl = new NativeBannerProvider(context, providerInfo, adUnitId,
                                admobAdSize
                        );
                    }
                }
                break;
        }

        return adProviderImpl;
    }

}
