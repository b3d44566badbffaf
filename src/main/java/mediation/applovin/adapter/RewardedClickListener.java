/*
 * Receives clicks on a showing rewarded ad and posts a RewardedClickRunnable to the provider's
 * handler, so the click reaches the callback on the thread that built the provider.
 */
package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public class RewardedClickListener implements AppLovinAdClickListener {
    public final RewardedVideoProvider provider;

    public RewardedClickListener(RewardedVideoProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // This method is invoked when an ad is clicked.
        RewardedVideoProvider.LOG.debug("adClicked");
        RewardedVideoProvider.getHandler(provider).post(new RewardedClickRunnable(this));
    }
}
