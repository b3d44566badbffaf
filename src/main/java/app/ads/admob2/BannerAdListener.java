/*
 * Forwards banner SDK events to the provider's callback through its static getters and logs each
 * one; a null load error is reported as the text null.
 */
package app.ads.admob2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.base.text.util.StringUtils;

public class BannerAdListener extends AdListener {

    public final AdmobBannerAdProvider owner;

    public BannerAdListener(AdmobBannerAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        StringUtils.logAppend(StringUtils.newBuilder("==> onAdFailedToLoad ").append(owner.adProviderEntity).append(", Message"),
                loadAdError == null ? "null" : loadAdError.getMessage(), AdmobBannerAdProvider.LOG);

        AdmobBannerAdProvider.getFailedCallback(owner).onAdFailedToLoad(loadAdError != null ? loadAdError.getMessage() : "null");
    }

    @Override
    public void onAdImpression() {
        AdmobBannerAdProvider.LOG.debug("onAdImpression");
        AdmobBannerAdProvider.getImpressionCallback(owner).onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        AdmobBannerAdProvider.LOG.debug("onAdLoaded");
        AdmobBannerAdProvider.getLoadedCallback(owner).onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        AdmobBannerAdProvider.LOG.debug("onAdOpened");
        // onAdOpened is reported as a click; onAdClicked is not overridden in this listener.
        AdmobBannerAdProvider.getClickCallback(owner).onAdClicked();
    }
}
