/*
 * Holds the shared state of an ad placement (config, the loaded ad's provider info, colors and
 * layout params) and puts a rendered ad view into a host container. addAdToContainer resolves the
 * highlight colors, detaches the view from any old parent, and either adds it directly or wraps it
 * in a colored frame when the config lists its vendor for highlighting. decorateView,
 * onViewAttached and onAdReady are empty hooks for subclasses, and release drops the provider
 * info.
 */
package app.common.core.ads.placement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core2.Logger;
import app.ad.splash.AdConfigHelper;
import app.common.core.ads.R;
import ad.entity.AdPresenterEntity;
import ad.entity.ProviderInfo;
import ad.presenter.AdType;
import app.framework.common.util.ArrayUtils;
import app.ads.util.AndroidUtils;

public abstract class BaseAdPlacement implements AdPlacementMarker {
    public static Logger LOG = Logger.getLogger("BaseAdPlacement");
    public int defaultBackgroundColor = Color.TRANSPARENT;
    public boolean useDefaultBackground = false;
    /**
     * Built in the constructor for the placement id with type NativeAndBanner; AdConfigHelper
     * reads the highlight, vendor and flash settings from it.
     */
    public AdPresenterEntity adConfig;
    /**
     * Provider info of the loaded ad, whose vendor decides highlighting and click rules; null
     * until assigned and again after release.
     */
    public ProviderInfo adData;
    public int borderHighlightColor;
    public int contentBackgroundColor;
    /**
     * Left null, addAdToContainer fills in match-parent width and wrap-content height and keeps
     * them for later calls.
     */
    public ViewGroup.MarginLayoutParams layoutParams;
    // Set it to true, if you do not want to use custom container-layout when adding ad to container
    public boolean skipCustomLayout;

    public BaseAdPlacement(@NonNull Context context, @NonNull String placementId) {
        Context appContext = context.getApplicationContext();
        adConfig = new AdPresenterEntity(placementId, AdType.NativeAndBanner);
        int borderPadding = AndroidUtils.dipToPx(context, 4);
    }

    public void addAdToContainer(@NonNull Context context, @NonNull View adContentView, @NonNull ViewGroup container) {
        FrameLayout customAdLayout = null;

        // Resource colors are the defaults; a config string that Color.parseColor rejects is
        // logged and the default stays.
        borderHighlightColor = ContextCompat.getColor(context, R.color.native_banner_border_highlight_color);
        contentBackgroundColor = ContextCompat.getColor(context, R.color.th_dialog_content_bg);
        String configBorderColor = AdConfigHelper.getHighlightBorderColor(adConfig);
        if (!TextUtils.isEmpty(configBorderColor)) {
            try {
                borderHighlightColor = Color.parseColor(configBorderColor);
            } catch (Exception e) {
                LOG.error(e);
            }
        }

        String contentBgColor = AdConfigHelper.getHighlightBackgroundColor(adConfig);
        if (!TextUtils.isEmpty(contentBgColor)) {
            try {
                contentBackgroundColor = Color.parseColor(contentBgColor);
            } catch (Exception e) {
                LOG.error(e);
            }
        }

        // A View can have only one parent, so it is detached first; addView would otherwise throw
        // IllegalStateException.
        container.removeAllViews();
        if (adContentView.getParent() != null && adContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adContentView.getParent()).removeView(adContentView);
        }

        String vendor = null;
        if (adData != null) {
            vendor = adData.vendor;
        }

        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        }

        if (!TextUtils.isEmpty(vendor) && !skipCustomLayout) {
            String[] highlightVendorList = AdConfigHelper.getHighlightVendorList(adConfig);
            if (highlightVendorList != null && highlightVendorList.length > 0) {
                // Only the first entry is checked for ALL, ignoring case: {"ALL"} highlights every
                // vendor, while {"a","b"} highlights only those two.
                if(highlightVendorList[0].equalsIgnoreCase("ALL") || ArrayUtils.contains(highlightVendorList, vendor)) {
                    customAdLayout = new FrameLayout(context);
                    // The frame's background shows only through its padding, so the border color
                    // appears as a frame of borderWidth around content painted in the content
                    // color.
                    customAdLayout.setBackgroundColor(this.borderHighlightColor);

                    int borderWidth = AndroidUtils.dipToPx(context, AdConfigHelper.getHighlightBorderWidth(adConfig, 2));
                    customAdLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

                    adContentView.setBackgroundColor(this.contentBackgroundColor);
                    // The content takes over the container's padding, so spacing the container
                    // defines stays inside the frame.
                    adContentView.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                            container.getPaddingRight(), container.getPaddingBottom());
                    if (adContentView.getParent() != null && adContentView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adContentView.getParent()).removeView(adContentView);
                    }
                    customAdLayout.addView(adContentView, this.layoutParams);
                }
            }
        }

        if (customAdLayout == null) {
            if (this.useDefaultBackground) {
                adContentView.setBackgroundColor(this.defaultBackgroundColor);
            }
            container.addView(adContentView, this.layoutParams);
        } else {
            // The wrapper fills the width and wraps its height; the stored layoutParams apply to
            // the content inside it.
            container.addView(customAdLayout, new ViewGroup.MarginLayoutParams(-1, -2));
        }
    }

    public void decorateView(@NonNull Context context, @NonNull View adView) {
    }

    public void onViewAttached(@NonNull View adView) {
    }

    public void onAdReady() {
    }

    /** Lets go of the ad once its presenter is destroyed. */
    public void release() {
        adData = null;
    }
}
