/*
 * A MoPub native adapter that follows the same config, version-gate and MixAdHelper steps as the
 * other mix events. It takes its template and simple placements from FeatureToggles and wraps them
 * with the provider in a ContainerAdPresenter. A MixNativeEventListener reports results to MoPub's
 * CustomEventNativeListener. createAdView delegates view building to the presenter.
 * trackImpression forwards at most one impression per event through impressionTracker, and only
 * when the provider is a BaseAdProvider.
 */
package com.welvelix.common.ad.mopub.customevent;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import app.core2.Logger;
import app.ad.splash.FeatureToggles;
import ad.entity.AdPresenterEntity;
import app.ads.mopub.custom.MixAdHelper;
import app.ads.mopub.custom.MixNativeAd;
import app.ads.mopub.custom.MixNativeEventListener;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import ad.presenter.AdType;
import ad.presenter.ContainerAdPresenter;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseAdProvider;
import app.config2.ConfigObject;
import app.config2.RemoteConfigInitializer;
import app.framework.common.util.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 混合Custom Event，它将Native广告配置转换为第三方广告。
 */
public class MixNativeCustomEvent extends CustomEventNative {

    public static final Logger logger = Logger.createLogger(MixNativeCustomEvent.class.getSimpleName());

    /**
     * Saved in loadNativeAd so onInvalidate can destroy the presenter with the same context.
     */
    public Context context;
    public ContainerAdPresenter provider;
    public PresenterEvents callback;

    /**
     * impressionTracker is set by the event listener once the ad loaded. Both trackImpression and
     * onInvalidate skip it while it is null.
     */
    public MixNativeAd impressionTracker;

    /**
     * Set to true only when the created provider is a BaseAdProvider; trackImpression does nothing
     * otherwise.
     */
    public boolean isNativeAd;

    // 是否已发送过impression，避免重复统计
    public boolean impressionSent = false;

    @Override
    public void loadNativeAd(final Context context, final CustomEventNativeListener customEventNativeListener,
                                final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        this.context = context;

        // Copies each server extra as a string; rejected pairs are logged and skipped.
        JSONObject jsonObject = new JSONObject();
        for (String key : serverExtras.keySet()) {
            try {
                jsonObject.put(key, serverExtras.get(key));
            } catch (JSONException e) {
                logger.error(e);
            }
        }
        logger.debug("server params:" + jsonObject.toString());

        // 获取Mopub后台配置参数
        ConfigObject configObject = RemoteConfigInitializer.getInstance().wrapJsonObject(jsonObject);

        // 判断达到最小版本才去创建AdProvider
        long minVersionCode = configObject.getLong("minVersionCode", 0);
        // A minVersionCode of 0 or none skips this. With 200 configured and an installed version
        // of 199, onNativeAdFailed is called and nothing is created.
        if (minVersionCode > 0) {
            NetworkUtils.ScoreResult scoreResult =
                    NetworkUtils.getVersionInfo(context, context.getPackageName());
            if (scoreResult == null) {
                String errorMessage = "Version code is null";
                logger.error(errorMessage);
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                return;
            }

            if (scoreResult.versionCode < minVersionCode) {
                logger.debug("Current version code is less than min version code. Current Version Code: " +
                        scoreResult.versionCode + ", minVersionCode: " + minVersionCode);
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                return;
            }
        }

        // 创建provider
        AdProvider adProvider = MixAdHelper.createAdProvider(context, configObject);

        // 处理创建失败的情况
        if (adProvider == null) {
            String errorMessage = "Failed to create AdProvider";
            logger.error(errorMessage);
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            return;
        }

        isNativeAd = adProvider instanceof BaseAdProvider;

        // Defaults to NB_MopubMix when the config has no presenter string.
        String adPresenterString = configObject.getString("adPresenterStr", "NB_MopubMix");

        AdPresenterEntity entity = new AdPresenterEntity(adPresenterString, AdType.NativeAndBanner);

        // The Pair is raw, so the casts below rely on createPlacements returning a template
        // placement first and a simple placement second.
        Pair pair = FeatureToggles.getInstance().createPlacements(context, entity);
        provider = new ContainerAdPresenter(context, entity, new AdProvider[]{adProvider},
                (TemplateAdPlacement) pair.first, (SimpleAdPlacement) pair.second);

        // 取消ContainerAdPresenter自己统计impression
        provider.skipTracking = true;

        // The listener gets both this event and MoPub's listener, and is attached before loadAd so
        // load results reach MoPub.
        callback = new MixNativeEventListener(this, customEventNativeListener);
        provider.callback = callback;
        provider.loadAd(context);
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_ATTEMPTED);
    }

    /**
     * Static accessors for the impression flag and tracker, so other classes can read and set them
     * on a given event.
     */
    public static boolean isImpressionSent(MixNativeCustomEvent customEvent) {
        return customEvent.impressionSent;
    }

    public static void setImpressionSent(MixNativeCustomEvent customEvent, boolean impressionSent) {
        customEvent.impressionSent = impressionSent;
    }

    public static MixNativeAd getImpressionTracker(MixNativeCustomEvent customEvent) {
        return customEvent.impressionTracker;
    }

    public static void setImpressionTracker(MixNativeCustomEvent customEvent, MixNativeAd impressionTracker) {
        customEvent.impressionTracker = impressionTracker;
    }

    @Override
    public void onInvalidate() {
        // Destroys the presenter and the tracker, each only if it was created.
        callback = null;
        if(provider != null) {
            provider.destroy(context);
        }
        if (impressionTracker != null) {
            impressionTracker.destroy();
        }
    }

    /**
     * Returns null until loadNativeAd has created the presenter.
     */
    public View createAdView(Context context, ViewGroup parent) {
        if (provider == null) {
            return null;
        }
        return provider.createAdView(context, parent);
    }

    public void trackImpression() {
        logger.debug("onAdShown");
        MoPubLog.log(MoPubLog.AdLogEvent.CUSTOM, "ad impression");
        // The impression is sent once, after which impressionSent is true. If the tracker is still
        // null, the flag stays false, so a later call can send it.
        if(isNativeAd) {
            if (impressionTracker != null && !impressionSent) {
                logger.debug("sendAdImpression");
                impressionTracker.notifyAdImpressed();
                impressionSent = true;
            }
        }
    }

    /**
     * Dereferences provider directly, so this is only callable after loadNativeAd created it. The
     * entity is replaced only when the sourceId differs; an equal sourceId leaves the presenter
     * untouched.
     */
    public void updateAdPresenter(Context context, AdPresenterEntity presenterInfo) {
        if(!provider.presenterInfo.sourceId.equals(presenterInfo.sourceId)) {
            provider.setPresenterEntity(context, presenterInfo);
        }
    }
}
