/*
 * Sets grid span sizes for store items from each item's view type.
 */
package app.ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rennonix.paintist.main.ui.activity.StoreActivity;

import app.ui.adapter.StoreAdapter;

import java.util.List;

public class StoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final List items;

    public StoreSpanSizeLookup(StoreActivity activity, List items) {
        this.items = items;
    }

    @Override
    public int getSpanSize(int position) {
        // The list entry must be a StoreAdapter.Item and the position must be in range, or the
        // cast or lookup throws. With six spans, three items of type 3 or 4 share a row, while any
        // other item fills a row alone.
        final StoreAdapter.Item item = (StoreAdapter.Item) items.get(position);

        // View types 4 and 3 take span size 2, all others the full span of 6
        return item.getViewType() == 4 || item.getViewType() == 3 ? 2 : 6;
    }
}
