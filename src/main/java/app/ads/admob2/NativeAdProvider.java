/*
 * Loads one AdMob unified native ad and lets the framework draw it into its own layout.
 * requestNativeAd builds an AdLoader from the provider config and gives it a load listener and an
 * AdListener, both holding this provider. It reports loading to the callback before the request
 * goes out. The static accessors let those listeners store the ad in nativeAd and reach the shared
 * callback. Once nativeAd is set, getMediaRatio, getNativeAdData and createAdView read from it,
 * and destroy releases it.
 */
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
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.callback.AdProviderCallback;
import app.common.core.ads.nativead.model.NativeAdData;
import app.config2.ConfigObject;

public class NativeAdProvider extends BaseNativeAdProvider {

    public static final Logger log = Logger.create(Logger.tagOf(""));

    public String adUnitId;

    /**
     * Set from outside through setNativeAd. It is null until then and again after destroy, and
     * every reader here checks for null before using it.
     */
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

    /**
     * The four callbackFor accessors all return the same callback field. Their names only mark the
     * event the caller is about to report and do not change the result.
     */
    public static AdProviderCallback callbackForLoad(NativeAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback callbackForDestroy(NativeAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback callbackForClick(NativeAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback callbackForImpression(NativeAdProvider provider) {
        return provider.callback;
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
        // Cleared after the SDK ad is destroyed, so later calls to getMediaRatio, getNativeAdData
        // or createAdView see no ad. The listener reference is dropped before the base class
        // finishes teardown.
        nativeAd = null;
        adListener = null;
        super.destroy(ctx);
    }

    @Override
    public void requestNativeAd() {
        // A fresh listener is made for each request and replaces any earlier one.
        adListener = new NativeAdListener2(this);
        Context ctx = context;

        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        ConfigObject config = adProviderEntity.config;
        // Video starts muted unless the config sets VideoMuted to false.
        boolean videoStartMuted = config.getBoolean("VideoMuted", true);
        VideoOptions.Builder videoBuilder = new VideoOptions.Builder()
                .setStartMuted(videoStartMuted);
        nativeAdOptionsBuilder.setVideoOptions(videoBuilder.build());
        log.debug("VideoStartMuted: " + videoStartMuted);

        // AdChoices placement is set only when the key is present, so without the key the SDK
        // keeps its own default placement.
        if (config.reader.hasKey(config.json, "AdChoicesPosition")) {
            int adChoicesPosition = config.getInt("AdChoicesPosition", 1);
            nativeAdOptionsBuilder.setAdChoicesPlacement(adChoicesPosition);
        }
        AdLoader adLoader = new AdLoader.Builder(ctx, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAdLoadedListener(this))
                .withAdListener(adListener)
                .withNativeAdOptions(nativeAdOptionsBuilder.build())
                .build();
        // Loading is reported before loadAd starts the request, so it comes before any result the
        // listeners report.
        callback.onAdLoading();
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public float getMediaRatio() {
        // Returns 0 when there is no ad or the ad has no media content. Otherwise it returns the
        // media's width-to-height ratio, for example about 1.78 for 16:9 media.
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

        // Copies the text assets. iconUrl is filled only when the ad has an icon and otherwise
        // keeps its default value.
        NativeAdData d = new NativeAdData();
        d.title = nativeAd.getHeadline();
        d.promotionText = nativeAd.getBody();

        if (nativeAd.getIcon() != null) {
            d.iconUrl = nativeAd.getIcon().getUri().toString();
        }

        d.callToAction = nativeAd.getCallToAction();

        return d;
    }

    @Override
    public View createAdView(Context context, AdViewHolder t) {
        // Each guard reports an ad_provider_error event and returns null, so callers must handle a
        // null view.
        if (!loaded) {
            log.debug("Not fetched, cancel registerViewForInteraction");
            reportEvent("ad_provider_error", "[Sdk]Show while not Fetched");
            return null;
        }
        if (nativeAd == null) {
            reportEvent("ad_provider_error", "[Sdk]Show while mNativeAd is null");
            return null;
        }

        // The holder's content container becomes a child of the SDK view, and each asset view the
        // holder provides is registered with it.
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
            // The ratio is fixed at 16:9 whenever isLoaded() is true, whatever the media's own
            // ratio logged above.
            if (isLoaded()) {
                mediaView.setAspectRatio(16, 9);
            }
            // Clearing first keeps a single media view in a container that is reused.
            t.adContainer.removeAllViews();
            t.adContainer.addView(mediaView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setMediaView(mediaView);
        } else {
            log.debug("No cover view container, don't show cover");
        }

        // The ad is bound last, after all asset views and the media view are set. Shown is
        // reported only on this path.
        adView.setNativeAd(nativeAd);
        callback.onAdShown();
        return adView;
    }

    @Override
    public long getAdCacheDuration() {
        // One hour, or 60 × 60 × 1000 ms.
        return 3600000L;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean isTemplateRender() {
        return false;
    }
}
