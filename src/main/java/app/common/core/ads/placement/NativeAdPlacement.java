/*
 * Binds a native ad's fields into a template layout and describes that layout's views and
 * clickable areas to the ad-loading code. bindViews inflates the layout and finds the views,
 * bindData fills them, and buildViewIds and buildClickableViews describe the same layout. The view
 * fields set in bindViews are the state the later calls share, so bindViews has to run first.
 */
package app.common.core.ads.placement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core2.Logger;
import app.ad.splash.AdConfigHelper;
import app.common.core.ads.R;
import ad.entity.AdLoadConfig;
import ad.entity.AdViewHolder;
import app.common.core.ads.image.ImageLoader;
import app.common.core.ads.nativead.model.NativeAdData;

public abstract class NativeAdPlacement extends TemplateAdPlacement {
    /**
     * Shared with AdFlagClickListener for its warnings and errors.
     */
    public static final Logger LOG2 = Logger.getLogger(Logger.buildTag(""));
    public TextView nameView; // App name view
    public ViewGroup iconContainer;
    public ImageView iconView; // App icon image view;
    public TextView promotionView; // App description text view
    public Button actionButton; // Action button
    public View adFlagView; // ad flag view

    public ViewGroup rootView;
    public ViewGroup coverContainer;
    public ViewGroup adChoiceContainer;
    public ImageView adChoiceView;

    public NativeAdPlacement(@NonNull Context context, @NonNull String placementId) {
        super(context, placementId);
    }

