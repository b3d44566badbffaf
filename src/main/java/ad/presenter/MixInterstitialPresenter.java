/*
 * Fills an interstitial slot from one of three provider kinds: a full interstitial, a native ad or
 * a banner. Interstitial providers get an InterstitialProviderListener and show themselves. Native
 * and banner providers are loaded here with a placement built for them, and showing them starts
 * MixInterstitialActivity with this presenter and the chosen layout types. The native layout type
 * is resolved on the first native load and reused after that. destroy drops the view and listeners
 * and then destroys any held native providers.
 */
package ad.presenter;

import android.content.Context;
import android.view.View;

import com.welvelix.common.ad.MixInterstitialActivity;

import lib.app.main.ad.layout.factory.NativeLayoutFactory;
import app.core2.Logger;
import app.ad.splash.AdRules;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdDebugSettings;
import ad.entity.AdPresenterEntity;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;
import app.config2.ConfigObject;
import app.base.text.util.StringUtils;

public class MixInterstitialPresenter extends InterstitialPresenter {
    /**
     * Static so that MixBannerAdListener logs through the same logger.
     */
    public static final Logger logger =
            Logger.create("MixInterstitialAdPresenter");

    public BaseNativeAdProvider nativeProvider;
    /**
     * Native providers held by this presenter. destroy destroys and nulls each one that is set.
     */
    public BaseNativeAdProvider pendingNativeProvider;
    public TemplateAdPlacement layoutConfig;

    public AdProviderListener nativeListener;
    public AdProviderListener bannerListener;

    /**
     * Stays null until the first native load resolves it. After that it is kept for later loads
     * and passed to MixInterstitialActivity.
     */
    public String nativeLayoutType = null;
    public SimpleAdPlacement containerHelper;
    /**
     * Read by ShowLayoutRunnable through getAdView, and cleared first in destroy.
     */
    public View adView;

    public MixInterstitialPresenter(Context context, AdPresenterEntity presenterInfo,
                                    AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
    }


    @Override
    public boolean isRecognizedProvider(AdProvider adProvider) {
        return adProvider instanceof BaseInterstitialAdProvider ||
                adProvider instanceof BaseNativeAdProvider ||
                adProvider instanceof BaseAdProvider;
    }

    /**
     * For an interstitial provider the answer comes from LoadableAdProvider.isLoaded, so that kind
     * must implement the interface or the cast throws. Native and banner providers expose a loaded
     * flag, which is returned directly.
     */
    @Override
    public boolean isLoaded() {
        AdProvider adProvider = getLoadedProvider();
        if (adProvider == null) {
            logger.debug("No Loaded Provider, isLoaded: false");
            return false;
        }

        if (adProvider instanceof BaseInterstitialAdProvider) {
            AdProvider adsProvider = getLoadedProvider();
            if (adsProvider == null) {
                LOG.debug("No Loaded Provider，isLoaded return false");
                return false;
            }
            if (!isRecognizedProvider(adsProvider)) {
                StringUtils.concatAndLog("Unrecognized adProvider，isLoaded return false. AdProvider: ", adsProvider,
                        LOG);
                return false;
            }
            LoadableAdProvider loadable = (LoadableAdProvider) adsProvider;
            return loadable.isLoaded();
        } else if (adProvider instanceof BaseNativeAdProvider) {
            BaseNativeAdProvider nativeAdProvider = (BaseNativeAdProvider) adProvider;
            return nativeAdProvider.loaded;
        } else if (adProvider instanceof BaseAdProvider) {
            BaseAdProvider bannerAdProvider = (BaseAdProvider) adProvider;
            return bannerAdProvider.loaded;
        }

        logger.debug("Unrecognized ad provider, isLoaded: false ");
        return false;
    }

    @Override
    public void destroy(Context context) {
        // The view and listeners are cleared first. The native providers are destroyed after that,
        // and the base class runs last.
        adView = null;


        nativeListener = null;
        bannerListener = null;

        if (nativeProvider != null) {
            nativeProvider.destroy(context);
            nativeProvider = null;
        }

        if (pendingNativeProvider != null) {
            pendingNativeProvider.destroy(context);
            pendingNativeProvider = null;
        }

        super.destroy(context);
    }

    @Override
    public void loadWithProvider(final Context context, AdProvider adsProvider) {
        if (adsProvider instanceof BaseInterstitialAdProvider) {
            if (destroyed) {
                LOG.warn("Presenter is destroyed, cancel loadAd");
                return;
            }

            if (adsProvider != null && isRecognizedProvider(adsProvider)) {
                // The listener is registered before loadAd, so the provider has somewhere to
                // report from the moment loading starts.
                canLoadProvider(adsProvider);

                adsProvider.loadAd(context);
            } else {
                StringUtils.concatAndLog("adsProvider is not valid: ", adsProvider, LOG);

                if (listener != null) {
                    ((PresenterListener) listener).notifyRejected();
                }
                return;
            }
        } else {
            if (adsProvider instanceof BaseNativeAdProvider) {
                BaseNativeAdProvider adProvider = (BaseNativeAdProvider) adsProvider;
                // The config key defaults to "Native_1", and the type is resolved only once per
                // presenter.
                if (nativeLayoutType == null) {
                    ConfigObject config = adProvider.adProviderEntity.config;
                    nativeLayoutType = resolveNativeLayoutType(
                            config.getString(NATIVE_LAYOUT_TYPE, "Native_1")
                            , adProvider
                    );
                }

                String layoutType = nativeLayoutType != null ?
                        nativeLayoutType : "Native_3";

                // A new placement is built on each native load from the display id and layout
                // type, replacing the previous one.
                layoutConfig = NativeLayoutFactory.createNativeAd(context,
                        presenterInfo.displayId, layoutType);

                // "Native_4" is what Auto resolves to when getMediaRatio is below 1. With it, the
                // provider's card layout is turned off.
                if ("Native_4".equals(layoutType)) {
                    adProvider.cardLayout = false;
                }

                String uniqueString = AdConfigManager.getInstance().getUniqueId(presenterInfo, adProvider.adProviderEntity);
                adProvider.uniqueId = uniqueString;

                // As in ContainerAdPresenter, a template-rendering provider needs the placement's
                // layout id and view ids before it loads.
                if (adProvider.isTemplateRender()) {
                    adProvider.layoutId = layoutConfig.getLayoutId();
                    adProvider.viewIds = layoutConfig.buildViewIds();
                }
            } else if (!(adsProvider instanceof BaseAdProvider)) {
                StringUtils.concatAndLog("adsProvider is not valid: ", adsProvider, logger);

                if (listener != null) {
                    ((PresenterListener) listener).notifyRejected();
                }
                return;
            }

            if (adsProvider instanceof BaseAdProvider) {
                // Each banner load gets a fresh SimpleAdPlacement for the display id.
                containerHelper = new SimpleAdPlacement(context, presenterInfo.displayId);
            }

            adsProvider.loadAd(context);
        }

    }

