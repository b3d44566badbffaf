/*
 * Loads and shows a single Admob app-open ad. loadAd starts an asynchronous portrait load with an
 * AppOpenLoadCallback, which stores the ad through setAppOpenAd and reports onAdLoaded. showAd
 * then needs that stored ad and an Activity context, and attaches an AppOpenFullScreenCallback for
 * dismiss, show-failure and impression events. isLoaded only reports whether an ad has been
 * stored.
 */
package app.ads.admob2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.core2.Logger;
import app.framework.common.ads.provider.AppOpenAdProvider;
import ad.entity.ProviderInfo;
import app.base.text.util.StringUtils;

/**
 * Admob AppOpen ad provider impl.
 */
public class AdmobAppOpenAdProvider extends AppOpenAdProvider {
    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////
    public static final Logger LOG = Logger.create("AdmobAppOpenAdAdProvider");

    public String adUnitId;

    /**
     * Set by loadAd and cleared by destroy; appOpenAd is filled by the load callback, not by
     * loadAd itself.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd;

    ///////////////////////////////////////////////////////////////////////////
    // Ctors
    ///////////////////////////////////////////////////////////////////////////
    public AdmobAppOpenAdProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }

    public static AppOpenAd setAppOpenAd(AdmobAppOpenAdProvider provider, AppOpenAd appOpenAd) {
        provider.appOpenAd = appOpenAd;
        return appOpenAd;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public long getAdCacheDuration() {
        // Four hours: 4 × 3,600,000 ms = 14,400,000 ms.
        return 4 * 3600000;
    }

    @Override
    public void loadAd(Context context) {
        LOG.debug("loadAd, provider entity: " + this.adProviderEntity + ", ad unit id:" + adUnitId);

        // A new callback is made for each load, and each one is bound to this provider.
        loadCallback = new AppOpenLoadCallback(this);

        try {
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context,
                    adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
            );
        } catch (Exception e) {
            LOG.exception(e);
            // Only synchronous exceptions from building or starting the request land here;
            // asynchronous load failures arrive through AppOpenLoadCallback.
            callback.onAdFailedToLoad("Exception happened when loadAd, ErrorMsg: " + e.getMessage());
        }
    }

    @Override
    public void destroy(Context context) {
        // Only the callback reference is dropped; appOpenAd is left as it is, so isLoaded keeps
        // its value.
        loadCallback = null;
    }

    @Override
    public void showAd(Context context) {
        StringUtils.logAppend(StringUtils.newBuilder("showAd, provider entity: ").append(this.adProviderEntity)
                .append(", ad unit id:"), adUnitId, LOG);

        if (appOpenAd == null) {
            LOG.error("No mAppOpenAd. Failed to show ad");
            return;
        }

        // show needs an Activity, so a non-Activity context is logged and ignored with no callback
        // fired.
        if (!(context instanceof Activity)) {
            LOG.error("CurrentContext must be Activity");
            return;
        }

        AppOpenFullScreenCallback fullScreenCallback = new AppOpenFullScreenCallback(this);
        appOpenAd.show((Activity) context, fullScreenCallback);
        // onAdShown is reported right after show() is called, apart from the impression that the
        // full-screen callback reports later.
        callback.onAdShown();
    }

    public String getProviderName() {
        return "AppOpen";
    }

    @Override
    public boolean isLoaded() {
        return appOpenAd != null;
    }

}
