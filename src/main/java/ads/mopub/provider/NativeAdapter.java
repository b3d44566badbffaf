/*
 * Loads and renders a MoPub native ad for the ad framework. requestNativeAd creates a new
 * MoPubNative request with fresh listeners and registers renderers built from the configured
 * layoutId and viewIds. It then asks for the title, text, icon, main image and call-to-action
 * assets. The static accessors let other objects holding this adapter store the loaded NativeAd,
 * BaseNativeAd or custom event here and reach its callback. createAdView builds the view through
 * the custom event if one is set, otherwise by inflating the NativeAd, adjusts the media and
 * ad-choices views and reports the ad shown; destroy releases the ad and the request.
 */
package ads.mopub.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.welvelix.common.ad.mopub.customevent.MixNativeCustomEvent;

import app.view.ads.AdViewInflater;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;
import app.common.core.ads.nativead.model.NativeAdData;
import ad.entity.AdLoadConfig;
import ad.entity.AdPresenterEntity;
import ad.entity.AdViewHolder;
import ad.entity.ProviderInfo;
import ad.mopub.MoPubRendererFactory;
import ad.mopub.RendererRegistry;
import app.ads.mopub.custom.MixNativeAdRenderer;
import app.core2.Logger;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * MoPub native ad provider. The ad renderers are registered before each request.
 */
public class NativeAdapter extends BaseNativeAdProvider {
    public static final Logger LOG = Logger.createLogger(Logger.createTag(""));

    /**
     * Written through setNativeAd; destroy destroys it and sets it back to null.
     */
    public NativeAd nativeAd;
    /**
     * Replaced by a new instance on every requestNativeAd; rebindView and registerRenderers
     * dereference it, so they need a request to have been made first.
     */
    public MoPubNative mopubNative;
    public String adUnitId;

    /**
     * Paired with nativeAd in rebindView to choose a renderer again; written only through
     * setBaseNativeAd.
     */
    public BaseNativeAd baseNativeAd;
    /**
     * When non-null, createAdView and applyPresenter use this custom event instead of nativeAd.
     */
    public MixNativeCustomEvent customEvent;
    public NativeAd.MoPubNativeEventListener eventListener;
    /**
     * The new MoPubNative is built with this listener; destroy drops the reference.
     */
    public MoPubNative.MoPubNativeNetworkListener networkListener;

    public NativeAdapter(Context context, ProviderInfo providerInfo, String adUnitId) {
        super(context, providerInfo);
        this.adUnitId = adUnitId;
    }

    /**
     * Static accessors that take the adapter as an argument; each setter returns the value it
     * stored.
     */
    public static NativeAd setNativeAd(NativeAdapter adapter, NativeAd nativeAd) {
        adapter.nativeAd = nativeAd;
        return nativeAd;
    }

    /**
     * getAdEventListener, getViewListener, getCallbackListener and getAdListener all return the
     * same callback field.
     */
    public static AdProviderCallback getAdEventListener(NativeAdapter adapter) {
        return adapter.callback;
    }

    public static NativeAd getNativeAd(NativeAdapter adapter) {
        return adapter.nativeAd;
    }

    public static NativeAd.MoPubNativeEventListener getEventListener(NativeAdapter adapter) {
        return adapter.eventListener;
    }

    public static BaseNativeAd getBaseNativeAd(NativeAdapter adapter) {
        return adapter.baseNativeAd;
    }

    public static AdProviderCallback getViewListener(NativeAdapter adapter) {
        return adapter.callback;
    }

    public static AdProviderCallback getCallbackListener(NativeAdapter adapter) {
        return adapter.callback;
    }

    public static BaseNativeAd setBaseNativeAd(NativeAdapter adapter, BaseNativeAd baseNativeAd) {
        adapter.baseNativeAd = baseNativeAd;
        return baseNativeAd;
    }

    public static MixNativeCustomEvent setCustomEvent(NativeAdapter adapter, MixNativeCustomEvent customEvent) {
        adapter.customEvent = customEvent;
        return customEvent;
    }

    public static AdProviderCallback getAdListener(NativeAdapter adapter) {
        return adapter.callback;
    }

