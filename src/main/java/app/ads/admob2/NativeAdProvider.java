package app.ads.admob2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.core2.Logger;
import app.ads.admob.AdmobMediaView;
import ad.entity.AdViewHolder;
import ad.entity.ProviderInfo;
import app.sdk.core.ad.provider.AdProvider2;
import app.sdk.core.ad.provider.callback.AdEventCallback;
import app.sdk.core.ad.provider.data.NativeAdData;
import app.config2.ConfigObject;

public class NativeAdProvider extends AdProvider2 {

    public static final Logger log = Logger.create(Logger.tagOf(""));

    public String adUnitId;

    public UnifiedNativeAd nativeAd;

    public AdListener adListener;

    public NativeAdProvider(Context ctx, ProviderInfo info, String adUnitId) {
        super(ctx, info);
        this.adUnitId = adUnitId;
    }

    // Accessors used by the listener classes of this provider
    public static UnifiedNativeAd setNativeAd(NativeAdProvider provider, UnifiedNativeAd ad) {
        provider.nativeAd = ad;
        return ad;
    }

    public static AdEventCallback callbackForLoad(NativeAdProvider provider) {
        return provider.eventCallback;
    }

    public static AdEventCallback callbackForDestroy(NativeAdProvider provider) {
        return provider.eventCallback;
    }

    public static AdEventCallback callbackForClick(NativeAdProvider provider) {
        return provider.eventCallback;
    }

    public static AdEventCallback callbackForImpression(NativeAdProvider provider) {
        return provider.eventCallback;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void destroy(Context ctx) {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        adListener = null;
        super.destroy(ctx);
    }

    @Override
    public void fetchAd() {
        adListener = new NativeAdListener2(this);
        Context ctx = appContext;

        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        ConfigObject config = providerInfo.config;
        boolean videoStartMuted = config.getBoolean("VideoMuted", defaultVideoMuted);
        VideoOptions.Builder videoBuilder = new VideoOptions.Builder()
                .setStartMuted(videoStartMuted);
        nativeAdOptionsBuilder.setVideoOptions(videoBuilder.build());
        log.debug("VideoStartMuted: " + videoStartMuted);

        if (config.reader.has(config.data, "AdChoicesPosition")) {
            int adChoicesPosition = config.getInt("AdChoicesPosition", 1);
            nativeAdOptionsBuilder.setAdChoicesPlacement(adChoicesPosition);
        }
        AdLoader adLoader = new AdLoader.Builder(ctx, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAdLoadedListener(this))
                .withAdListener(adListener)
                .withNativeAdOptions(nativeAdOptionsBuilder.build())
                .build();
        eventCallback.onAdLoading();
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public float getMediaAspectRatio() {
        if (nativeAd == null) {
            return 0.0f;
        }
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (nativeAd.getMediaContent() == null) {
            return 0.0f;
        }
        return mediaContent.getAspectRatio();
    }

    @Override
    public NativeAdData getNativeAdData() {
        if (nativeAd == null) {
            return null;
        }

        NativeAdData d = new NativeAdData();
        d.title = nativeAd.getHeadline();
        d.description = nativeAd.getBody();

        if (nativeAd.getIcon() != null) {
            d.iconUrl = nativeAd.getIcon().getUri().toString();
        }

        d.callToAction = nativeAd.getCallToAction();

        return d;
    }

    @Override
    public View createAdView(Context context, AdViewHolder t) {
        if (!fetched) {
            log.debug("Not fetched, cancel registerViewForInteraction");
            trackEvent("ad_provider_error", "[Sdk]Show while not Fetched");
            return null;
        }
        if (nativeAd == null) {
            trackEvent("ad_provider_error", "[Sdk]Show while mNativeAd is null");
            return null;
        }

        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        adView.addView(t.contentContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (t.titleView != null) {
            adView.setHeadlineView(t.titleView);
        }
        if (t.bodyView != null) {
            adView.setBodyView(t.bodyView);
        }
        if (t.callToActionView != null) {
            adView.setCallToActionView(t.callToActionView);
        }
        if (t.iconView != null) {
            adView.setIconView(t.iconView);
        }
        if (t.adContainer != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            if (mediaContent != null) {
                log.debug("MediaContent AspectRatio: " + mediaContent.getAspectRatio());
            }

            log.debug("Show Native Video Ad.");
            AdmobMediaView mediaView = new AdmobMediaView(context);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.setMediaContent(mediaContent);
            if (isLoaded()) {
                mediaView.setAspectRatio(16, 9);
            }
            t.adContainer.removeAllViews();
            t.adContainer.addView(mediaView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setMediaView(mediaView);
        } else {
            log.debug("No cover view container, don't show cover");
        }

        adView.setNativeAd(nativeAd);
        eventCallback.onAdShown();
        return adView;
    }

    @Override
    public long getCacheTimeoutMillis() {
        return 3600000L;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean isExpressStyle() {
        return false;
    }
}
