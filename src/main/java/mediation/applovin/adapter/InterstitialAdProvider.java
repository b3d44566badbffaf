/*
 * Loads and shows an AppLovin interstitial. loadAd requests an ad from the SDK's ad service: by
 * zone id when adUnitId is set, and by the interstitial size otherwise. Its
 * InterstitialLoadListener stores the received ad through setLoadedAd and posts the result to this
 * provider's handler. showAd builds a dialog, attaches display and click listeners that also post
 * to the handler, and renders whatever loadedAd holds, so it relies on an earlier successful load.
 */
package mediation.applovin.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import app.core2.Logger;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import app.base.text.util.StringUtils;

public class InterstitialAdProvider extends BaseInterstitialAdProvider {

    public static final Logger LOG = Logger.getLogger("ApplovinInterstitialAdProvider");

    /**
     * Bound to the Looper of the constructing thread; load, click and dismiss events are all
     * re-posted through it.
     */
    public Handler handler = new Handler();
    public String adUnitId;

    public InterstitialAdProvider(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }

    /**
     * Set by InterstitialLoadListener.adReceived and read by showAd; destroy sets it back to null.
     */
    public AppLovinAd loadedAd;
    public AppLovinAdLoadListener loadListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;

    public static Handler getHandler(InterstitialAdProvider provider) {
        return provider.handler;
    }

    /**
     * Called by InterstitialLoadListener.adReceived before the loaded runnable is posted, so the
     * ad is already stored when onAdLoaded reaches the callback.
     */
    public static AppLovinAd setLoadedAd(InterstitialAdProvider provider, AppLovinAd loadedAd) {
        provider.loadedAd = loadedAd;
        return loadedAd;
    }

    @Override
    public void loadAd(Context context) {
        LOG.debug(StringUtils.newBuilder("loadAd, provider entity: ").append(adProviderEntity).append(", ad unit id:").append(adUnitId).toString());

        loadListener = new InterstitialLoadListener(this);
        // onAdLoading is sent before the request, so it always precedes the posted loaded or
        // failed event.
        callback.onAdLoading();

        if (TextUtils.isEmpty(adUnitId)) {
            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener);
        } else {
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(adUnitId, this.loadListener);
        }
    }

    @Override
    public void showAd(Context context) {
        LOG.debug(StringUtils.newBuilder("showAd, provider entity: ").append(adProviderEntity).append(", ad unit id:").append(adUnitId).toString());

        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);


        displayListener = new InterstitialDisplayListener(this);
        interstitialAdDialog.setAdDisplayListener(displayListener);

        clickListener = new InterstitialClickListener(this);
        interstitialAdDialog.setAdClickListener(clickListener);

        interstitialAdDialog.showAndRender(loadedAd);

        // onAdShown is reported as soon as showAndRender returns. It does not wait for the SDK's
        // adDisplayed, which only logs.
        callback.onAdShown();
    }

    @Override
    public void destroy(Context context) {
        if (loadedAd != null) {
            loadedAd = null;
        }

        loadListener = null;
        displayListener = null;
        clickListener = null;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public long getAdCacheDuration() {
        // 1,800,000 ms, that is 30 minutes.
        return 1800000L;
    }

}
