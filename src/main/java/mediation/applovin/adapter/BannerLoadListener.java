package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.base.text.util.StringUtils;

/**
 * Receives banner load results from the SDK and posts them to the provider's handler, so
 * providerCallback runs on that handler's thread.
 */
public class BannerLoadListener implements AppLovinAdLoadListener {

    public final BannerAdProvider provider;

    public BannerLoadListener(BannerAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // This method is invoked when an ad was successfully loaded.
        BannerAdProvider.LOG.debug("==> onAdLoaded");
        BannerAdProvider.getHandler(provider).post(new BannerLoadedRunnable(this));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // This method is invoked when an ad failed to load.
        StringUtils.logWithCode("==> onError, msg: ", errorCode, BannerAdProvider.LOG);
        // The code is copied into the runnable because the failure is reported later.
        BannerAdProvider.getHandler(provider).post(new BannerErrorRunnable(this, errorCode));
    }
}
