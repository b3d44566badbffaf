/*
 * Maps a tab position straight to the same index in the fragment's tag list, so it depends on the
 * tabs being built in list order, as both onCreateView and GalleryLoadCallback do.
 */
package app.daily.ui;

import com.google.android.material.tabs.TabLayout;

import app.color.book.main.business.tag.ArtPreview;
import app.core2.analytics.Analytics;

/**
 * Sends the tag_selected event and swaps the gallery cover when a tab is selected; unselect and
 * reselect do nothing.
 */
public class GalleryTabListener implements TabLayout.OnTabSelectedListener {

    public final GalleryFragment2 fragment;

    public GalleryTabListener(GalleryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Before onCreateView sets the list there is nothing to look up.
        if (fragment.tabItems == null) {
            return;
        }
        int position = tab.getPosition();
        // A position beyond the list would make get throw, so the tab count must not exceed the
        // list size.
        ArtPreview item = fragment.tabItems.get(position);
        if (item == null) {
            return;
        }
        Analytics.getInstance().sendEvent("tag_selected", Analytics.AnalyticsParams.of(item.id));
        fragment.loadCover(item.coverUrl);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
