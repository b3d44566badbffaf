/*
 * Wraps a MaxInterstitialAd for one ad unit. loadAd needs an Activity and builds a new ad object
 * with a MaxInterstitialListener that reports load, failure, click and close to callback before
 * the load starts. showAd displays the ad only once the SDK reports it ready. destroy releases the
 * SDK object and listener.
 */
package ads.applovin.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import app.base.text.util.StringUtils;
import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;

public class MaxInterstitialAdProvider extends BaseInterstitialAdProvider {

    public static final Logger logger = Logger.getLogger("ApplovinMaxInterstitialAdProvider");
    public String adUnitId;

    public MaxInterstitialAd interstitialAd;
    public MaxAdListener listener;

    public MaxInterstitialAdProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }


    @Override
    public long getAdCacheDuration() {
        // 60 * 30 * 1000 = 1,800,000 ms, a 30-minute cache lifetime.
        return 60 * 30 * 1000;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void loadAd(final Context context) {
        StringUtils.log(StringUtils.buildMessage("loadAd, provider entity: ").append(adProviderEntity).append(", ad unit id:"), adUnitId, logger);
        Activity activity;
        // MaxInterstitialAd needs an Activity. Other contexts end the load with
        // callback.onAdFailedToLoad.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            logger.warn("CurrentContext must be activity");
            callback.onAdFailedToLoad("CurrentContext must be activity");
            return;
        }
        // Each loadAd call replaces the previous ad object and listener references with new ones.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        listener = new MaxInterstitialListener(this);
        interstitialAd.setListener(listener);
        callback.onAdLoading();
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(Context context) {
        StringUtils.log(StringUtils.buildMessage("showAd, provider entity: ").append(adProviderEntity).append(", ad unit id:"), adUnitId, logger);
        // If no ad was loaded, destroy ran, or the ad is not ready yet, nothing is shown and no
        // callback fires.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            // onAdShown is reported only when isReady allowed showAd.
            callback.onAdShown();
        }
    }

    @Override
    public void destroy(Context context) {
        // Only the SDK object and listener are cleared. The destroyed flag and adProviderListener
        // stay as they were, so a later loadAd can build a new ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        listener = null;
    }
}