    @Override
    public void bindViews(@NonNull Context context, @NonNull ViewGroup loadedAdContainer) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated against the container so its layout params resolve, but not attached;
            // attaching is left to the caller.
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), loadedAdContainer, false);
        }

        // Root, ad flag, icon, name and action button are required and throw NullPointerException
        // when absent; cover, promotion, ad-choice and icon containers are optional and may stay
        // null.
        if (rootView == null) {
            throw new NullPointerException("RootView should not be null");
        }

        if (rootView.findViewById(R.id.v_ad_flag) == null) {
            throw new NullPointerException("AdFlagTextView should not be null");
        }
        coverContainer = (ViewGroup) rootView.findViewById(getCoverContainerId());

        iconView = rootView.findViewById(R.id.iv_app_icon);
        if (iconView == null) {
            throw new NullPointerException("IconImageView should not be null");
        }

        nameView = rootView.findViewById(R.id.tv_display_name);
        if (nameView == null) {
            throw new NullPointerException("NameTextView should not be null");
        }

        // Optional: may be null, and bindData checks for that before using it.
        promotionView = rootView.findViewById(getPromotionTextId());
        actionButton = rootView.findViewById(R.id.btn_primary);
        if (actionButton == null) {
            throw new NullPointerException("ActionButton should not be null");
        }

        adChoiceView = rootView.findViewById(R.id.iv_ad_choice);
        adChoiceContainer = rootView.findViewById(R.id.fl_ad_choice_container);
        iconContainer = rootView.findViewById(R.id.fl_icon);
        adFlagView = rootView.findViewById(R.id.v_ad_flag);
    }

    @NonNull
    @Override
    public AdLoadConfig buildViewIds() {
        // Collects the same resource ids bindViews looks up, with the cover, media and promotion
        // ids taken from the subclass getters so each layout can supply its own.
        AdLoadConfig adViewConfig = new AdLoadConfig();
        adViewConfig.nameViewId = R.id.tv_display_name;
        adViewConfig.promotionTextId = getPromotionTextId();
        adViewConfig.actionButtonId = R.id.btn_primary;
        adViewConfig.iconViewId = R.id.iv_app_icon;
        adViewConfig.iconContainerId = R.id.fl_icon;
        adViewConfig.adChoiceContainerId = R.id.fl_ad_choice_container;
        adViewConfig.adChoiceViewId = R.id.iv_ad_choice;
        adViewConfig.coverImageId = getCoverImageId();
        adViewConfig.coverContainerId = getCoverContainerId();
        adViewConfig.mediaViewId = getMediaViewId();
        return adViewConfig;
    }

    @Override
    public AdViewHolder buildClickableViews() {
        // Null until bindViews has inflated the layout.
        if (rootView == null) {
            return null;
        }

        AdViewHolder clickableHolder = new AdViewHolder();
        clickableHolder.titleView = this.nameView;
        clickableHolder.bodyView = this.promotionView;
        clickableHolder.iconView = this.iconView;
        clickableHolder.callToActionView = this.actionButton;
        clickableHolder.contentContainer = this.rootView;
        clickableHolder.adContainer = this.coverContainer;
        clickableHolder.parentContainer = adChoiceContainer;
        clickableHolder.headerContainer = iconContainer;
        View adFlagView = this.adFlagView;

        // Only the action button is clickable for vendors configured that way
        boolean onlyActionButtonClickable = false;
        String vendor = null;

        // The result depends on the button's visibility at call time: bindData hides the button
        // when there is no call-to-action text, and then the whole root takes clicks.
        if (this.actionButton.getVisibility() == View.VISIBLE) {
            if (adData != null) {
                vendor = adData.vendor;
            }
            if (!TextUtils.isEmpty(vendor)) {
                // Example: with a visible button and a vendor the config marks as button-only,
                // clickViews is just the button; any other vendor gets the button, the icon
                // container and, if present, the cover container.
                onlyActionButtonClickable = AdConfigHelper.isOnlyButtonClickableVendor(adConfig, vendor, false);
                if (onlyActionButtonClickable) {
                    clickableHolder.clickViews = new View[]{this.actionButton};
                }
            }

            // Also reached when the vendor is empty, since the config is then not consulted.
            if (!onlyActionButtonClickable) {
                if (this.coverContainer == null) {
                    clickableHolder.clickViews = new View[]{this.actionButton, this.iconContainer};
                } else {
                    clickableHolder.clickViews = new View[]{this.actionButton, this.iconContainer, coverContainer};
                }
            }
        } else {
            clickableHolder.clickViews = new View[]{this.rootView};
        }

        return clickableHolder;
    }

    @Override
    public void bindData(@NonNull Context context, @NonNull NativeAdData adData) {
        if (this.adChoiceView != null) {
            // The ad-choice container is shown only when the ad allows it and has a click URL,
            // because tapping the icon opens that URL.
            if (!adData.adChoiceVisible || TextUtils.isEmpty(adData.adFlagClickUrl)) {
                adChoiceContainer.setVisibility(View.GONE);
            } else {
                adChoiceContainer.setVisibility(View.VISIBLE);
                AdFlagClickListener adFlagClickListener = new AdFlagClickListener(this, adData, context);
                adChoiceView.setOnClickListener(adFlagClickListener);

                // Image source priority is resource id, then URL, then drawable; with none of them
                // the container is hidden again although the click listener stays set.
                if (adData.adChoiceResId != 0) {
                    adChoiceView.setImageResource(adData.adChoiceResId);
                } else if (!TextUtils.isEmpty(adData.adChoiceUrl)) {
                    ImageLoader.getInstance().load(adChoiceView, adData.adChoiceUrl);
                } else if (adData.adChoiceDrawable != null) {
                    adChoiceView.setImageDrawable(adData.adChoiceDrawable);
                } else {
                    LOG2.warn("No adChoice res id or adChoiceIcon url");
                    adChoiceContainer.setVisibility(View.GONE);
                }
            }
        }

        LOG2.debug("IconUrl: " + adData.iconUrl + ", customIcon:" + adData.customIcon);
        // customIcon keeps the icon area visible without loading anything here; with neither an
        // icon URL nor a custom icon the area is removed from layout.
        if (adData.iconUrl != null) {
            iconContainer.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(iconView, adData.iconUrl);
        } else if (adData.customIcon) {
            iconContainer.setVisibility(View.VISIBLE);
        } else {
            iconContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adData.title)) {
            nameView.setText(adData.title);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        if (promotionView != null) {
            // fallbackPromotionText is used only when promotionText is null or empty; with
            // neither, the view is hidden.
            if (!TextUtils.isEmpty(adData.promotionText)) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(adData.promotionText);
            } else if (!TextUtils.isEmpty(adData.fallbackPromotionText)) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(adData.fallbackPromotionText);
            } else {
                promotionView.setVisibility(View.GONE);
            }
        }

        // Empty call-to-action text hides the button, which also changes what buildClickableViews
        // makes clickable.
        if (!TextUtils.isEmpty(adData.callToAction)) {
            actionButton.setText(adData.callToAction);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }
}
