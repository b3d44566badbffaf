/*
 * Holds the app-wide ad setup and makes presenters on request. init stores the application
 * context, the presenter creator and the vendor factories keyed by vendor name, then marks the
 * instance ready; before that, isEnabled and shouldShow return false. createPresenter first hands
 * over a preloaded presenter. Otherwise it checks that the id is enabled, builds providers from
 * the configured flow through the vendor factories, and passes them to the creator. The typed
 * create methods narrow its result and return null on a mismatch.
 */
package app.ad.splash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import ad.presenter.AdPresenter;
import ad.presenter.AdType;
import ad.presenter.ContainerAdPresenter;
import ad.presenter.InterstitialPresenter;
import ad.presenter.RewardedAdManager;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import app.core2.Logger;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.provider.AdProvider;

/**
 * The app's ads: which presenters are on (remote config and the ads debug settings), the vendor
 * factories that make their providers, and the presenters made and preloaded for the screens.
 */
public class FeatureToggles {
    public static final Logger logger = Logger.getLogger("AdController");
    public static final Logger LOG = logger;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile FeatureToggles instance;

    public Context context;
    /**
     * Volatile so that threads other than init's see the ready flag.
     */
    public volatile boolean inited;
    public AdProviderCreator adProviderFactory;
    /**
     * Maps vendor name to factory and is filled in init; a later factory with the same vendor name
     * replaces the earlier one.
     */
    public final Map<String, AdProviderFactory> providerFactories = new HashMap<>();
    /**
     * Maps presenter id to a presenter whose load preload started; createPresenter removes the
     * entry when it hands the presenter out.
     */
    public final Map<String, AdPresenter> preloadedPresenters = new HashMap<>();

    public static FeatureToggles getInstance() {
        if (instance == null) {
            synchronized (FeatureToggles.class) {
                if (instance == null) {
                    instance = new FeatureToggles();
                }
            }
        }
        return instance;
    }

    /** Sets up the ads with the app's presenter creator and its vendors' factories. */
    public void init(Context context, AdProviderCreator adProviderFactory, List<AdVendorProviderFactory> factories) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.adProviderFactory = adProviderFactory;
        AdConfigManager.getInstance().init(this.context);
        for (AdVendorProviderFactory factory : factories) {
            providerFactories.put(factory.vendorName, factory);
        }
        // Set last, so isEnabled stays false until the config manager and factories are in place.
        inited = true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both yield false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The type of a presenter, by the prefix of its id. */
    public static AdType getAdType(String presenterId) {
        // The prefixes are checked in this order. Example: "I_EnterApp" gives Interstitial, and an
        // id with none of these prefixes is NativeAndBanner.
        if (presenterId.startsWith("I_")) {
            return AdType.Interstitial;
        } else if (presenterId.startsWith("R_")) {
            return AdType.RewardedVideo;
        } else if (presenterId.startsWith("S_")) {
            return AdType.Splash;
        } else if (presenterId.startsWith("AO_")) {
            return AdType.AppOpen;
        }
        return AdType.NativeAndBanner;
    }

    public boolean isEnabled(String presenterId) {
        return isEnabled(presenterId, getAdType(presenterId));
    }

    public boolean isEnabled(String presenterId, AdType adType) {
        return inited && AdConfigHelper.isAdVendorEnabled(new AdPresenterEntity(presenterId, adType));
    }

    public boolean shouldShow(String presenterId, AdType adType) {
        return inited && AdRules.canShow(new AdPresenterEntity(presenterId, adType));
    }

    /** Whether a presenter preloaded for the id has its ad. */
    public boolean isReady(String presenterId) {
        AdPresenter presenter = preloadedPresenters.get(presenterId);
        // An id that was never preloaded, or whose preloaded presenter createPresenter already
        // took, gives false.
        return presenter != null && presenter.isLoaded();
    }

    /** Loads a presenter's ad ahead; the next presenter made for the id is this one. */
    public void preload(Context context, String presenterId) {
        // A second preload for an id whose presenter is still held does nothing.
        if (preloadedPresenters.containsKey(presenterId)) {
            return;
        }
        AdPresenter presenter = createPresenter(context, presenterId);
        // A null presenter (disabled id or no providers) is not stored, so a later preload tries
        // again.
        if (presenter != null) {
            preloadedPresenters.put(presenterId, presenter);
            presenter.loadAd(context);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends AdPresenter> T createPresenter(Context context, String presenterId) {
        // A preloaded presenter is handed out without the enable check below. Removing it means
        // the next call for the id builds a new presenter.
        AdPresenter preloaded = preloadedPresenters.remove(presenterId);
        if (preloaded != null) {
            return (T) preloaded;
        }
        if (!isEnabled(presenterId)) {
            logger.debug("Not enabled, presenter: " + presenterId);
            return null;
        }
        AdPresenterEntity entity = new AdPresenterEntity(presenterId, getAdType(presenterId));
        AdProvider[] providers = createAdProviders(context, entity);
        // Null means the config has no provider entries; an empty array means every entry was
        // skipped.
        if (providers == null || providers.length == 0) {
            logger.warn("No provider for " + entity);
            return null;
        }
        // The unchecked cast to T fails with ClassCastException at the caller's assignment if the
        // creator made a different presenter kind.
        return (T) adProviderFactory.createPresenter(context, entity, providers);
    }

    public ContainerAdPresenter createAdPresenter(Context context, String presenterId) {
        AdPresenter presenter = createPresenter(context, presenterId);
        return presenter instanceof ContainerAdPresenter ? (ContainerAdPresenter) presenter : null;
    }

    public InterstitialPresenter createInterstitialPresenter(Context context, String presenterId) {
        AdPresenter presenter = createPresenter(context, presenterId);
        return presenter instanceof InterstitialPresenter ? (InterstitialPresenter) presenter : null;
    }

    public RewardedAdManager createRewardedAdManager(Context context, String presenterId) {
        AdPresenter presenter = createPresenter(context, presenterId);
        return presenter instanceof RewardedAdManager ? (RewardedAdManager) presenter : null;
    }

    /** The providers of the presenter's flow whose vendors are set up and on. */
    public AdProvider[] createAdProviders(Context context, AdPresenterEntity entity) {
        ProviderInfo[] providerInfos = AdConfigHelper.getProviderEntities(entity);
        if (providerInfos == null) {
            return null;
        }
        List<AdProvider> providers = new ArrayList<>();
        for (ProviderInfo providerInfo : providerInfos) {
            // Providers keep their config order. A vendor with no registered factory is logged and
            // skipped.
            AdProviderFactory factory = providerFactories.get(providerInfo.vendor);
            if (factory == null) {
                logger.warn("No factory for vendor " + providerInfo.vendor);
                continue;
            }
            // Only AdVendorProviderFactory instances get this extra check; other factories go
            // straight on to createAdProvider.
            if (factory instanceof AdVendorProviderFactory
                    && !((AdVendorProviderFactory) factory).canCreateAdProvider(context, providerInfo)) {
                continue;
            }
            AdProvider provider = factory.createAdProvider(context, entity, providerInfo);
            if (provider != null) {
                providers.add(provider);
            }
        }
        return providers.toArray(new AdProvider[0]);
    }

    public Pair<TemplateAdPlacement, SimpleAdPlacement> createPlacements(Context context, AdPresenterEntity entity) {
        // The template placement comes from the presenter creator, while the simple one is built
        // directly; both use the entity's displayId.
        return new Pair<>(adProviderFactory.createAdLoader(context, entity.displayId),
                new SimpleAdPlacement(context, entity.displayId));
    }
}
