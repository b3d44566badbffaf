/*
 * Routes a tap on a daily item. It first logs a click_daily_item analytics event with the item id.
 * If the host activity is a RewardedColorFillActivity, it hands the item to the fragment's
 * reportArtClick with source "daily"; otherwise it logs an error and shows a toast.
 */
package app.daily.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.RewardedColorFillActivity;
import app.core.helper.AppUtils;
import app.core2.analytics.Analytics;
import app.ui.adapter.MonthGroupAdapter;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.fragment.DailyFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DailyChildClickListener implements MonthGroupAdapter.OnColorFillClickListener {
    public final DailyFragment fragment;

    public DailyChildClickListener(DailyFragment dailyFragment) {
        this.fragment = dailyFragment;
    }

    public void onColorFillClick(View view, ColorFillInfo colorFillInfo) {
        Analytics.getInstance().sendEvent("click_daily_item", Analytics.AnalyticsParams.of(colorFillInfo.getId()));
        FragmentActivity activity = this.fragment.getActivity();
        // The instanceof test also fails when the fragment is detached and getActivity() returns
        // null. That case still logs the error but skips the toast, because a toast needs a
        // context.
        if (activity instanceof RewardedColorFillActivity) {
            this.fragment.reportArtClick((RewardedColorFillActivity) activity, colorFillInfo, "daily");
            return;
        }
        DailyFragment.LOG.error("DailyContentAdapter onChildClick ===> activity !instanceof MainRewardedVideoActivity");
        if (activity != null) {
            AppUtils.showToast(activity, fragment.getString(R.string.f4));
        }
    }
}
