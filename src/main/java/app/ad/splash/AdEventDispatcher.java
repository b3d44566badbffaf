/*
 * Fans ad lifecycle events out to a process-wide list of listeners. It is an AdEventListener
 * itself, so callers can report to this one object. getInstance lazily creates the single instance
 * using double-checked locking on the volatile field. Each callback forwards the same entity to
 * every registered listener in list order.
 */
package app.ad.splash;

import java.util.ArrayList;
import java.util.List;

import ad.entity.AdPresenterEntity;

public class AdEventDispatcher implements AdEventListener {
    /**
     * volatile lets the unlocked first null check in getInstance see a fully constructed instance.
     */
    public static volatile AdEventDispatcher instance;

    /**
     * Plain ArrayList with no locking. Adding or removing a listener while a dispatch loop
     * iterates throws ConcurrentModificationException, and an exception from one listener stops
     * delivery to those after it.
     */
    public List<AdEventListener> listeners = new ArrayList<>();

    public static AdEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdEventDispatcher.class) {
                if (instance == null) {
                    instance = new AdEventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAdLoaded(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdLoaded(adPresenterEntity);
        }
    }

    @Override
    public void onAdShown(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdShown(adPresenterEntity);
        }
    }

    @Override
    public void onAdDismissed(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdDismissed(adPresenterEntity);
        }
    }

    @Override
    public void onAdClicked(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdClicked(adPresenterEntity);
        }
    }

    @Override
    public void onAdImpressed(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdImpressed(adPresenterEntity);
        }
    }

    @Override
    public void onAdFailedToLoad(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdFailedToLoad(adPresenterEntity);
        }
    }

    @Override
    public void onAdRequested(AdPresenterEntity adPresenterEntity) {
        for (AdEventListener listener : listeners) {
            listener.onAdRequested(adPresenterEntity);
        }
    }
}
