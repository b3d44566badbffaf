/*
 * Defines what a template-based placement must supply: a layout id, view and cover ids, view
 * binding, data binding and the clickable-view set, all of which NativeAdPlacement and its
 * subclasses fill in. It also fills the onViewAttached hook with template-wide touches that rely
 * on those ids.
 */
package app.common.core.ads.placement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.welvelix.common.ui.view.FlashButton;

import app.ad.splash.AdConfigHelper;
import app.common.core.ads.R;
import ad.entity.AdLoadConfig;
import ad.entity.AdViewHolder;
import app.common.core.ads.nativead.model.NativeAdData;

public abstract class TemplateAdPlacement extends BaseAdPlacement {

    public TemplateAdPlacement(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void onViewAttached(@NonNull View adView) {
        ViewGroup coverContainer = adView.findViewById(getCoverContainerId());
        if (coverContainer != null) {
            // An empty cover container is hidden so it takes no space when the ad brings no cover
            // content.
            if (coverContainer.getChildCount() <= 0) {
                coverContainer.setVisibility(View.GONE);
            }
        }

        Button button = adView.findViewById(R.id.btn_primary);
        // The flash effect is switched on or off from config only when the primary button is a
        // FlashButton; plain buttons are left as they are.
        if (button instanceof FlashButton) {
            ((FlashButton) button).setFlashEnabled(AdConfigHelper.isFlashEffectEnabled(adConfig));
        }
    }

    public abstract void bindViews(@NonNull Context context, @NonNull ViewGroup loadedAdContainer);

    public abstract void bindData(@NonNull Context context, @NonNull NativeAdData adData);

    public abstract int getLayoutId();

    @NonNull
    public abstract AdLoadConfig buildViewIds();

    public abstract AdViewHolder buildClickableViews();

    @IdRes
    public abstract int getPromotionTextId();

    @IdRes
    public abstract int getCoverContainerId();

    public abstract int getCoverImageId();

    @IdRes public abstract int getMediaViewId();
}
