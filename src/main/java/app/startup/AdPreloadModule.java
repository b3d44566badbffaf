package app.startup;

import android.app.Application;

import ad.facebook.FacebookAdProvider;
import ad.mopub.MoPubAdVendor;
import ads.applovin.ApplovinMaxProviderFactory;
import app.ad.splash.FeatureToggles;
import app.ads.admob.AdmobAdProvider;
import app.ads.ui.AdViewFactory;

import java.util.Arrays;

/**
 * Sets up the ads with the app's presenter creator and the factories of its ad vendors.
 */
public class AdPreloadModule extends AppModule {

    @Override
    public void onAppCreate(Application application) {
        FeatureToggles.getInstance().init(application, new AdViewFactory(), Arrays.asList(
                new AdmobAdProvider(), new MoPubAdVendor(), new FacebookAdProvider(), new ApplovinMaxProviderFactory()));
    }
}
