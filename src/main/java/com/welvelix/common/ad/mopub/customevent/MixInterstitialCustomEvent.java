/*
 * A MoPub interstitial adapter that turns a line item's server extras into a ConfigObject and can
 * fail the load below a configured app version. It builds one AdProvider with MixAdHelper and
 * wraps it in a MixInterstitialPresenter, whose native layout type is resolved from the config. A
 * MixInterstitialEventListener receives the presenter's events. show then checks whether the
 * loaded provider is ready before asking the presenter to display it. Load failures go to
 * mLoadListener and show failures go to mInteractionListener.
 */
package com.welvelix.common.ad.mopub.customevent;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import app.core2.Logger;
import ad.entity.AdPresenterEntity;
import app.ads.mopub.custom.MixAdHelper;
import app.ads.mopub.custom.MixInterstitialEventListener;
import ad.presenter.AdType;
import ad.presenter.LoadAndShowPresenter;
import ad.presenter.MixInterstitialPresenter;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import app.framework.common.ads.provider.LoadableAdProvider;
import app.config2.ConfigObject;
import app.config2.RemoteConfigInitializer;
import app.framework.common.util.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 混合Custom Event，它将Interstitial广告配置转换为第三方广告。
public class MixInterstitialCustomEvent extends BaseAd {

    public static final Logger logger = Logger.createLogger(MixInterstitialCustomEvent.class.getSimpleName());

    /**
     * Tag passed with each adapter log event so MoPub logs name this class.
     */
    public static final String TAG = MixInterstitialCustomEvent.class.getSimpleName();

    /**
     * Saved in load and reused by show and onInvalidate.
     */
    public Context context;
    /**
     * Created in load after the version and provider checks pass; show reads it directly.
     */
    public MixInterstitialPresenter presenter;
    public PresenterEvents callback;

    @Override
    public void load(Context context, AdData adData) throws Exception {
        this.context = context;
        Map<String, String> extras = adData.getExtras();

        // Every extra is copied as a string; a pair JSONObject rejects is logged and skipped.
        JSONObject jsonObject = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                jsonObject.put(key, extras.get(key));
            } catch (JSONException e) {
                logger.error(e);
            }
        }
        logger.debug("server params:" + jsonObject.toString());

        ConfigObject configObject = RemoteConfigInitializer.getInstance().wrapJsonObject(jsonObject);

        // 判断达到最小版本才去创建AdProvider
        long minVersionCode = configObject.getLong("minVersionCode", 0);
        // Zero or missing disables the gate. For example, a minVersionCode of 50 with installed
        // version 49 reports UNSPECIFIED.
        if (minVersionCode > 0) {
            NetworkUtils.ScoreResult scoreResult =
                    NetworkUtils.getVersionInfo(context, context.getPackageName());
            if (scoreResult == null) {
                String errorMessage = "Version code is null";
                logger.error(errorMessage);
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                return;
            }

            if (scoreResult.versionCode < minVersionCode) {
                logger.debug("Current version code is less than min version code. Current Version Code: " +
                        scoreResult.versionCode + ", minVersionCode: " + minVersionCode);
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                return;
            }
        }

        AdProvider adProvider = MixAdHelper.createAdProvider(context, configObject);
        if (adProvider == null) {
            String errorMessage = "Failed to create AdProvider";
            logger.error(errorMessage);
            mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            return;
        }

        // Defaults to I_MopubMix when the server sends no presenter string.
        String adPresenterString = configObject.getString("adPresenterStr", "I_MopubMix");

        AdPresenterEntity entity = new AdPresenterEntity(adPresenterString, AdType.Interstitial);

        presenter = new MixInterstitialPresenter(context, entity, new AdProvider[]{
                adProvider
        });
        // The layout type may be null; it is resolved together with the provider instance so the
        // presenter can match the two.
        String nativeLayoutType = configObject.getString("nativeLayoutType", null);
        presenter.resolveNativeLayoutType(nativeLayoutType, adProvider);

        // 取消MixInterstitialPresenter自己统计impression
        presenter.skipTracking = true;

        // The callback is installed before loadAd so events raised while loading are delivered.
        callback = new MixInterstitialEventListener(this);
        presenter.callback = callback;
        presenter.loadAd(context);
        // Logged after presenter is set, so getAdNetworkId already returns the display id here.
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, TAG);
    }

    @Override
    public void show() {
        // Relies on load having created the presenter.
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, TAG);

        // 判断是否已有加载完成的广告
        MixInterstitialPresenter presenter = this.presenter;
        AdProvider loadedProvider = presenter.getLoadedProvider();
        boolean isLoaded;
        // Provider types are tested in this order, so a provider that matches more than one type
        // takes the first branch that fits.
        if (loadedProvider == null) {
            MixInterstitialPresenter.logger.debug("No Loaded Provider, isLoaded: false");
            isLoaded = false;
        } else if (loadedProvider instanceof BaseInterstitialAdProvider) {
            // Interstitial providers must also be recognized by the presenter. Only then is their
            // own isLoaded consulted through LoadableAdProvider.
            AdProvider provider = presenter.getLoadedProvider();
            if (provider == null) {
                LoadAndShowPresenter.LOG3.debug("No Loaded Provider\uff0cisLoaded return false");
                isLoaded = false;
            } else if (presenter.isRecognizedProvider(provider)) {
                isLoaded = ((LoadableAdProvider) provider).isLoaded();
            } else {
                LoadAndShowPresenter.LOG3.debug("Unrecognized adProvider\uff0cisLoaded return false. AdProvider: " + provider);
                isLoaded = false;
            }
        } else if (loadedProvider instanceof BaseNativeAdProvider) {
            // Native and base providers expose readiness through their loaded flag instead.
            isLoaded = ((BaseNativeAdProvider) loadedProvider).loaded;
        } else if (loadedProvider instanceof BaseAdProvider) {
            isLoaded = ((BaseAdProvider) loadedProvider).loaded;
        } else {
            MixInterstitialPresenter.logger.debug("Unrecognized ad provider, isLoaded: false ");
            isLoaded = false;
        }

        if (isLoaded) {
            // A loaded ad whose showAd result is unsuccessful is reported as
            // NETWORK_INVALID_STATE.
            if (this.presenter.showAd(context).success) {
                MoPubLog.log(MoPubLog.AdLogEvent.SHOW_SUCCESS, TAG);
            } else {
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, TAG);
                mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
            }
        } else {
            // With nothing ready, the failure is logged with NETWORK_NO_FILL's code and passed on
            // to the interaction listener when one is set.
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, TAG,
                    MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);

            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_NO_FILL);            }
        }
    }

    /**
     * Static accessors that hand the protected MoPub listeners of a given event to other classes.
     */
    public static AdLifecycleListener.LoadListener getLoadListener(MixInterstitialCustomEvent customEvent) {
        return customEvent.mLoadListener;
    }

    public static AdLifecycleListener.InteractionListener getInteractionListener(MixInterstitialCustomEvent customEvent) {
        return customEvent.mInteractionListener;
    }

    @Override
    public void onInvalidate() {
        // Clears the listener reference and destroys the presenter if load created one.
        callback = null;
        if (presenter != null) {
            presenter.destroy(context);
        }
    }

    @Override
    public boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception {
        return false;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public String getAdNetworkId() {
        // Empty string until load has created the presenter.
        return presenter != null ? presenter.presenterInfo.displayId : "";
    }
}
