/*
 * A list row that takes its icon, title and comment views from the layout inflated by ListItem's
 * constructor and sends clicks to a listener. isItemClickable is true only once a listener is set,
 * and onClick hands that listener the row itself (not the clicked view v), its position and its
 * item id.
 */
package app.framework.common.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A row with an optional icon, title and comment; a click goes to its OnItemClickListener.
 */
public class ItemListView extends ListItem {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);
    }

    public final String title;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView commentView;
    public OnItemClickListener itemClickListener;

    public ItemListView(Context context, int id) {
        this(context, id, null);
    }

    public ItemListView(Context context, int id, String title) {
        super(context, id);
        this.title = title;
        iconView = findViewById(R.id.list_item_icon);
        titleView = findViewById(R.id.list_item_title);
        commentView = findViewById(R.id.list_item_comment);
        // A layout may have no title view, so the title is set only when one is found.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.list_item_text;
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        iconView.setVisibility(VISIBLE);
    }

    public void setComment(String comment) {
        commentView.setText(comment);
        // A null or empty comment hides the view and frees its space; any other text shows it.
        commentView.setVisibility(TextUtils.isEmpty(comment) ? GONE : VISIBLE);
    }

    public void setThinkItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean isItemClickable() {
        return itemClickListener != null;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // position is whatever the list last stored in the row's public position field.
            itemClickListener.onItemClick(this, position, itemId);
        }
    }
}
