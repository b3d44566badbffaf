/*
 * Relays interstitial SDK events to the provider's callback and logs each with the provider
 * entity. Close, load, failure and impression map one to one. onAdOpened is only logged, and
 * leaving the application is what counts as a click.
 */
package app.ads.admob2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.base.text.util.StringUtils;

public class InterstitialAdListener2 extends AdListener {

    public final AdmobInterstitialAdProvider owner;

    public InterstitialAdListener2(AdmobInterstitialAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdClosed, "), owner.adProviderEntity,
                AdmobInterstitialAdProvider.LOG);
        owner.callback.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdFailedToLoad ").append(owner.adProviderEntity).append(", Message"),
                loadAdError == null
                        ? "null"
                        : loadAdError.getMessage(), AdmobInterstitialAdProvider.LOG);

        // A null error yields the literal message null instead of a NullPointerException.
        owner.callback.onAdFailedToLoad(loadAdError != null ? loadAdError.getMessage() : "null");
    }

    @Override
    public void onAdImpression() {
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdImpression, "), owner.adProviderEntity,
                AdmobInterstitialAdProvider.LOG);
        owner.callback.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdLoaded, "), owner.adProviderEntity,
                AdmobInterstitialAdProvider.LOG);
        owner.callback.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        // Opening is only logged, since onAdShown was already reported by showAd.
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdOpened "), owner.adProviderEntity,
                AdmobInterstitialAdProvider.LOG);
    }

    @Override
    public void onAdLeftApplication() {
        AdmobInterstitialAdProvider.LOG.debug("==> onAdLeftApplication " + owner.adProviderEntity + " and it is clicked.");
        // Clicks are inferred from leaving the app, so a tap that keeps the user inside the app is
        // not reported as a click.
        owner.callback.onAdClicked();
    }

}
