package app.daily.ui;

import com.google.android.material.tabs.TabLayout;

import app.color.book.main.business.tag.ArtPreview;
import app.core2.analytics.Analytics;

/**
 * Sends the tag_selected event and swaps the gallery cover when callback a fires for a tab;
 * callbacks b and c do nothing.
 */
public class GalleryTabListener implements TabLayout.c_2 {

    public final GalleryFragment2 fragment;

    public GalleryTabListener(GalleryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(TabLayout.Tab tab) {
        if (fragment.tabItems == null) {
            return;
        }
        // The tab's index is used directly as the index into tabItems.
        int position = tab.d;
        ArtPreview item = fragment.tabItems.get(position);
        if (item == null) {
            return;
        }
        Analytics.getInstance().sendEvent("tag_selected", Analytics.AnalyticsParams.of(item.id));
        fragment.loadCover(item.coverUrl);
    }

    @Override
    public void b(TabLayout.Tab tab) {

    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}
