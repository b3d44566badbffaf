/*
 * Opens the ad's ad-choice click URL with an ACTION_VIEW intent when the view it is attached to is
 * tapped; NativeAdPlacement.bindData installs it on the ad-choice icon. A missing URL or an absent
 * handling app is logged instead of thrown.
 */
package app.common.core.ads.placement;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import app.common.core.ads.nativead.model.NativeAdData;

public class AdFlagClickListener implements View.OnClickListener {
    public final NativeAdData adData;
    public final Context context;

    public AdFlagClickListener(@NonNull NativeAdPlacement placement, @NonNull NativeAdData adData, @NonNull Context context) {
        this.adData = adData;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String adFlagClickUrl = adData.adFlagClickUrl;
        if (adFlagClickUrl == null) {
            NativeAdPlacement.LOG2.warn("No adFlagClickUrl");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adFlagClickUrl));
        // NEW_TASK is needed because the stored context need not be an Activity, and starting an
        // activity from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            NativeAdPlacement.LOG2.error("Exception when open url", e);
        }

    }
}