    @Override
    public void destroy(Context context) {
        // Destroys and clears the loaded ad, destroys the request object and drops the network
        // listener before the base class does its own cleanup.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (mopubNative != null) {
            mopubNative.destroy();
        }
        networkListener = null;

        super.destroy(context);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void requestNativeAd() {
        int sdkInt = Build.VERSION.SDK_INT;

        // Both listeners receive this adapter, and only the network listener is handed to the new
        // MoPubNative.
        eventListener = new MoPubNativeEventListener(this);
        networkListener = new MoPubNativeNetworkListener(this);
        mopubNative = new MoPubNative(context, adUnitId, networkListener);

        // registers the native ad renderers
        if (!registerRenderers()) {
            // Reached when neither the video renderer, the static renderer nor any factory
            // renderer could be built; registering the fallback renderer does not count as
            // success.
            this.callback.onAdFailedToLoad("No one renderer is registered as renderers");
            return;
        }

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets
                (desiredAssets).build();
        // onAdLoading is reported only after renderer registration succeeded, so a failed
        // registration produces only onAdFailedToLoad.
        callback.onAdLoading();
        // If the provider config flag EnableFacebookNativeBanner is true (default false), the
        // request carries the local extra native_banner=true.
        if (adProviderEntity.config.getBoolean("EnableFacebookNativeBanner", false)) {
            Map<String, Object> localExtras = new HashMap<>();
            localExtras.put("native_banner", true);

            mopubNative.setLocalExtras(localExtras);
        }
        mopubNative.makeRequest(requestParameters);
    }

    @Override
    public void rebindView() {
        // Clears the registered renderers and registers them again from the current layoutId and
        // viewIds.
        mopubNative.resetAdRenders();
        registerRenderers();
        // 手动触发一次刷新渲染器
        if (nativeAd != null && baseNativeAd != null) {
            // Chooses again among the newly registered renderers for the base ad that is already
            // loaded, so the existing NativeAd switches renderer without a new request.
            MoPubAdRenderer moPubAdRenderer = mopubNative.chooseAdRenderer(baseNativeAd);
            nativeAd.setMoPubAdRenderer(moPubAdRenderer);
        }
    }

    @Override
    public View createAdView(Context context, AdViewHolder viewHolder) {
        // Returns null without reporting onAdShown while the base class's loaded flag is false.
        if (!loaded) {
            LOG.debug("Not fetched, cancel registerViewForInteraction");
            return null;
        }

        // On the custom-event path the custom event builds the view itself and an impression is
        // tracked only if it returned a view; onAdShown is not called on this path.
        if (customEvent != null) {
            View view = customEvent.createAdView(context, null);
            if (view != null) {
                customEvent.trackImpression();
            }
            return view;
        }

        if (nativeAd == null) {
            return null;
        }

        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkArgument(true, "start position must be non-negative");
        Preconditions.checkArgument(true, "interval must be at least 2");
        // Keep a weak reference to context while building the ad view.
        WeakReference<Context> weakContext = new WeakReference<>(context);
        // If the weak reference has already been cleared, an empty View on the application context
        // is returned in place of the inflated ad.
        final Context appContext = context.getApplicationContext();
        final NativeAd nativeAd = this.nativeAd;
        new ViewBinder.Builder(0).build();

        Context referencedContext = weakContext.get();
        View adView;
        if (referencedContext == null) {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Weak reference to Context in " +
                    "AdapterHelper became null. Returning empty view.");
            adView = new View(appContext);
        } else {
            // The inflater gets only the context and the ad, not the view holder passed to this
            // method.
            adView = AdViewInflater.inflateAdView(null, null, referencedContext, nativeAd);
        }
        if (adView != null) {
            // When mediaViewId is positive, the media container has a first child that is a
            // non-empty ViewGroup, and that child has RelativeLayout params, the child is centred
            // in its parent. Separately, if that child's own first child is an ImageView, it is
            // set to CENTER_CROP; a mediaViewId of 0 or less skips both steps.
            int mediaLayoutId = viewIds.mediaViewId;
            if (mediaLayoutId > 0) {
                ViewGroup root = adView.findViewById(mediaLayoutId);
                if (root != null && root.getChildCount() > 0) {
                    View v = root.getChildAt(0);
                    if (v instanceof ViewGroup) {
                        ViewGroup childRoot = (ViewGroup) v;
                        if (childRoot.getChildCount() > 0) {
                            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                ((RelativeLayout.LayoutParams) (layoutParams)).addRule(RelativeLayout.CENTER_IN_PARENT);
                            }

                            View content = childRoot.getChildAt(0);
                            if (content instanceof ImageView) {
                                ((ImageView) content).setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }
                    }
                }
            }
        }

