/*
 * Receives AppLovin banner clicks, logs them and posts a BannerClickedRunnable to the provider's
 * handler, so the click callback runs on that handler's thread.
 */
package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public class BannerClickListener implements AppLovinAdClickListener {

    public final BannerAdProvider provider;

    public BannerClickListener(BannerAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        BannerAdProvider.LOG.debug("==> adClicked");
        BannerAdProvider.getHandler(provider).post(new BannerClickedRunnable(this));
    }
}
