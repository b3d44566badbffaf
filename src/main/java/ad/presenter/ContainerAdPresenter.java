/*
 * Loads and shows a single ad from either a native or a banner provider inside a container view
 * supplied by the caller. canLoadProvider attaches a listener for the provider's kind.
 * loadWithProvider configures the provider, from the template placement for native or from the
 * container width for banner, and then starts loading. Later, showAd builds the view through
 * createAdView, places it with the matching placement, records the show times and reports the
 * show. layoutConfig serves native providers and containerHelper serves banners, and
 * setPresenterEntity replaces both. Call setContainer or setContainerWidth before loadWithProvider
 * if the banner width should be set.
 */
package ad.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welvelix.common.ui.view.FlashButton;

import app.core2.Logger;
import app.ad.splash.AdConfigHelper;
import app.ad.splash.AdRules;
import app.ad.splash.FeatureToggles;
import lib.sdk.common.ad.R;
import app.framework.common.ads.config.AdConfigManager;
import ad.entity.AdPresenterEntity;
import ad.entity.AdStatus;
import ad.entity.AdViewHolder;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import app.common.core.ads.placement.ViewAdPlacement;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.BaseAdProvider;
import app.common.core.ads.nativead.model.NativeAdData;
import app.framework.common.ads.provider.callback.AdProviderListener;
import app.base.text.util.StringUtils;

public class ContainerAdPresenter extends AdPresenter<PresenterEvents> {
    /**
     * Static so that BannerAdListener and NativeAdListener2 log through the same logger.
     */
    public static final Logger logger = Logger.create(Logger.tagOf(""));

    // Ad presentation layout settings
    public TemplateAdPlacement layoutConfig;
    /**
     * Placement for banner providers. In showAd it receives the provider entity, then adds the
     * banner view to the container and decorates it.
     */
    public SimpleAdPlacement containerHelper;

    public ViewGroup container;
    /**
     * Hold the listener most recently registered by canLoadProvider so it stays referenced while
     * the provider reports to it. Both are cleared in destroy.
     */
    public AdProviderListener nativeListener;
    public AdProviderListener bannerListener;
    /**
     * Explicit banner width. A value of 0 or less means loadWithProvider falls back to the
     * container's measured inner width.
     */
    public int containerWidth;

    public ContainerAdPresenter(Context context, AdPresenterEntity presenterInfo,
            AdProvider[] adProviders,
            TemplateAdPlacement layoutConfig,
            SimpleAdPlacement containerHelper) {
        super(context, presenterInfo, adProviders);
        this.layoutConfig = layoutConfig;
        this.containerHelper = containerHelper;
    }

    /**
     * Static accessors let helper classes read the placements and container. ShowContainerRunnable
     * uses getLayoutConfig so that it gets the placement current when it runs.
     */
    public static ViewGroup getContainer(ContainerAdPresenter containerAdPresenter) {
        return containerAdPresenter.container;
    }

    public static SimpleAdPlacement getContainerHelper(
            ContainerAdPresenter containerAdPresenter) {
        return containerAdPresenter.containerHelper;
    }

    public static TemplateAdPlacement getLayoutConfig(
            ContainerAdPresenter containerAdPresenter) {
        return containerAdPresenter.layoutConfig;
    }

