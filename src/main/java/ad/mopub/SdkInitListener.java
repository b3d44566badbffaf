/*
 * Receives the finished event of the MoPub initialization that initVendorSdk starts, and only logs
 * it.
 */
package ad.mopub;

import com.mopub.common.SdkInitializationListener;

public class SdkInitListener implements SdkInitializationListener {

    public SdkInitListener(MoPubAdVendor vendor) {
    }

    @Override
    public void onInitializationFinished() {
        MoPubAdVendor.LOG.debug("==> onInitializationFinished");
    }

}
