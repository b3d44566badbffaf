package app.startup;

import android.app.Application;

import ad.facebook.FacebookAdProvider;
import ad.mopub.MoPubAdVendor;
import ads.applovin.ApplovinMaxProviderFactory;
import app.ad.splash.AdConfigHelper;
import app.ad.splash.AdProviderFactory;
import app.ad.splash.AdVendorProviderFactory;
import app.ad.splash.FeatureToggles;
import app.ads.admob.AdmobAdProvider;
import app.ads.ui.AdRemoteConfig;
import app.ads.ui.AdViewFactory;

import com.rennonix.paintist.ads.AppOpenAdManager;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

/**
 * Sets up the ads with the app's presenter creator and the factories of its ad vendors; once the
 * remote config is read, starts the vendors it gives init data for and hands the app-open ad its
 * unit ids.
 */
public class AdPreloadModule extends AppModule {

    @Override
    public void onAppCreate(Application application) {
        FeatureToggles.getInstance().init(application, new AdViewFactory(), Arrays.asList(
                new AdmobAdProvider(), new MoPubAdVendor(), new FacebookAdProvider(), new ApplovinMaxProviderFactory()));
    }

    @Override
    public void onRemoteConfigReady(Application application) {
        JSONObject vendorInitData = AdConfigHelper.getVendorInitData();
        for (Map.Entry<String, AdProviderFactory> entry : FeatureToggles.getInstance().providerFactories.entrySet()) {
            if (vendorInitData != null && vendorInitData.has(entry.getKey())) {
                ((AdVendorProviderFactory) entry.getValue()).initVendor(application);
            }
        }
        AppOpenAdManager.getInstance().setUnitIds(AdRemoteConfig.getAppOpenAdUnitIds());
    }

    @Override
    public void onRemoteConfigRefreshed(Application application) {
        onRemoteConfigReady(application);
    }
}
