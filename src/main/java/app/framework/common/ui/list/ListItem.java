package app.framework.common.ui.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of a ThinkList: inflates its layout and learns its position from the list.
 */
public abstract class ListItem extends LinearLayout implements View.OnClickListener {
    public final int itemId;
    public int position;

    public ListItem(Context context, int itemId) {
        super(context);
        this.itemId = itemId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(padding * 7 / 2);
        LayoutInflater.from(context).inflate(getLayout(), this);
    }

    public abstract int getLayout();

    /**
     * Shows the row's current values; the list calls it before adding the row.
     */
    public void updateView() {
    }

    public boolean isItemClickable() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
