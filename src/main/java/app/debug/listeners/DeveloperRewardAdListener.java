/*
 * Reports reward ad events on the developer screen as long toasts: load failure, show failure with
 * its error code, reward granted and ad loaded. Shown, clicked, closed and impression events are
 * received but do nothing.
 */
package app.debug.listeners;

import android.widget.Toast;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.framework.common.ads.presenter.callback.PresenterEvents;

public class DeveloperRewardAdListener implements PresenterEvents {
  public final DeveloperActivity activity;

  public DeveloperRewardAdListener(DeveloperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdError() {
    Toast.makeText(activity, "Failed to load reward ad", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onAdShowFailed(int errorCode) {
    Toast.makeText(activity, "Failed to show reward ad ===> error code: " + errorCode, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onRewarded() {
    Toast.makeText(activity, "Rewarded!", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onAdShown() {

  }

  @Override
  public void onAdClicked() {

  }

  @Override
  public void onAdClosed() {

  }

  @Override
  public void onAdImpression() {

  }

  /**
   * The loaded key is not used; only the fact that an ad loaded is reported.
   */
  @Override
  public void onAdLoaded(String key) {
    Toast.makeText(activity, "Rewarded Ads Loaded!", Toast.LENGTH_LONG).show();
  }
}
