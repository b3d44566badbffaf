/*
 * Handles tab layout selection changes for one TabDelegate. It restyles the affected TabItemView,
 * drives its Lottie animation, notifies the cached fragment and records the new selection. It
 * reaches the delegate's tabs, style and adapter through TabDelegate's static accessors, indexing
 * all of them by the tab's position.
 */
package app.fragment;

import android.graphics.Typeface;

import com.welvelix.common.ui.view.CustomTabLayout;

import app.daily.ui.HonorPanelConfig;
import app.ui.widget.TabItemView;

public class TabSelectionListener implements CustomTabLayout.OnTabSelectedListener {

    public final TabDelegate owner;

    public TabSelectionListener(TabDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(CustomTabLayout.Tab tab) {
        // Selecting position 2 styles tab 2 bold in the selected color and calls onFirstShow on
        // its cached fragment if one exists. It then stores position 2 and the adapter tag at
        // index 2, which onSaveInstanceState persists.
        int position = tab.getPosition();
        TabDelegate.LOG.debug("==> onTabSelected, position: " + position);
        final TabItemView tabView = (TabItemView) tab.getCustomView();
        if (tabView != null) {
            TabDelegate.TabItem item = (TabDelegate.TabItem) TabDelegate.getTabs(owner).get(position);
            final int tabType = item.getTabType();
            if (tabType == 0) {
                tabView.setIcon(item.getSelectedIconRes());
            }

            int selectedIconColor = TabDelegate.getStyle(owner).getSelectedColor();
            if (TabDelegate.getStyle(owner).isColorFilterEnabled()) {
                tabView.setIconColorFilter(selectedIconColor);
            }
            tabView.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD));
            tabView.setTitleTextColor(selectedIconColor);

            tabView.applySelectedState();
            if (item instanceof TabDelegate.LottieTab) {
                tabView.playLottie();
            }
        }

        // Null when the pager has not instantiated this page yet; in that case onFirstShow can
        // still come later from onStart or onFragmentReady.
        final ThinkTabFragment fragment = TabDelegate.fragmentAt(owner, position);
        if (fragment != null) {
            fragment.onFirstShow();
        }

        // Position and tag are written only after the fragment has been notified.
        TabDelegate.setSelectedPosition(owner, position);
        TabDelegate.setSelectedTag(owner, TabDelegate.getPagerAdapter(owner).tabInfos.get(position).tag);
    }

    @Override
    public void onTabUnselected(CustomTabLayout.Tab tab) {
        int position = tab.getPosition();
        TabDelegate.LOG.debug("==> onTabUnselected, position: " + position);
        final TabItemView tabView = (TabItemView) tab.getCustomView();
        if (tabView != null) {
            // Mirrors onTabSelected with the unselected icon, normal text weight and icon color. A
            // Lottie tab with completed tasks jumps to its end frame; otherwise its animation is
            // not touched.
            TabDelegate.TabItem item = (TabDelegate.TabItem) TabDelegate.getTabs(owner).get(position);
            final int tabType = item.getTabType();
            if (tabType == 0) {
                tabView.setIcon(item.getUnselectedIconRes());
            }

            int iconColor = TabDelegate.getStyle(owner).getIconColor();
            if (TabDelegate.getStyle(owner).isColorFilterEnabled()) {
                tabView.setIconColorFilter(iconColor);
            }
            tabView.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabView.setTitleTextColor(iconColor);

            tabView.applyUnselectedState();
            if (item instanceof TabDelegate.LottieTab) {
                HonorPanelConfig lottieTab = (HonorPanelConfig) item;
                if (lottieTab.hasCompletedTasks()) {
                    tabView.showLottieEndFrame();
                }
            }
        }

        final ThinkTabFragment fragment = TabDelegate.fragmentAt(owner, position);
        if (fragment != null) {
            // The selection fields are not cleared here; the following onTabSelected overwrites
            // them.
            fragment.onLastHide();
        }
    }

    @Override
    public void onTabReselected(CustomTabLayout.Tab tab) {
    }
}
