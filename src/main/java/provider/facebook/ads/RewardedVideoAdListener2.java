/*
 * Relays Facebook SDK rewarded-video events to the owning RewardedVideoAdProvider's callback and
 * grants the reward on completion. Clicks, loads, errors, impressions and closing map onto
 * callback methods. Completion instead goes through the base rewarded callback's owner, so it
 * relies on the provider's callback being a BaseRewardedAdProvider.RewardedCallback and on its
 * adProviderListener being a RewardedAdListener.
 */
package provider.facebook.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseRewardedAdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;
import ad.presenter.RewardedAdListener;
import app.base.text.util.StringUtils;

public class RewardedVideoAdListener2 implements RewardedVideoAdListener {

    public final RewardedVideoAdProvider provider;

    public RewardedVideoAdListener2(RewardedVideoAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onAdClicked(Ad ad) {
        RewardedVideoAdProvider.logger.debug("onRewardedVideoAdOpened. Ad Click.");
        provider.callback.onAdClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        RewardedVideoAdProvider.logger.debug("onRewardedVideoAdLoaded");
        this.provider.callback.onAdLoaded();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Null when the SDK gives no error; otherwise a string such as "errorCode: 5,
        // errorMessage: text".
        String errorMessage = null;
        if (error != null) {
            errorMessage = new StringBuilder().append("errorCode: ").append(error.getErrorCode())
                    .append(", errorMessage: ").append(error.getErrorMessage()).toString();
        }
        StringUtils.concatAndLog("==> onError, Error Msg: ", errorMessage, RewardedVideoAdProvider.logger);
        this.provider.callback.onAdFailedToLoad(errorMessage);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        RewardedVideoAdProvider.logger.debug("onLoggingImpression. ");
        this.provider.callback.onAdImpression();
    }

    @Override
    public void onRewardedVideoClosed() {
        RewardedVideoAdProvider.logger.debug("onRewardedVideoAdClosed.");
        this.provider.callback.onAdClosed();
    }

    @Override
    public void onRewardedVideoCompleted() {
        RewardedVideoAdProvider.logger.debug("onRewardedVideoCompleted.");
        // The owner is read from the callback rather than taken from provider; a callback of any
        // other type makes this cast throw ClassCastException.
        AdProvider p = ((BaseRewardedAdProvider.RewardedCallback) this.provider.callback).owner;
        // A reward is only granted while the request has not timed out
        if (p.requestTimeout) {
            BaseRewardedAdProvider.getLogger().debug("Request already timeout");
        } else {
            // With no listener registered, as after destroy, completion grants nothing.
            AdProviderListener cb = p.adProviderListener;
            if (cb != null) {
                ((RewardedAdListener) cb).onRewarded();
            }
        }
    }
}
