/*
 * Builds Facebook Audience Network ad providers for the ad framework. The constructor registers a
 * MoPub renderer factory for Facebook ads, initVendorSdk starts the Audience Network SDK, and
 * createAdProviderInstance turns a ProviderInfo format into a native, banner, interstitial or
 * rewarded video provider. When the debug test ads setting is on, the ad unit id is first prefixed
 * with a test ad type picked at random for that format. Because of this, each provider created may
 * get a different test creative.
 */
package ad.facebook;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AudienceNetworkAds;

import app.core2.Logger;
import app.ad.splash.AdVendorProviderFactory;
import app.framework.common.ads.config.AdDebugSettings;
import app.framework.common.ads.config.AdSize2;
import ad.entity.ProviderInfo;
import provider.facebook.ads.BannerAdProvider;
import provider.facebook.ads.InterstitialAdProvider;
import provider.facebook.ads.NativeAdProvider;
import provider.facebook.ads.RewardedVideoAdProvider;
import ad.mopub.RendererRegistry;
import app.framework.common.ads.provider.AdProvider;

import java.util.Random;

public class FacebookAdProvider extends AdVendorProviderFactory {

    /**
     * Logger named after the factory. Here it is used only to report the rewritten test ad unit
     * id.
     */
    public static final Logger LOG = Logger.createLogger("FacebookAdProviderFactory");

    public FacebookAdProvider() {
        // Each instance also registers the Facebook renderer factory with the MoPub
        // RendererRegistry, so MoPub native ads can be drawn with Facebook's renderer.
        super("Facebook");

        // Register Mopub Renderer
        RendererRegistry.getInstance().registerOnce(new FacebookMopubRendererFactory());
    }

    @Override
    public boolean initVendorSdk(Context context) {
        AudienceNetworkAds.initialize(context);
        // Returns true right after initialize is called, without waiting for any report that SDK
        // start-up has finished.
        return true;
    }

    @Override
    public AdProvider createAdProviderInstance(Context context,
                                            ProviderInfo providerInfo,
                                            String adUnitId,
                                            AdSize2 adSize) {
        AdProvider providerInstance;
        // The test ads setting is read on every call. Providers made after the setting changes
        // follow the new value, while those already made keep their id.
        boolean debugUseTestAd = AdDebugSettings.isUseTestAds(context);
        if (debugUseTestAd) {
            // Prefix the ad unit id with a randomly chosen Facebook test ad type
            String testAdUnitId = null;
            Random random = new Random();
            String[] testAdUnitIds;
            switch (providerInfo.format) {
                case "Native":
                    testAdUnitIds = new String[]{
                            "VID_HD_16_9_46S_APP_INSTALL",
                            "VID_HD_16_9_46S_LINK",
                            "VID_HD_16_9_15S_APP_INSTALL",
                            "VID_HD_16_9_15S_LINK",
                            "VID_HD_9_16_39S_APP_INSTALL",
                            "VID_HD_9_16_39S_LINK",
                            "IMG_16_9_APP_INSTALL",
                            "IMG_16_9_LINK",
                            "CAROUSEL_IMG_SQUARE_APP_INSTALL",
                            "CAROUSEL_IMG_SQUARE_LINK"};
                    // The native list has ten types, so nextInt(10) yields 0 to 9. An index of 7,
                    // for example, picks "IMG_16_9_LINK".
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                case "RewardedVideo":
                    testAdUnitIds = new String[]{
                            "VID_HD_16_9_46S_APP_INSTALL",
                            "VID_HD_16_9_46S_LINK",
                            "VID_HD_16_9_15S_APP_INSTALL",
                            "VID_HD_16_9_15S_LINK",
                            "VID_HD_9_16_39S_APP_INSTALL",
                            "VID_HD_9_16_39S_LINK",
                            "PLAYABLE"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                case "Interstitial":
                    testAdUnitIds = new String[]{
                            "VID_HD_16_9_46S_APP_INSTALL",
                            "VID_HD_16_9_46S_LINK",
                            "VID_HD_16_9_15S_APP_INSTALL",
                            "VID_HD_16_9_15S_LINK",
                            "VID_HD_9_16_39S_APP_INSTALL",
                            "VID_HD_9_16_39S_LINK",
                            "IMG_16_9_APP_INSTALL",
                            "IMG_16_9_LINK",
                            "CAROUSEL_IMG_SQUARE_APP_INSTALL",
                            "CAROUSEL_IMG_SQUARE_LINK",
                            "PLAYABLE"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
                case "Banner":
                    testAdUnitIds = new String[]{
                            "IMG_16_9_APP_INSTALL",
                            "IMG_16_9_LINK"};
                    testAdUnitId = testAdUnitIds[random.nextInt(testAdUnitIds.length)];
                    break;
            }
            // A format with no test list leaves testAdUnitId null, and TextUtils.isEmpty treats
            // null as empty, so the id stays as given. Otherwise, a Banner with id "123" and the
            // pick "IMG_16_9_LINK" gets the id "IMG_16_9_LINK#123".
            if (!TextUtils.isEmpty(testAdUnitId)) {
                adUnitId = testAdUnitId + "#" + adUnitId;
                LOG.debug("Use test adUnitId:" + adUnitId + ", adProviderEntity:" + providerInfo);
            }
        }
        // The format string picks the provider class, and only Banner also receives the ad size.
        switch (providerInfo.format) {
            case "Native":
                providerInstance = new NativeAdProvider(context, providerInfo, adUnitId);
                break;
            case "Banner":
                providerInstance = new BannerAdProvider(context, providerInfo, adUnitId, adSize);
                break;
            case "Interstitial":
                providerInstance = new InterstitialAdProvider(context, providerInfo, adUnitId);
                break;
            case "RewardedVideo":
                providerInstance = new RewardedVideoAdProvider(context, providerInfo, adUnitId);
                break;
            default:
                // Any format not matched above yields null, so callers must handle a null
                // provider.
                providerInstance = null;
                break;
        }
        return providerInstance;
    }

}
