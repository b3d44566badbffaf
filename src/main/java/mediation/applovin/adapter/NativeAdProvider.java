/*
 * Fetches one AppLovin native ad and binds it to the host's views. requestNativeAd asks the SDK's
 * native ad service for ads with a NativeLoadListener, which hands the list to
 * NativeLoadedRunnable on this provider's handler. That runnable keeps the first ad through
 * setNativeAd and reports success. getNativeAdData copies the ad's texts into a NativeAdData, and
 * createAdView puts a NativeClickListener on the holder's click views plus the first image found
 * in the ad container. A click runs performClick, which opens the click target, posts an
 * impression and reports the click; destroy removes those click listeners.
 */
package mediation.applovin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core2.Logger;
import ad.entity.AdViewHolder;
import ad.entity.ProviderInfo;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.common.core.ads.nativead.model.NativeAdData;
import app.framework.common.ads.provider.callback.AdProviderCallback;

public class NativeAdProvider extends BaseNativeAdProvider {

    public static final Logger LOG = Logger.getLogger("ApplovinNativeAdProvider");

    /**
     * Set only by NativeLoadedRunnable through setNativeAd; null before a successful load and
     * after destroy.
     */
    public AppLovinNativeAd nativeAd;
    /**
     * The views that received a click listener in createAdView, kept so that destroy clears
     * exactly those views.
     */
    public List<View> nativeViews;
    /**
     * Bound to the Looper of the constructing thread; load results are re-posted through it.
     */
    public Handler handler = new Handler();

    public NativeAdProvider(Context context, ProviderInfo providerInfo) {
        super(context, providerInfo);
    }

    public static AppLovinNativeAd setNativeAd(NativeAdProvider provider, AppLovinNativeAd ad) {
        provider.nativeAd = ad;
        return ad;
    }

    public static AdProviderCallback getLoadListener(NativeAdProvider provider) {
        return provider.callback;
    }

    public static Handler getHandler(NativeAdProvider provider) {
        return provider.handler;
    }

    public static AdProviderCallback getErrorListener(NativeAdProvider provider) {
        return provider.callback;
    }

    public static AdProviderCallback getClickListener(NativeAdProvider provider) {
        return provider.callback;
    }

    @Override
    public void requestNativeAd() {
        final AppLovinSdk applovinInstance = AppLovinSdk.getInstance(context);
        final NativeLoadListener loadListener = new NativeLoadListener(this);
        callback.onAdLoading();

        applovinInstance.getNativeAdService().loadNextAd(loadListener);
    }

    @Override
    public long getAdCacheDuration() {
        return 3600000L;
    }

    public boolean isNative() {
        return true;
    }

    @Override
    public String getAdUnitId() {
        // No ad unit id is used, since the native request in requestNativeAd takes no zone.
        return null;
    }

    public String getImageUrl() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getImageUrl();
    }

    @Override
    public NativeAdData getNativeAdData() {
        NativeAdData nad = new NativeAdData();
        nad.title = nativeAd.getTitle();
        nad.fallbackPromotionText = nativeAd.getCaptionText();
        nad.promotionText = nativeAd.getDescriptionText();
        nad.iconUrl = nativeAd.getIconUrl();
        nad.callToAction = nativeAd.getCtaText();
        return nad;
    }

    @Override
    public View createAdView(Context context, AdViewHolder holder) {
        // Both the inherited loaded flag and a stored ad are required; otherwise no listeners are
        // attached and null is returned.
        if (!loaded) {
            LOG.debug("Not fetched, cancel registerViewForInteraction");
            return null;
        }

        if (nativeAd == null) {
            return null;
        }

        // Copied into an ArrayList because Arrays.asList is fixed-size; this lets the ad image be
        // appended without altering holder.clickViews.
        nativeViews = new ArrayList<>(Arrays.asList(holder.clickViews));

        ViewGroup adContainer = holder.adContainer;
        if (adContainer != null) {
            ImageView adImage = findImageView(adContainer);
            if (adImage != null) {
                nativeViews.add(adImage);
            }
        }

        if (nativeViews != null) {
            for (View view : nativeViews) {
                // Each view gets its own NativeClickListener, and all of them point at this
                // provider.
                view.setOnClickListener(new NativeClickListener(this));
            }
        }

        // onAdShown fires as soon as the views are wired. The view returned is
        // holder.contentContainer, not the ad container searched above.
        callback.onAdShown();
        return holder.contentContainer;
    }

    /** The first image view inside the container, depth first; null when there is none. */
    public static ImageView findImageView(ViewGroup container) {
        // Children are checked in order, and a nested group is searched fully before the next
        // sibling. So an ImageView deep inside the first child group wins over a later direct
        // child.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ImageView) {
                return (ImageView) child;
            } else if (child instanceof ViewGroup) {
                ImageView imageView = findImageView((ViewGroup) child);
                if (imageView != null) {
                    return imageView;
                }
            }
        }
        return null;
    }

    /**
     * Runs on every click. It opens the click target, then posts an impression through
     * trackImpression, so each click also sends an impression postback; the callback hears of the
     * click last.
     */
    public static void performClick(NativeAdProvider provider) {
        provider.nativeAd.launchClickTarget(provider.context);
        provider.nativeAd.trackImpression(new ImpressionPostbackListener(provider));
        LOG.debug("onAdClick");
        provider.callback.onAdClicked();
    }

    @Override
    public void destroy(Context context) {

        // Listeners are cleared only when loaded is true, matching createAdView, which wires them
        // only in that case.
        if (!loaded) {
            LOG.debug("Not loaded, cancel unregisterViewForInteraction");
        } else {
            if (nativeViews != null) {
                for (View view : nativeViews) {
                    view.setOnClickListener(null);
                }
            }
        }

        if (nativeAd != null) {
            nativeAd = null;
        }

        // super.destroy runs last, after the ad and the click listeners are released here.
        super.destroy(context);
    }

}
