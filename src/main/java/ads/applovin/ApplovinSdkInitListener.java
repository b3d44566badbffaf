/*
 * Receives the AppLovin SDK initialization callback, which only logs a debug message;
 * initVendorSdk creates one per call and the factory argument is not kept.
 */
package ads.applovin;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class ApplovinSdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public ApplovinSdkInitListener(@SuppressWarnings("unused") final BaseApplovinProviderFactory factory) {
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        BaseApplovinProviderFactory.logger.debug("AppLovin SDK is initialized, start loading ads");
    }
}
