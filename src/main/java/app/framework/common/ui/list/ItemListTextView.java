/*
 * Extends the titled row with a value view at its end, whose text setValue replaces.
 */
package app.framework.common.ui.list;

import android.content.Context;
import android.widget.TextView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A titled row with a value shown at its end.
 */
public class ItemListTextView extends ItemListView {
    public final TextView valueView;

    public ItemListTextView(Context context, int id, String title) {
        super(context, id, title);
        // The value view is looked up in the layout that ListItem's constructor inflated; setValue
        // needs the layout to hold list_item_value.
        valueView = findViewById(R.id.list_item_value);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
