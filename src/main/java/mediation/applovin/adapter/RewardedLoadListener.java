package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import app.base.text.util.StringUtils;

/**
 * Preload results for RewardedVideoProvider. Both outcomes move onto the provider's handler before
 * any listener is called.
 */
public class RewardedLoadListener implements AppLovinAdLoadListener {
    public final RewardedVideoProvider provider;

    public RewardedLoadListener(RewardedVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is loaded and it is now ready to be displayed.
        RewardedVideoProvider.LOG.debug("adReceived");
        RewardedVideoProvider.getHandler(provider).post(new RewardedLoadedRunnable(this));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // This method is invoked when an ad failed to load.
        String errorMessage = StringUtils.buildWithCode("onAdError, ErrorCode: ", errorCode);
        // The message is built once and used for both the log and the failure report.
        RewardedVideoProvider.LOG.debug(errorMessage);
        RewardedVideoProvider.getHandler(provider).post(new RewardedErrorRunnable(this, errorMessage));
    }
}
