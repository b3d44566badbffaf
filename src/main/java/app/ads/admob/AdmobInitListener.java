/*
 * Completion listener passed to MobileAds.initialize when the app id came from the manifest. On
 * completion it sets the provider's initialized2 flag whatever the InitializationStatus holds,
 * which makes the provider ready.
 */
package app.ads.admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Listener for MobileAds.initialize()'s result
 */
public class AdmobInitListener implements OnInitializationCompleteListener {

    public final AdmobAdProvider adProvider;

    public AdmobInitListener(AdmobAdProvider adProvider) {
        this.adProvider = adProvider;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        AdmobAdProvider.LOG.debug("Admob inited callback");
        AdmobAdProvider.setInitialized2(adProvider, true);
    }
}
