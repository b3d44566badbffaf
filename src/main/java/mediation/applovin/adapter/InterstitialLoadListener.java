package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.base.text.util.StringUtils;

/**
 * Load results for InterstitialAdProvider. The received ad is kept on the provider because show
 * renders it later.
 */
public class InterstitialLoadListener implements AppLovinAdLoadListener {

    public final InterstitialAdProvider provider;

    public InterstitialLoadListener(InterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is loaded and it is now ready to be displayed.
        InterstitialAdProvider.setLoadedAd(provider, appLovinAd);
        // The ad is stored before the loaded event is posted, so a show started from onAdLoaded
        // finds it.
        InterstitialAdProvider.LOG.debug("==> onAdReceive");
        InterstitialAdProvider.getHandler(provider).post(new InterstitialLoadedRunnable(this));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // This method is invoked when an error occurred while loading an ad.
        StringUtils.logWithCode("==> onAdFail, errorCode: ", errorCode, InterstitialAdProvider.LOG);
        InterstitialAdProvider.getHandler(provider).post(new InterstitialErrorRunnable(this, errorCode));
    }
}
