/*
 * Carries a banner load error code onto the provider's handler and reports it to the callback as a
 * message; for example, a code of 5 arrives as "ErrorCode: 5".
 */
package mediation.applovin.adapter;

import app.framework.common.ads.provider.callback.AdProviderCallback;

public class BannerErrorRunnable implements Runnable {

    public final BannerLoadListener provider;
    public final int errorCode;

    public BannerErrorRunnable(BannerLoadListener provider, int errorCode) {
        this.provider = provider;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        AdProviderCallback listener = BannerAdProvider.getErrorListener(provider.provider);
        listener.onAdFailedToLoad("ErrorCode: " + errorCode);
    }
}