    /**
     * Releases both placements, then drops the listener references, and then lets the base class
     * finish the teardown.
     */
    @Override
    public void destroy(Context context) {
        logger.debug("destroy");

        if (layoutConfig != null) {
            layoutConfig.release();
        }

        if (containerHelper != null) {
            containerHelper.release();
        }

        nativeListener = null;
        bannerListener = null;
        super.destroy(context);
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public void setContainerWidth(int width) {
        this.containerWidth = width;
    }

    /**
     * Only the two known provider kinds are configured and loaded. Any other kind is reported to
     * the listener as rejected, and loadAd is never called on it.
     */
    @Override
    public final void loadWithProvider(Context context, AdProvider adsProvider) {
        boolean isBanner = adsProvider instanceof BaseAdProvider;
        if (!isBanner && !(adsProvider instanceof BaseNativeAdProvider)) {
            StringUtils.concatAndLog("adsProvider is not valid: ", adsProvider, logger);

            if (listener != null) {
                ((PresenterListener) listener).notifyRejected();
            }
            return;
        }
        if (adsProvider instanceof BaseNativeAdProvider) {
            BaseNativeAdProvider adProvider = (BaseNativeAdProvider) adsProvider;

            // The unique id is derived by AdConfigManager from both the presenter entity and the
            // provider entity. setPresenterEntity recomputes it when the presenter entity changes.
            String uniqueString = AdConfigManager.getInstance().getUniqueId(presenterInfo, adProvider.adProviderEntity);
            adProvider.uniqueId = uniqueString;

            adProvider.renderContext = new NativeProviderListener2(this);

            // A template-rendering provider inflates the layout itself, so it needs the layout id
            // and view ids from layoutConfig before loading. layoutConfig must be non-null here or
            // this throws.
            if (adProvider.isTemplateRender()) {
                adProvider.layoutId = layoutConfig.getLayoutId();
                adProvider.viewIds = layoutConfig.buildViewIds();
            }

            // The container size is read here but not used for native ads
            if (containerWidth <= 0 && container != null && container.getWidth() > 0) {
                int width = container.getWidth();
                int paddingLeft = container.getPaddingStart();
                int paddingRight = container.getPaddingEnd();
            }

        }

        if (isBanner) {
            BaseAdProvider bannerProvider = (BaseAdProvider) adsProvider;
            // The container callback is attached only when the provider asks for one, and a new
            // one is created on each load.
            if (bannerProvider.needsContainerCallback()) {
                bannerProvider.containerCallback = new ContainerProviderListener(this, context);
            }

            StringUtils.appendAndLog(StringUtils.builder("AdContainer Width: "),
                    container != null ? (Object) Integer.valueOf(container.getWidth()) : "null", logger);
            // An explicit width wins. Otherwise padding is subtracted from the measured width. For
            // example, a width of 1080 with padding of 32 on each side gives 1016. If the padding
            // uses up all the width, or the container is unmeasured or null, adWidth is left as
            // the provider had it.
            if (containerWidth > 0) {
                bannerProvider.adWidth = containerWidth;
            } else if (container != null && container.getWidth() > 0) {
                int container_width = container.getWidth();
                int paddingLeft = container.getPaddingStart();
                int paddingRight = container.getPaddingEnd();
                int innerWidth = container_width - paddingLeft - paddingRight;
                if (innerWidth > 0) {
                    bannerProvider.adWidth = innerWidth;
                }
            }
        }

        // Called only after every field above is set, because the provider reads adWidth, layoutId
        // and viewIds while it loads.
        adsProvider.loadAd(context);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Registers a fresh listener on every call, replacing the previous one of that kind. An
     * unknown kind returns false, and no listener is set on it.
     */
    @Override
    public boolean canLoadProvider(AdProvider adsProvider) {
        if (adsProvider instanceof BaseNativeAdProvider) {
            nativeListener = new NativeAdListener2(
                    this, adsProvider);

            BaseNativeAdProvider provider = (BaseNativeAdProvider) adsProvider;
            provider.setListener(nativeListener);
            return true;
        } else if (adsProvider instanceof BaseAdProvider) {
            bannerListener = new BannerAdListener(this);
            BaseAdProvider adProvider = (BaseAdProvider) adsProvider;
            adProvider.setListener(bannerListener);
            return true;
        }

        logger.error("Unrecognized ad provider: " + adsProvider);
        return false;
    }

    /**
     * The checks run in this order: destroyed, AdRules.canShow, a loaded provider, then a created
     * view. Each failure returns the status without setting success, which is set to true only at
     * the very end.
     */
    public AdStatus showAd(Activity activity, ViewGroup adContainer) {
        logger.debug("showAd, Presenter: " + presenterInfo);

        AdStatus status = new AdStatus();

        if (destroyed) {
            logger.warn("Presenter is destroyed, cancel show Ad");
            return status;
        }

        if (!AdRules.canShow(presenterInfo)) {
            logger.warn("Shouldn't show, cancel show Ad");
            return status;
        }

        AdProvider adProvider = getLoadedProvider();
        if (adProvider == null) {
            logger.error("No ad provider is loaded, cancel show ad");
            return status;
        }

        StringUtils.appendAndLog(StringUtils.builder("showAd for ").append(presenterInfo).append(", loadedAdProvider: "),
                adProvider.adProviderEntity, logger);

        View adView = this.createAdView(activity, adContainer);
        if (adView == null) {
            logger.error("adView is null, cancel show ad");
            return status;
        }

        if (adProvider instanceof BaseNativeAdProvider) {
            // For a native ad, the view is added to the container first. The decoration is handed
            // to ShowContainerRunnable, and the provider's show decides when that runs.
            layoutConfig.addAdToContainer(activity, adView, adContainer);

            BaseNativeAdProvider adProvider2 = (BaseNativeAdProvider) adProvider;
            adProvider2.show(activity, new ShowContainerRunnable(this, activity, adView));
        } else {
            BaseAdProvider adProvider0 = (BaseAdProvider) adProvider;

            // The banner placement gets the provider entity before adding the view. beforeShow and
            // afterShow are then called back to back, and decorateView runs only once the view is
            // in the container.
            containerHelper.adData = adProvider0.adProviderEntity;

            containerHelper.addAdToContainer(activity, adView, adContainer);

            adProvider0.beforeShow();
            adProvider0.afterShow();

            containerHelper.decorateView(activity, adView);
        }

        // One timestamp is used for both records so that the provider and presenter show times
        // match exactly.
        long now = System.currentTimeMillis();
        AdConfigManager.getInstance().saveProviderShowTime(presenterInfo, adProvider.adProviderEntity, now);
        AdConfigManager.getInstance().savePresenterShowTime(presenterInfo, now);

        if (listener != null) {
            ((PresenterListener) listener).notifyShown();
        }

        // The provider's vendor name is what AdConfigManager is told was shown.
        String providerName = adProvider.adProviderEntity.vendor;
        AdConfigManager.getInstance().onProviderShown(providerName);

        status.success = true;
        return status;
    }

    /**
     * Template-rendering native providers return their own view, and no placement binding happens
     * for them. Other native providers have layoutConfig bound to the container and the ad data,
     * and then wrap those views with the clickable set. Banners supply their own view. Returns
     * null when no provider is loaded, when native data is missing, or for an unknown kind.
     */
    public View createAdView(Context context, ViewGroup container) {
        AdProvider adProvider = this.getLoadedProvider();
        if (adProvider == null) {
            logger.error("No ad provider is loaded, return null as AdView");
            return null;
        }

        if (adProvider instanceof BaseNativeAdProvider) {
            BaseNativeAdProvider adProvider2 = (BaseNativeAdProvider) adProvider;
            // The presenter entity is applied to the provider only once it is marked resolved.
            if (presenterInfo.resolved) {
                adProvider2.applyPresenter(context, presenterInfo);
            }

            // Set before both native paths, so the placement always knows which provider entity it
            // is showing.
            layoutConfig.adData = adProvider2.adProviderEntity;

            if (adProvider2.isTemplateRender()) {
                View nativeView = adProvider2.createAdView(context, (AdViewHolder) null);
                return nativeView;
            }

            NativeAdData nativeAdData = adProvider2.nativeAdData;
            if (nativeAdData == null) {
                logger.error("Native ad data is null, return null as AdView");
                return null;
            }

            // The views must be bound before bindData fills them and before buildClickableViews
            // collects them.
            layoutConfig.bindViews(context, container);

            layoutConfig.bindData(context, nativeAdData);

            View adView = adProvider2.createAdView(context, layoutConfig.buildClickableViews());

            ViewGroup coverContainer = adView.findViewById(
                    layoutConfig.getCoverContainerId());
            // An empty cover area is set to GONE so that it takes no space in the layout.
            if (coverContainer != null && coverContainer.getChildCount() <= 0) {
                coverContainer.setVisibility(View.GONE);
            }

            ViewAdPlacement adPlacement = (ViewAdPlacement) layoutConfig;

            // The flash effect is toggled only when the primary button is a FlashButton, following
            // the placement's ad config.
            Button primary = adView.findViewById(R.id.btn_primary);
            if (primary instanceof FlashButton) {
                ((FlashButton) primary).setFlashEnabled(
                        AdConfigHelper.isFlashEffectEnabled(layoutConfig.adConfig));
            }
            return adView;
        } else if (adProvider instanceof BaseAdProvider) {
            BaseAdProvider abstractBannerAdProvider = (BaseAdProvider) adProvider;

            View convertView = abstractBannerAdProvider.getAdView(context);

            // The banner placement is told about the provider's view before showAd adds it to the
            // container.
            containerHelper.onViewAttached(convertView);
            return convertView;
        }

        logger.error("Unsupported ad provider, return null as AdView. Ad Provider: "
                + adProvider);
        return null;
    }

    /**
     * Swaps the presenter entity and rebuilds both placements through FeatureToggles. The pair's
     * first element must be a TemplateAdPlacement and its second a SimpleAdPlacement, or the casts
     * throw.
     */
    @SuppressWarnings("unused")
    public void setPresenterEntity(Context context, AdPresenterEntity presenter) {
        LOG.debug("Change adPresenterStr from "
                + this.presenterInfo + "" + presenter);

        this.presenterInfo = presenter;
        Pair pair = FeatureToggles.getInstance()
                .createPlacements(context, presenter);
        layoutConfig = (TemplateAdPlacement) pair.first;
        containerHelper = (SimpleAdPlacement) pair.second;

        AdProvider adProvider = this.getLoadedProvider();
        if (adProvider instanceof BaseNativeAdProvider) {
            BaseNativeAdProvider adProvider2 = (BaseNativeAdProvider) adProvider;

            // A template provider takes the new layout id and view ids. If it has already loaded,
            // rebindView renders it again with them.
            if (adProvider2.isTemplateRender()) {
                adProvider2.layoutId = layoutConfig.getLayoutId();
                adProvider2.viewIds = layoutConfig.buildViewIds();
                if (adProvider2.loaded) {
                    adProvider2.rebindView();
                }
            }

            // Recomputed because the id depends on presenterInfo, which was just replaced. This is
            // done only for native providers.
            String uniqueString = AdConfigManager.getInstance()
                    .getUniqueId(presenterInfo, adProvider.adProviderEntity);
            adProvider2.uniqueId = uniqueString;
        }
    }

}
