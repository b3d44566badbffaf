/*
 * Reacts to tab changes on the main pager: each selection is sent to analytics with its position,
 * and leaving tab 0 slides the unfinished-picture card out.
 */
package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;

/**
 * Main tabs: leaving the home tab slides the unfinished-picture card out, and each tab opened is
 * tracked.
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The tab position goes as a string parameter, for example "2" for the third tab.
        Analytics.getInstance().sendEvent("main_tab_selected", Analytics.Params.of(String.valueOf(position)));
        // Position 0 is the Gallery entry, first in MainTabConfig's list.
        if (position != 0) {
            MainActivity.slideOutFirstUnfinishedFor(activity);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
