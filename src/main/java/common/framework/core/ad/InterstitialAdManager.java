package common.framework.core.ad;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.entity.AdPresenterEntity;
import ad.presenter.InterstitialPresenter;
import app.ad.splash.FeatureToggles;
import app.framework.common.ads.provider.AdProvider;

/** Keeps the interstitials loaded ahead, one presenter per placement, until they are shown. */
public class InterstitialAdManager {
    public static volatile InterstitialAdManager instance;
    public final Context context;
    public final Map<String, InterstitialPresenter> adPresenters = new HashMap<>();

    public InterstitialAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(context);
                }
            }
        }
        return instance;
    }

    /** Loads the placement's interstitial, in place of one loaded before. */
    public void load(AdPresenterEntity entity) {
        InterstitialPresenter old = adPresenters.remove(entity.displayId);
        if (old != null) {
            old.destroy(context);
        }
        InterstitialPresenter presenter = FeatureToggles.getInstance().createInterstitialPresenter(context, entity.sourceId);
        if (presenter != null) {
            adPresenters.put(entity.displayId, presenter);
            presenter.loadAd(context);
        }
    }

    public boolean isLoaded(AdPresenterEntity entity) {
        InterstitialPresenter presenter = adPresenters.get(entity.displayId);
        return presenter != null && presenter.isLoaded();
    }

    /** Whether the loaded ad has been kept longer than its vendor lets it be shown. */
    public boolean isTimeout(AdPresenterEntity entity) {
        InterstitialPresenter presenter = adPresenters.get(entity.displayId);
        AdProvider provider = presenter == null ? null : presenter.getLoadedProvider();
        return provider != null && provider.isExpired();
    }

    /** Shows the loaded ad once; the placement loads anew next time. */
    public void show(AdPresenterEntity entity, Activity activity) {
        InterstitialPresenter presenter = adPresenters.remove(entity.displayId);
        if (presenter != null) {
            presenter.showAd(activity);
        }
    }
}
