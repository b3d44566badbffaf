/*
 * Wraps a Material TabLayout whose tabs are inflated text labels and shows the selected label with
 * its own text colour and background. The colours and the drawable are loaded once in the
 * constructor, and each new label is styled directly as it is added, with the first one shown as
 * selected. Later selection changes go to an EnhanceTabListener, which is given this layout and
 * can read those values through the static getters. setupWithViewPager only connects tab selection
 * to the pager's page.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ui.widget.EnhanceTabListener;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A tab strip whose tabs are text labels; the selected label gets its own colour and a rounded
 * background.
 */
public class EnhanceTabLayout extends FrameLayout {
    public final TabLayout tabLayout;
    public final int selectedTextColor;
    public final int unselectedTextColor;
    public final Drawable selectedBackground;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // The inner TabLayout fills the width and wraps its height, and it is the only child this
        // FrameLayout adds.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectedTextColor = getResources().getColor(R.color.th_tab_bg, null);
        unselectedTextColor = getResources().getColor(R.color.th_list_title, null);
        selectedBackground = getResources().getDrawable(R.drawable.enhance_tab_selected, null);
        // This listener is added before any other, so it is notified ahead of listeners added
        // later through setupWithViewPager or addOnTabSelectedListener.
        tabLayout.addOnTabSelectedListener(new EnhanceTabListener(this));
    }

    /**
     * These static accessors expose the private styling to code outside the instance, such as the
     * selection listener, which is handed only this layout.
     */
    public static TabLayout getTabLayout(EnhanceTabLayout layout) {
        return layout.tabLayout;
    }

    public static int getSelectedTextColor(EnhanceTabLayout layout) {
        return layout.selectedTextColor;
    }

    public static int getUnselectedTextColor(EnhanceTabLayout layout) {
        return layout.unselectedTextColor;
    }

    public static Drawable getSelectedBackground(EnhanceTabLayout layout) {
        return layout.selectedBackground;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void clearTabs() {
        tabLayout.removeAllTabs();
    }

    /**
     * Readies the strip for tabCount tabs; many tabs scroll, and the indicator line is shown only
     * when asked for.
     */
    public void prepareTabs(int tabCount, boolean scrollable, boolean showIndicator) {
        // Scrollable mode lets tabs keep their width and scroll, while fixed mode shares the width
        // between them.
        tabLayout.setTabMode(scrollable ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        if (!showIndicator) {
            // Passing null removes the indicator drawable; when showIndicator is true the current
            // indicator is left as it is, so clearing it cannot be undone through this method.
            tabLayout.setSelectedTabIndicator(null);
        }
    }

    public void addTab(String title) {
        // The label is inflated with attachToRoot false, because setCustomView places it in the
        // tab rather than in the TabLayout directly.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_item, tabLayout, false);
        TextView text = tabView.findViewById(R.id.a0o);
        text.setText(title);
        // Only the very first tab is added as selected, so it gets the selected colour and
        // background here; every later tab starts unselected.
        boolean first = tabLayout.getTabCount() == 0;
        text.setTextColor(first ? selectedTextColor : unselectedTextColor);
        text.setBackground(first ? selectedBackground : null);
        // Passing first as setSelected selects the first tab at the moment it is added, which
        // matches the styling applied just above.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), first);
    }

    /**
     * Selecting a tab shows its page; the labels stay as added.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // This links tabs to pages in one direction only: nothing here listens to the pager, so
        // swiping to another page does not move the tab selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }
}
