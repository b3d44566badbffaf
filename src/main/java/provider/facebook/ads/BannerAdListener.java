/*
 * Forwards the Facebook SDK's banner events to the owning BannerAdProvider's callback, logging
 * each one through that provider's shared logger. Clicks, loads, failures and impressions map one
 * to one onto callback methods. A new listener is built on each BannerAdProvider.loadAd call, so
 * events always reach the provider that started the request.
 */
package provider.facebook.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class BannerAdListener implements AdListener {

    public final BannerAdProvider provider;

    public BannerAdListener(BannerAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdClicked(Ad ad) {
        BannerAdProvider.logger.debug("onAdOpened");
        provider.callback.onAdClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        BannerAdProvider.logger.debug("onAdLoaded");
        provider.callback.onAdLoaded();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Stays null when the SDK passes no error, and the callback then receives null as the
        // failure message; otherwise it reads like "errorCode: 5, errorMessage: text".
        String errorMessage = null;
        if (error != null) {
            errorMessage = new StringBuilder().append("errorCode: ").append(error.getErrorCode())
                    .append(", errorMessage: ").append(error.getErrorMessage()).toString();
        }
        BannerAdProvider.logger.debug(new StringBuilder().append("Failed to load Facebook banner, ").append(errorMessage).append("")
                .append(provider.placementId).toString());
        provider.callback.onAdFailedToLoad(errorMessage);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        BannerAdProvider.logger.debug("onLoggingImpression");
        provider.callback.onAdImpression();
    }
}
