/*
 * Gives grid cells their span widths for a list of HomeAdapter items, based only on each item's
 * type.
 */
package app.daily.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapter.HomeAdapter;

import java.util.List;

public class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final List items;

    public GridSpanLookup(GalleryFragment fragment, List items) {
        super();
        this.items = items;
    }

    @Override
    public int getSpanSize(int position) {
        // Positions past the end of the list take one span instead of failing.
        if (position >= items.size()) {
            return 1;
        }
        // Every element must be a HomeItem; anything else fails the cast.
        HomeAdapter.HomeItem item = (HomeAdapter.HomeItem) items.get(position);
        int spanSize = 1;
        // items of type 5 take one span, all others take two
        if (item.getItemType() != 5) {
            spanSize = 2;
        }
        return spanSize;
    }
}
