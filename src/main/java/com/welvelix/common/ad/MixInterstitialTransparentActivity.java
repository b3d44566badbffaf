/*
 * Variant of the mixed interstitial shown over a transparent window. It always uses the fourth
 * layout and removes the title bar before the parent builds the screen. Taps on the content area
 * go to a click listener. For BaseAdProvider ads it may hide the close button, and it shrinks the
 * ad container to fit its content.
 */
package com.welvelix.common.ad;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import lib.app.common.ads.R;
import lib.app.common.ads.TransparentContentClickListener;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseAdProvider;

public class MixInterstitialTransparentActivity extends MixInterstitialActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mix_interstitial_4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.overridePendingTransition(0, 0);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before super.onCreate sets
        // the content view.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        View contentView = this.findViewById(R.id.content);
        if (contentView != null) {
            contentView.setOnClickListener(new TransparentContentClickListener(this));
        }
        if (this.adPresenter != null && this.adPresenter.getLoadedProvider() != null) {
            AdProvider adProvider = this.adPresenter.getLoadedProvider();
            if (adProvider instanceof BaseAdProvider) {
                if (((BaseAdProvider) adProvider).shouldHideCloseButton()) {
                    this.findViewById(R.id.btn_close).setVisibility(8);
                }
                final ViewGroup adContainer = findViewById(R.id.fl_ad_container);
                adContainer.setPadding(0, 0, 0, 0);
                // -2 is WRAP_CONTENT; with zero padding, the container fits the ad view exactly.
                adContainer.getLayoutParams().width = -2;
                adContainer.requestLayout();
            }
        }

    }
}
