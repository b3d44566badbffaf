/*
 * Maps rows of the test ads list to actions on AdsDebugTestAdsActivity. Rows 10 to 16 each load or
 * show one ad format, and any other cellIndex is ignored.
 */
package ad.debug.listener;

import android.view.View;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

import app.framework.common.ui.list.ItemListView;

public class TestAdsItemListener implements ItemListView.OnItemClickListener {
    public final AdsDebugTestAdsActivity activity;

    public TestAdsItemListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View cellView, int groupIndex, int cellIndex) {
        // Rewarded video and interstitial have separate load and show rows, so each show row is
        // meant to follow its load row. Native and banner have only a load row.
        switch (cellIndex) {
            case 10:
                activity.loadRewardedVideo();
                break;
            case 11:
                activity.showRewardedVideo();
                break;
            case 12:
                activity.loadInterstitial();
                break;
            case 13:
                activity.showInterstitial();
                break;
            case 14:
                activity.loadNative();
                break;
            case 15:
                activity.loadBanner();
                break;
            case 16:
                activity.showSplashAd();
                break;
        }
    }
}
