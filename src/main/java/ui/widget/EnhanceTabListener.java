/*
 * Restyles the custom tab views of an EnhanceTabLayout whenever a tab is selected. The selected
 * tab's text gets the layout's selected color and background, and every other tab gets the
 * unselected color and no background.
 */
package ui.widget;

import android.view.View;
import android.widget.TextView;

import com.rennonix.paintist.main.ui.view.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class EnhanceTabListener implements TabLayout.OnTabSelectedListener {
    public final EnhanceTabLayout layout;

    public EnhanceTabListener(EnhanceTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        for (int i = 0; i < EnhanceTabLayout.getTabLayout(layout).getTabCount(); i++) {
            View v = EnhanceTabLayout.getTabLayout(layout).getTabAt(i).getCustomView();
            // The loop returns at the first tab without a custom view, so tabs after it keep their
            // previous styling.
            if (v == null) {
                return;
            }
            // Each custom tab view must contain a TextView with this id.
            TextView text = v.findViewById(R.id.a0o);
            //UI -> Update Text.
            if (i == tab.getPosition()) {
                text.setTextColor(EnhanceTabLayout.getSelectedTextColor(layout));
                text.setBackground(EnhanceTabLayout.getSelectedBackground(layout));
            } else {
                text.setTextColor(EnhanceTabLayout.getUnselectedTextColor(layout));
                text.setBackground(null);
            }
        }
    }

    /**
     * Unselect and reselect need no work because onTabSelected already resets every other tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
