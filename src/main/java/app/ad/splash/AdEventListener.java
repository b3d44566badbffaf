/*
 * Callbacks for an ad presenter's lifecycle, each receiving the entity the event concerns;
 * AdEventDispatcher implements it to relay every event.
 */
package app.ad.splash;

import ad.entity.AdPresenterEntity;

public interface AdEventListener {

    void onAdLoaded(AdPresenterEntity adPresenterEntity);

    void onAdShown(AdPresenterEntity adPresenterEntity);

    void onAdDismissed(AdPresenterEntity adPresenterEntity);

    void onAdClicked(AdPresenterEntity adPresenterEntity);

    void onAdImpressed(AdPresenterEntity adPresenterEntity);

    void onAdFailedToLoad(AdPresenterEntity adPresenterEntity);

    void onAdRequested(AdPresenterEntity adPresenterEntity);
}
