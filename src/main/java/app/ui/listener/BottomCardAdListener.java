package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import ad.presenter.callback.AdLoadListener;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BottomCardAdListener extends AdLoadListener {
    public final ColorFillActivity activity;

    public BottomCardAdListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdError() {
        ColorFillActivity.LOG.error("onAdError");
    }

    @Override
    public void onAdLoaded(String providerName) {
        if (ColorFillActivity.getBottomAdView(activity) != null && ColorFillActivity.getBottomAdPresenter(activity) != null) {
            ColorFillActivity.getBottomAdView(activity).setVisibility(View.VISIBLE);
            int height;
            if ("Native".equals(providerName)) {
                ColorFillActivity.getBottomAdView(activity).setBackgroundColor(Color.WHITE);
                RemoteConfigBase config = RemoteConfigInitializer.getInstance();
                height = activity.getResources().getDimensionPixelSize(config.getBoolean(config.createSimpleKey("app_IsPaintBottomBannerBigStyle"), false) ? R.dimen.ko : R.dimen.kp);
            } else {
                height = activity.getResources().getDimensionPixelSize(R.dimen.kp);
            }
            ViewGroup.LayoutParams layoutParams = ColorFillActivity.getBottomAdView(activity).getLayoutParams();
            layoutParams.height = height;
            ColorFillActivity.getBottomAdView(activity).setLayoutParams(layoutParams);
            ColorFillActivity.LOG.debug("load ad in bottom card view");
            ColorFillActivity.getBottomAdPresenter(activity).showAd(activity, ColorFillActivity.getBottomAdView(activity));
        }
    }
}
