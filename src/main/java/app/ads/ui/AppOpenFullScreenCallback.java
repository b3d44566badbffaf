/*
 * Relays the full-screen events of a shown app-open ad to the manager and to a show listener.
 */
package app.ads.ui;

import android.app.Activity;

import com.rennonix.paintist.ads.AppOpenAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenFullScreenCallback extends FullScreenContentCallback{
    public final AppOpenAdManager manager;
    public final Activity activity;
    public final AppOpenAdManager.ShowCallback listener;

    public AppOpenFullScreenCallback(AppOpenAdManager manager, Activity activity, AppOpenAdManager.ShowCallback listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clears the consumed ad and starts fetching a fresh one before telling the listener the
        // ad closed.
        AppOpenAdManager.setAppOpenAd(manager, null);
        manager.fetchAds(activity);
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A null error skips logging but still reports the failure to the listener.
        if (adError != null) {
            AppOpenAdManager.LOG.error(adError.getCode() + ", " + adError.getMessage());
        }
        listener.onAdShowFailed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The ad is cleared as soon as it is shown, so the manager no longer holds it while it is
        // on screen.
        AppOpenAdManager.setAppOpenAd(manager, null);
        listener.onAdShown();
    }
}
