/*
 * Gives a list the count of its rows and the row at a position, both read straight from the list
 * it was given.
 */
package app.framework.common.ui.list;

import java.util.List;

/**
 * The rows a ThinkList shows, in order.
 */
public class ItemListAdapter {
    public final List<? extends ListItem> items;

    public ItemListAdapter(List<? extends ListItem> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public ListItem getItem(int position) {
        return items.get(position);
    }
}