    @Override
    public boolean canLoadProvider(AdProvider adsProvider) {
        // Each kind gets a new listener on every call. The interstitial one is stored in the
        // inherited providerListener field, and the others are stored in the fields here.
        if (adsProvider instanceof BaseInterstitialAdProvider) {
            if (!isRecognizedProvider(adsProvider)) {
                StringUtils.concatAndLog("Unrecognized adProvider, adProvider: ", adsProvider, InterstitialPresenter.LOG);
                return false;
            }

            final BaseInterstitialAdProvider provider = (BaseInterstitialAdProvider) adsProvider;
            this.providerListener = new InterstitialProviderListener(this);
            provider.setListener(providerListener);
            return true;
        } else if (adsProvider instanceof BaseNativeAdProvider) {
            nativeListener = new NativeProviderListener(
                    this, adsProvider);

            BaseNativeAdProvider provider = (BaseNativeAdProvider) adsProvider;
            provider.setListener(nativeListener);
            return true;
        } else if (adsProvider instanceof BaseAdProvider) {
            bannerListener = new MixBannerAdListener(this);
            BaseAdProvider adProvider = (BaseAdProvider) adsProvider;
            adProvider.setListener(bannerListener);
            return true;
        }

        logger.error("Unrecognized ad provider: " + adsProvider);
        return false;
    }

    @Override
    public void showWithProvider(Context activity, AdProvider adsProvider) {
        if (adsProvider instanceof BaseInterstitialAdProvider) {
            // Both branches consult AdRules.canShow first and return without any notice when it
            // says no.
            if (!AdRules.canShow(presenterInfo)) {
                return;
            }

            if (!isRecognizedProvider(adsProvider)) {
                StringUtils.concatAndLog("Unrecognized adProvider, adProvider: ", adsProvider, InterstitialPresenter.LOG);
            } else {
                BaseInterstitialAdProvider provider = (BaseInterstitialAdProvider) adsProvider;

                provider.showAd(activity);

                // The interstitial show time is recorded only after showAd has been called on a
                // recognized provider.
                AdDebugSettings.putLong(activity, "interstitial_ad_last_show_time", System.currentTimeMillis());
            }

        } else {
            if (!AdRules.canShow(presenterInfo)) {
                return;
            }

            ConfigObject config = adsProvider.adProviderEntity.config;
            // The container layout type comes from the provider config and defaults to
            // "Container_1". nativeLayoutType can still be null here for a banner provider,
            // because only native loads set it.
            String containerLayoutType = config.getString(CONTAINER_LAYOUT_TYPE,
                    "Container_1"
            );

            MixInterstitialActivity.start(activity,
                    this,
                    nativeLayoutType,
                    containerLayoutType
            );
        }
    }

    private static final String NATIVE_LAYOUT_TYPE = "NativeLayoutType";
    private static final String CONTAINER_LAYOUT_TYPE = "ContainerLayoutType";

    /**
     * Any value other than "Auto" is returned unchanged, for example "Native_1". A null type or
     * provider gives "Native_3". "Auto" with a native provider gives "Native_4" for a media ratio
     * such as 0.75, and "Native_3" for a ratio of 1 or more, such as 1.78. "Auto" with any other
     * provider gives "Native_3".
     */
    public String resolveNativeLayoutType(String layoutType, AdProvider adProvider) {
        if (layoutType == null) {
            return "Native_3";
        }
        if (adProvider == null) {
            return "Native_3";
        }
        if (!layoutType.equals("Auto")) {
            return layoutType;
        }

        if (adProvider instanceof BaseNativeAdProvider) {
            BaseNativeAdProvider nativeAdProvider = (BaseNativeAdProvider) adProvider;
            float mediaWidthHeightRatio = nativeAdProvider.getMediaRatio();
            if (mediaWidthHeightRatio < 1) {
                logger.debug("Media content width > heigth, use fullscreen style");
                return "Native_4";
            }
            logger.debug("Media content width > heigth, use card style");
        }

        return "Native_3";
    }

    /**
     * Static accessors used by ShowLayoutRunnable.
     */
    public static View getAdView(MixInterstitialPresenter mixInterstitialAdPresenter) {
        return mixInterstitialAdPresenter.adView;
    }

    public static TemplateAdPlacement getLayoutConfig(MixInterstitialPresenter mixInterstitialAdPresenter) {
        return mixInterstitialAdPresenter.layoutConfig;
    }

    /**
     * Empty marker posted on the default EventBus by MixBannerAdListener when a banner closes.
     */
    public static class AdClosedEvent {
    }
}
