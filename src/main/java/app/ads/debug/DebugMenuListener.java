/*
 * Runs the ads developer screen's menu actions by item id. The interstitial actions share one
 * presenter kept by the activity, so action 6 must run before action 7 can show anything.
 */
package app.ads.debug;

import android.view.View;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.rennonix.paintist.ads.ui.activity.AdsDeveloperActivity;

import ad.presenter.InterstitialPresenter;
import app.ad.splash.FeatureToggles;
import app.framework.common.ads.config.AdVendorPrefs;
import app.framework.common.ui.list.ItemListView;

/**
 * The actions of the ads developer screen: 4 clears the ad show times, 5 opens AppLovin's MAX
 * mediation debugger, 6 and 7 load and show an interstitial, 8 and 9 load and show a rewarded ad.
 */
public class DebugMenuListener implements ItemListView.OnItemClickListener {
    public final AdsDeveloperActivity activity;

    public DebugMenuListener(AdsDeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, int id) {
        switch (id) {
            case 4:
                // clear() removes every key in these prefs, not only the show times.
                AdVendorPrefs.getPrefs(activity).edit().clear().apply();
                Toast.makeText(activity, "Cleared!", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                AppLovinSdk.getInstance(activity).showMediationDebugger();
                break;
            case 6: {
                // The previous test presenter is destroyed before it is replaced, so the activity
                // keeps only one.
                InterstitialPresenter old = AdsDeveloperActivity.getInterstitialPresenter(activity);
                if (old != null) {
                    old.destroy(activity);
                }
                // The stored value is read back as the presenter. It is null when "I_EnterApp" is
                // disabled, has no providers, or makes a presenter that is not an interstitial.
                InterstitialPresenter presenter = AdsDeveloperActivity.setInterstitialPresenter(activity,
                        FeatureToggles.getInstance().createInterstitialPresenter(activity, "I_EnterApp"));
                if (presenter == null) {
                    AdsDeveloperActivity.getLogger(activity).warn("Failed to create interstitial presenter");
                    // Returns before loading, so no loading toast appears.
                    return;
                }
                presenter.loadAd(activity);
                Toast.makeText(activity, "Loading interstitial ads...", Toast.LENGTH_SHORT).show();
                break;
            }
            case 7: {
                InterstitialPresenter presenter = AdsDeveloperActivity.getInterstitialPresenter(activity);
                // A show is tried only once the load has finished; otherwise a toast says so.
                if (presenter != null && presenter.isLoaded()) {
                    presenter.showAd(activity);
                } else {
                    Toast.makeText(activity, "Interstitial ad is not loaded", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 8:
                // The rewarded test flow lives in the activity: 8 loads the ad and 9 shows it.
                AdsDeveloperActivity.loadRewardAd(activity);
                break;
            case 9:
                AdsDeveloperActivity.showRewardAd(activity);
                break;
        }
    }
}
