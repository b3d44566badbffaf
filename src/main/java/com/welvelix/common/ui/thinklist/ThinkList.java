/*
 * Shows every item of an ItemListAdapter as a row of a vertical LinearLayout, with dividers
 * between rows. setAdapter rebuilds all rows from scratch, so the adapter's own item views become
 * this layout's children.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ListItem;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A card of rows built from an ItemListAdapter; clickable rows take their own clicks.
 */
public class ThinkList extends LinearLayout {
    public ItemListAdapter adapter;

    public ThinkList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.list_divider, null));
    }

    public void setAdapter(ItemListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Each item gets its index before updateView so it can render for its position. An item
        // still attached elsewhere is detached first, since addView throws on a view that already
        // has a parent.
        for (int i = 0; i < adapter.getCount(); i++) {
            ListItem item = adapter.getItem(i);
            item.position = i;
            item.updateView();
            if (item.isItemClickable()) {
                item.setOnClickListener(item);
                item.setBackgroundResource(R.drawable.list_item_bg);
            }
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            addView(item);
        }
    }
}
