/*
 * Translates the Facebook SDK's interstitial events into calls on the owning
 * InterstitialAdProvider's callback: clicks, loads, load errors, dismissal reported as closed, and
 * impressions. The display event is only logged, because InterstitialAdProvider.showAd reports the
 * shown state itself right after calling show.
 */
package provider.facebook.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.base.text.util.StringUtils;

public class InterstitialAdListener2 implements InterstitialAdListener {

    public final InterstitialAdProvider provider;

    public InterstitialAdListener2(InterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdClicked(Ad ad) {
        InterstitialAdProvider.logger.info("==> onAdClicked");
        this.provider.callback.onAdClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        InterstitialAdProvider.logger.debug("==> onAdLoaded");
        this.provider.callback.onAdLoaded();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Null when the SDK supplies no error; otherwise a string such as "errorCode: 5,
        // errorMessage: text", which goes both to the log and to onAdFailedToLoad.
        String errorMessage = null;
        if (error != null) {
            errorMessage = new StringBuilder().append("errorCode: ").append(error.getErrorCode())
                    .append(", errorMessage: ").append(error.getErrorMessage()).toString();
        }
        StringUtils.concatAndLog("==> onError, Error Msg: ", errorMessage, InterstitialAdProvider.logger);
        this.provider.callback.onAdFailedToLoad(errorMessage);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        InterstitialAdProvider.logger.debug("==> onInterstitialDismissed");
        this.provider.callback.onAdClosed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        InterstitialAdProvider.logger.debug("==> onInterstitialDisplayed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        InterstitialAdProvider.logger.info("==> onLoggingImpression");
        this.provider.callback.onAdImpression();
    }
}
