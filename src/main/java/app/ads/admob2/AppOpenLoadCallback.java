/*
 * Receives the asynchronous app-open load result. On success it stores the ad on the provider
 * before reporting onAdLoaded, so isLoaded is already true when listeners react. On failure it
 * passes the error's string form to onAdFailedToLoad.
 */
package app.ads.admob2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdmobAppOpenAdProvider owner;

    public AppOpenLoadCallback(AdmobAppOpenAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAppOpenAdFailedToLoad(LoadAdError error) {
        owner.callback.onAdFailedToLoad(error.toString());
    }

    @Override
    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        AdmobAppOpenAdProvider.setAppOpenAd(owner, appOpenAd);
        owner.callback.onAdLoaded();

        AdmobAppOpenAdProvider.LOG.debug("onAppOpenAdLoaded");
    }

}
