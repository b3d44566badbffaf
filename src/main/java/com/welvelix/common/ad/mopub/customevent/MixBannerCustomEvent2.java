/*
 * A MoPub banner adapter that copies a line item's server extras into a ConfigObject and can
 * refuse to load below a configured app version. It then builds one AdProvider with MixAdHelper
 * and picks a template placement from the requested ad size. Both are wrapped in a
 * ContainerAdPresenter whose events go to a MixBannerEventListener. Failures reach MoPub through
 * mLoadListener. The static accessors expose the listeners and the presenter to code outside the
 * class, and onInvalidate destroys the presenter with the context saved during load.
 */
package com.welvelix.common.ad.mopub.customevent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import app.core2.Logger;
import ad.entity.AdPresenterEntity;
import app.ads.mopub.custom.MixAdHelper;
import app.ads.mopub.custom.MixBannerEventListener;
import app.common.core.ads.placement.GeneralNativeAdPlacement5;
import app.common.core.ads.placement.NativeBannerAdPlacement2;
import app.common.core.ads.placement.SimpleAdPlacement;
import app.common.core.ads.placement.TemplateAdPlacement;
import ad.presenter.AdType;
import ad.presenter.ContainerAdPresenter;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.config2.ConfigObject;
import app.config2.RemoteConfigInitializer;
import app.framework.common.util.NetworkUtils;
import app.ads.util.AndroidUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixBannerCustomEvent2 extends BaseAd {

    public static final Logger logger = Logger.createLogger(MixBannerCustomEvent2.class.getSimpleName());

    /**
     * Saved in load so that onInvalidate can pass the same context to destroy.
     */
    public Context context;

    /**
     * Stays null until load gets past every early return; getAdNetworkId returns an empty string
     * until then.
     */
    public ContainerAdPresenter provider;
    public PresenterEvents callback;

    @Override
    public void load(Context context, AdData adData) throws Exception {
        Map<String, String> extras = adData.getExtras();

        this.context = context;

        // Each extra becomes a string entry. A pair that JSONObject rejects is logged and skipped,
        // so loading continues with the remaining keys.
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
        // A missing or zero minVersionCode skips the check. With minVersionCode 120 and an
        // installed versionCode of 119, the load fails and no provider is created.
        if (minVersionCode > 0) {
            NetworkUtils.ScoreResult scoreResult =
                    NetworkUtils.getVersionInfo(context, context.getPackageName());
            // Without version info the gate cannot be checked, so the load is reported as failed
            // rather than allowed through.
            if (scoreResult == null) {
                String errorMessage = "Version code is null";
                logger.error(errorMessage);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
                return;
            }

            if (scoreResult.versionCode < minVersionCode) {
                logger.debug("Current version code is less than min version code. Current Version Code: " +
                        scoreResult.versionCode + ", minVersionCode: " + minVersionCode);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
                return;
            }
        }

        // A null provider means the config named nothing MixAdHelper could build; this ends the
        // load before any presenter exists.
        AdProvider adProvider = MixAdHelper.createAdProvider(context, configObject);
        if (adProvider == null) {
            String errorMessage = "Failed to create AdProvider";
            logger.error(errorMessage);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
            return;
        }

        // The presenter string identifies the slot and falls back to NB_MopubBannerMix when the
        // config has none.
        String adPresenterString = configObject.getString("adPresenterStr", "NB_MopubBannerMix");

        AdPresenterEntity entity = new AdPresenterEntity(adPresenterString, AdType.NativeAndBanner);

        Integer adWidth = adData.getAdWidth();
        Integer adHeight = adData.getAdHeight();
        String nativeBannerAdPlacementType = configObject.getString("BannerAdPlacementType", null);
        String mediumRectangleAdPlacementType = configObject.getString("MediumBannerAdPlacementType", null);
        logger.debug("adWidth, adHeight: " + adWidth + "," + adHeight);

        TemplateAdPlacement adPlacement;
        // Exactly 320x50 or smaller uses the native-banner branch. Larger or unknown sizes fall
        // into the medium-rectangle check: 300x250 or 300x100 pass it, while 320x60, 728x90 or a
        // missing dimension are rejected as an unknown size.
        if (adWidth == null || adHeight == null || adWidth > 320 || adHeight > 50) {
            if (adWidth != null && adHeight != null && adWidth <= 300 && adHeight <= 250) {
                // The configured placement type is tried first. An empty type, or a null result
                // from createNativeAdPlacement, falls back to GeneralNativeAdPlacement5.
                if (!TextUtils.isEmpty(mediumRectangleAdPlacementType)) {
                    adPlacement = AndroidUtils.createNativeAdPlacement(context, adPresenterString, mediumRectangleAdPlacementType);
                } else {
                    adPlacement = null;
                }

                if (adPlacement == null) {
                    adPlacement = new GeneralNativeAdPlacement5(context, adPresenterString);
                }
            } else {
                String errorMessage = "Unknown ad size, " + adWidth + "," + adHeight;
                logger.error(errorMessage);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                }
                return;

            }
        } else {
            // The same fallback applies here: an empty type or a null result uses
            // NativeBannerAdPlacement2.
            if (!TextUtils.isEmpty(nativeBannerAdPlacementType)) {
                adPlacement = AndroidUtils.createNativeAdPlacement(context, adPresenterString, nativeBannerAdPlacementType);
            } else {
                adPlacement = null;
            }
            if (adPlacement == null) {
                adPlacement = new NativeBannerAdPlacement2(context, adPresenterString);
            }
        }

        // Both placements are flagged with skipCustomLayout before they are handed to the
        // presenter.
        adPlacement.skipCustomLayout = true;

        SimpleAdPlacement simpleAdPlacement = new SimpleAdPlacement(context, adPresenterString);
        simpleAdPlacement.skipCustomLayout = true;

        // The presenter receives a one-element provider array, so only the configured network is
        // tried.
        provider = new ContainerAdPresenter(context, entity, new AdProvider[]{
                adProvider
        }, adPlacement, simpleAdPlacement);

        // 取消ContainerAdPresenter自己统计impression
        provider.skipTracking = true;

        // The listener is attached before loadAd, so events raised during loading already reach
        // MoPub through it.
        callback = new MixBannerEventListener(this, context);
        provider.callback = callback;
        // An exception from loadAd is logged and reported as UNSPECIFIED. LOAD_ATTEMPTED is still
        // logged afterwards.
        try {
            provider.loadAd(context);
        } catch (Exception e) {
            logger.error(e);
            MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);            }
        }
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_ATTEMPTED);
    }

    /**
     * Static accessors that give other classes the protected MoPub listeners and the presenter of
     * a given event.
     */
    public static AdLifecycleListener.LoadListener getLoadListener(MixBannerCustomEvent2 customEvent) {
        return customEvent.mLoadListener;
    }

    public static AdLifecycleListener.InteractionListener getInteractionListener(MixBannerCustomEvent2 customEvent) {
        return customEvent.mInteractionListener;
    }

    public static ContainerAdPresenter getProvider(MixBannerCustomEvent2 customEvent) {
        return customEvent.provider;
    }

    @Override
    public void onInvalidate() {
        // Drops this event's listener reference, then destroys the presenter if load got far
        // enough to create one.
        callback = null;
        if (provider != null) {
            provider.destroy(context);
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
        // Reports the presenter's display id, or an empty string before a presenter exists.
        return provider != null ? provider.presenterInfo.displayId : "";
    }
}
