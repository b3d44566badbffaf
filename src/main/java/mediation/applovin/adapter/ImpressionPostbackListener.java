/*
 * Receives the result of the impression postback sent by NativeAdProvider.performClick and only
 * logs success or failure; neither outcome reaches the provider's callback.
 */
package mediation.applovin.adapter;

import com.applovin.sdk.AppLovinPostbackListener;

public class ImpressionPostbackListener implements AppLovinPostbackListener {

    public ImpressionPostbackListener(NativeAdProvider provider) {
    }

    @Override
    public void onPostbackFailure(String postbackUrl, int errorCode) {
        NativeAdProvider.LOG.debug("Failed to Post impression.");
    }

    @Override
    public void onPostbackSuccess(String postbackUrl) {
        NativeAdProvider.LOG.debug("Post impression successfully.");
    }
}
