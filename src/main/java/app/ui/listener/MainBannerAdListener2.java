/*
 * Shows a loaded banner ad in the main screen's container: the placeholder image is hidden, the
 * container is made visible, and the ad presenter draws into it. Errors are only logged.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import ad.presenter.ContainerAdPresenter;
import app.framework.common.ads.presenter.callback.AdListenerBase;

public class MainBannerAdListener2 extends AdListenerBase {
  public final MainActivity activity;
  public final ImageView bannerView;
  public final ViewGroup bannerContainer;
  public final ContainerAdPresenter adHelper;


  public MainBannerAdListener2(MainActivity activity, ImageView bannerView, ViewGroup bannerContainer, ContainerAdPresenter adHelper) {
    this.activity = activity;
    this.bannerView = bannerView;
    this.bannerContainer = bannerContainer;
    this.adHelper = adHelper;
  }

  @Override
  public void onAdLoaded(String adType) {
    // A load that completes after the activity has started finishing is dropped, so no views
    // change and no ad is shown.
    if (activity.isFinishing()) {
      return;
    }

    bannerView.setVisibility(View.GONE);
    bannerContainer.setVisibility(View.VISIBLE);
    // Only the "NativeBanner" type gets a white container background; other types keep the
    // existing one.
    if ("NativeBanner".equals(adType)) {
      bannerContainer.setBackgroundColor(Color.WHITE);
    }
    adHelper.showAd(activity, bannerContainer);
  }

  @Override
  public void onAdError() {
    MainActivity.logger2.error("onAdError");
  }
}