        if (adView != null) {
            // Hides the ad-choices ImageView when nothing set a drawable on it, so an empty icon
            // slot takes no space.
            int adChoiceImageViewResId = viewIds.adChoiceViewId;
            if (adChoiceImageViewResId > 0) {
                ImageView adChoiceView = adView.findViewById(adChoiceImageViewResId);
                if (adChoiceView != null && adChoiceView.getDrawable() == null) {
                    adChoiceView.setVisibility(View.GONE);
                }
            }
        }

        // Reported on the NativeAd path whether or not the inflater returned a view.
        callback.onAdShown();
        return adView;
    }

    @Override
    public void applyPresenter(Context context, AdPresenterEntity presenterEntity) {
        // Only the custom-event path applies presenter updates; otherwise the call does nothing.
        if (customEvent != null) {
            customEvent.updateAdPresenter(context, presenterEntity);
        }
    }

    @Override
    public NativeAdData getNativeAdData() {
        // Always null, since this provider delivers the ad as a view from createAdView.
        return null;
    }

    @Override
    public long getLoadTimeoutMillis() {
        // 60 000 ms, a 60-second load timeout.
        return 60000L;
    }

    @Override
    public boolean isTemplateRender() {
        return true;
    }

    @Override
    public long getAdCacheDuration() {
        // 3 600 000 ms, so a loaded ad is kept for one hour.
        return 3600000L;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public boolean supportsVideo() {
        return false;
    }


    /**
     * Registers, in order, a video renderer, a static renderer, one renderer per factory in
     * RendererRegistry and finally the fallback, and returns true if any of the first three kinds
     * registered. Example: with layoutId 0 both binders are null and every factory is skipped, so
     * only the fallback is registered, the result is false and requestNativeAd fails.
     */
    public final boolean registerRenderers() {
        boolean hasAdCreator = false;

        MediaViewBinder mediaViewBinder = this.createVideoBinder();
        MoPubVideoNativeAdRenderer nativeVideoAdRenderer = mediaViewBinder == null ? null : new MoPubVideoNativeAdRenderer(mediaViewBinder);

        if (nativeVideoAdRenderer != null) {
            mopubNative.registerAdRenderer(nativeVideoAdRenderer);
            hasAdCreator = true;
        } else {
            LOG.error("NativeVideoAdRenderer is null");
        }

        ViewBinder.Builder builder = this.createStaticBuilder();
        MoPubStaticNativeAdRenderer staticAdRenderer = builder == null ? null : new MoPubStaticNativeAdRenderer(builder.build());
        if (staticAdRenderer != null) {
            mopubNative.registerAdRenderer(staticAdRenderer);
            hasAdCreator = true;
        } else {
            LOG.error("StaticAdRenderer is null");
        }

        for (MoPubRendererFactory rendererFactory : RendererRegistry.getInstance().rendererFactories) {
            // Each factory gets newly built binders. Both helpers reject the same missing ids, so
            // once the video binder is non-null the static builder passed alongside it is non-null
            // too.
            mediaViewBinder = this.createVideoBinder();

            if (mediaViewBinder == null) {
                continue;
            }
            ViewBinder.Builder viewBinderBuilder = this.createStaticBuilder();

            // The factory also receives the layout id, the view ids and the render context, and
            // may return null to decline.
            MoPubAdRenderer nativeAdRenderer = rendererFactory.createRenderer(layoutId, viewBinderBuilder, mediaViewBinder, viewIds, renderContext);
            if (nativeAdRenderer != null) {
                mopubNative.registerAdRenderer(nativeAdRenderer);
                hasAdCreator = true;
            } else {
                LOG.error("adRendererCreator is null");
            }
        }
        // 注册一个兜底的，避免不能注册
        mopubNative.registerAdRenderer(new MixNativeAdRenderer());
        // The fallback registered above is not counted in the result.
        return hasAdCreator;
    }

    /**
     * Builds a media binder from layoutId and viewIds and returns null when layoutId or the icon,
     * call-to-action, title or ad-choices id is 0; a missing media layout or text id only logs a
     * warning. Example: mediaViewId 0 with every required id set still yields a binder, just
     * without a media layout.
     */
    public final MediaViewBinder createVideoBinder() {
        int layoutResId = this.layoutId;
        if (layoutResId == 0) {
            LOG.error("LayoutResId not set");
            return null;
        }

        final AdLoadConfig localAdLoadConfig = this.viewIds;
        MediaViewBinder.Builder builder = new MediaViewBinder.Builder(layoutResId);
        int mediaLayoutResId = localAdLoadConfig.mediaViewId;
        if (mediaLayoutResId != 0) {
            builder.mediaLayoutId(mediaLayoutResId);
        } else {
            LOG.warn("No mopubMediaLayoutResId. Keep on showing");
        }

        int iconImageResId = localAdLoadConfig.iconViewId;
        if (iconImageResId != 0) {
            builder.iconImageId(iconImageResId);
        } else {
            LOG.error("No iconImageViewResId");
            return null;
        }

        int callToActionResId = localAdLoadConfig.actionButtonId;
        if (callToActionResId != 0) {
            builder.callToActionId(callToActionResId);
        } else {
            LOG.error("No callToActionViewResId");
            return null;
        }

        int titleResId = localAdLoadConfig.nameViewId;
        if (titleResId != 0) {
            builder.titleId(titleResId);
        } else {
            LOG.error("No titleViewResId");
            return null;
        }

        int shortDescViewResId = localAdLoadConfig.promotionTextId;
        if (shortDescViewResId != 0) {
            builder.textId(shortDescViewResId);
        } else {
            LOG.warn("No shortDescViewResId. Keep on showing");
        }

        int adChoicesViewResId = localAdLoadConfig.adChoiceViewId;
        if (adChoicesViewResId != 0) {
            builder.privacyInformationIconImageId(adChoicesViewResId);
        } else {
            LOG.error("No adChoiceImageViewResId");
            return null;
        }

        return builder.build();
    }

    /**
     * Applies the same rules as createVideoBinder, but the optional image slot is the cover image
     * instead of the media layout. It returns the builder unbuilt, so registerRenderers builds it
     * itself and factories receive it as is.
     */
    public final ViewBinder.Builder createStaticBuilder() {
        int layoutResId = this.layoutId;
        if (layoutResId == 0) {
            LOG.error("LayoutResId not set");
            return null;
        }
        final AdLoadConfig localAdLoadConfig = this.viewIds;
        ViewBinder.Builder builder = new ViewBinder.Builder(layoutResId);
        int mainImageResId = localAdLoadConfig.coverImageId;
        if (mainImageResId != 0) {
            builder.mainImageId(mainImageResId);
        } else {
            LOG.warn("No coverImageViewResId. Keep on showing");
        }

        int iconImageResId = localAdLoadConfig.iconViewId;
        if (iconImageResId != 0) {
            builder.iconImageId(iconImageResId);
        } else {
            LOG.error("No iconImageViewResId");
            return null;
        }

        int callToActionResId = localAdLoadConfig.actionButtonId;
        if (callToActionResId != 0) {
            builder.callToActionId(callToActionResId);
        } else {
            LOG.error("No callToActionViewResId");
            return null;
        }

        int titleResId = localAdLoadConfig.nameViewId;
        if (titleResId != 0) {
            builder.titleId(titleResId);
        } else {
            LOG.error("No titleViewResId");
            return null;
        }

        int shortDescViewResId = localAdLoadConfig.promotionTextId;
        if (shortDescViewResId != 0) {
            builder.textId(shortDescViewResId);
        } else {
            LOG.warn("No shortDescViewResId. Keep on showing");
        }

        int adChoicesViewResId = localAdLoadConfig.adChoiceViewId;
        if (adChoicesViewResId != 0) {
            builder.privacyInformationIconImageId(adChoicesViewResId);
        } else {
            LOG.error("No adChoiceImageViewResId");
            return null;
        }

        return builder;
    }
}
