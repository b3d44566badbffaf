/*
 * Requests a Facebook SDK native ad, either a NativeAd or a NativeBannerAd as chosen by provider
 * config, and binds it to views supplied by the caller. requestNativeAd creates the ad and a
 * NativeAdListener2 and starts loading. Once loaded is true, createAdView wraps the caller's
 * content in a NativeAdLayout, adds media, icon and ad-options views, and registers the content
 * for interaction. getNativeAdData exposes the ad's texts for the caller's own views. destroy
 * unregisters and destroys the SDK ad before the base class cleanup runs.
 */
package provider.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import app.core2.Logger;
import app.core.common.ads.Drawables;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.common.core.ads.nativead.model.NativeAdData;
import ad.entity.AdViewHolder;
import ad.entity.ProviderInfo;
import ad.facebook.AspectRatioMediaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeAdProvider extends BaseNativeAdProvider {

    public static final Logger logger = Logger.create("FacebookNativeAdProvider");

    public String placementId;
    public NativeAdBase nativeAd;
    public com.facebook.ads.NativeAdListener nativeAdListener;

    public NativeAdProvider(Context ctx, ProviderInfo entity, String placementId) {
        super(ctx, entity);
        this.placementId = placementId;
    }

    @Override
    public View createAdView(Context ctx, AdViewHolder views) {
        // The checks run in this order and each returns null without touching any view: missing
        // holder, not yet loaded, no ad object, or an ad the SDK reports as invalidated; the
        // second and third also report an ad_provider_error event.
        if (views == null) {
            logger.debug("views is null");
            return null;
        } else if (!this.loaded) {
            logger.debug("Not loaded, cancel registerViewForInteraction");
            reportEvent("ad_provider_error", "[Orbit]Show while not Fetched");
            return null;
        } else if (this.nativeAd == null) {
            reportEvent("ad_provider_error", "[Orbit]Show while mNativeAd is null");
            return null;
        } else if (this.nativeAd.isAdInvalidated()) {
            logger.debug("Ad is invalided");
            return null;
        } else {
            // Clears any earlier registration before binding again, so the same ad can be bound to
            // a new holder.
            this.nativeAd.unregisterView();
            List<View> clickViewList = new ArrayList<>(Arrays.asList(views.clickViews));
            NativeAdLayout adView = new NativeAdLayout(ctx);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the
            // content.
            adView.addView(views.contentContainer, new ViewGroup.LayoutParams(-1, -2));

            AspectRatioMediaView mediaView = null;
            // The main media view is created only when the holder has an ad container; with
            // useWideMediaView it is given a 16 by 9 aspect ratio.
            if (views.adContainer != null) {
                views.adContainer.removeAllViews();
                mediaView = new AspectRatioMediaView(this.context);
                mediaView.setGravity(Gravity.CENTER);
                if (this.useWideMediaView) {
                    mediaView.setAspectRatio(16, 9);
                }
                views.adContainer.addView(mediaView, new ViewGroup.LayoutParams(-1, -2));
            }

            if (views.parentContainer != null) {
                AdOptionsView adOptionsView = new AdOptionsView(this.context, this.nativeAd, adView);
                adOptionsView.setSingleIcon(true);
                views.parentContainer.setVisibility(View.VISIBLE);
                views.parentContainer.removeAllViews();
                views.parentContainer.addView(adOptionsView);
            }

            MediaView mediaView1=null;
            // Without an ad icon the header is hidden and mediaView1 stays null.
            if (views.headerContainer != null) {
                if (this.nativeAd.getAdIcon() == null) {
                    views.headerContainer.setVisibility(View.GONE);
                } else {
                    mediaView1 = new MediaView(this.context);
                    views.headerContainer.removeAllViews();
                    views.headerContainer.addView(mediaView1);
                }
            }

            // A NativeAd gets both the media view and the icon view, and either may be null. A
            // NativeBannerAd takes a single view: the icon view when the holder had no ad
            // container, otherwise the main media view.
            if (this.nativeAd instanceof NativeAd) {
                ((NativeAd) this.nativeAd).registerViewForInteraction(views.contentContainer, mediaView, mediaView1, clickViewList);
            } else {
                if (mediaView == null) {
                    ((NativeBannerAd) this.nativeAd).registerViewForInteraction(views.contentContainer, mediaView1, clickViewList);
                } else {
                    ((NativeBannerAd) this.nativeAd).registerViewForInteraction(views.contentContainer, mediaView, clickViewList);
                }
            }

            // onAdShown is reported only after the views are bound; the layout wrapping
            // contentContainer is returned.
            this.callback.onAdShown();
            return adView;
        }
    }

    @Override
    public void requestNativeAd() {
        // The flag defaults to false, so a full NativeAd is built when the config does not set it.
        if (adProviderEntity.config.getBoolean("EnableFacebookNativeBanner", false)) {
            this.nativeAd = new NativeBannerAd(this.context, this.placementId);
        } else {
            this.nativeAd = new NativeAd(this.context, this.placementId);
        }

        this.nativeAdListener = new NativeAdListener2(this);
        // Each request gets a fresh listener, and NativeAdListener2 compares the loaded ad with
        // this field, so only the latest request's load is accepted.
        this.callback.onAdLoading();
        this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig().withAdListener(this.nativeAdListener).build());
    }

    @Override
    public boolean supportsVideo() {
        return false;
    }

    @Override
    public NativeAdData getNativeAdData() {
        if (this.nativeAd == null) {
            return null;
        }

        NativeAdData data = new NativeAdData();
        // The two ad kinds rank promotion text the opposite way: NativeAd uses body text and falls
        // back to social context, and NativeBannerAd does the reverse. An ad of neither kind
        // leaves the text fields null.
        if (this.nativeAd instanceof NativeAd) {
            data.title = ((NativeAd) this.nativeAd).getAdvertiserName();
            data.promotionText = ((NativeAd) this.nativeAd).getAdBodyText();
            if (TextUtils.isEmpty(data.promotionText)) {
                data.promotionText = ((NativeAd) this.nativeAd).getAdSocialContext();
            }
            data.callToAction = ((NativeAd) this.nativeAd).getAdCallToAction();
            data.adFlagClickUrl = ((NativeAd) this.nativeAd).getAdChoicesLinkUrl();
        } else if (this.nativeAd instanceof NativeBannerAd) {
            data.title = ((NativeBannerAd) this.nativeAd).getAdvertiserName();
            data.promotionText = ((NativeBannerAd) this.nativeAd).getAdSocialContext();
            if (TextUtils.isEmpty(data.promotionText)) {
                data.promotionText = ((NativeBannerAd) this.nativeAd).getAdBodyText();
            }
            data.callToAction = ((NativeBannerAd) this.nativeAd).getAdCallToAction();
            data.adFlagClickUrl = ((NativeBannerAd) this.nativeAd).getAdChoicesLinkUrl();
        }
        data.adChoiceVisible = true;
        data.adChoiceResId = Drawables.ic_adchoice;
        // When the SDK gives no ad-choices link, a fixed default page is used.
        if (TextUtils.isEmpty(data.adFlagClickUrl)) {
            data.adFlagClickUrl = "https://m.facebook.com/ads/ad_choices";
        }
        return data;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public long getAdCacheDuration() {
        // 3,600,000, which is one hour when read as milliseconds.
        return 60*60*1000;
    }

    @Override
    public String getAdUnitId() {
        return this.placementId;
    }

    @Override
    public void destroy(Context ctx) {
        // Only a loaded ad is unregistered, but any non-null ad is destroyed either way.
        if (!this.loaded) {
            logger.debug("Not fetched, cancel unregisterViewForInteraction");
        } else if (this.nativeAd != null) {
            this.nativeAd.unregisterView();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = null;
        this.nativeAdListener = null;

        super.destroy(ctx);
    }
}
