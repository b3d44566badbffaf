/*
 * Forwards a tap on a month-group title row to the adapter's onChildClick, passing the holder's
 * current adapter position, which is -1 when the holder is unbound.
 */
package app.ui.adapter;

import android.view.View;

public class GroupTitleClickListener implements View.OnClickListener {
    public final MonthGroupAdapter.GroupTitleViewHolder holder;
    private final MonthGroupAdapter adapter;

    public GroupTitleClickListener(MonthGroupAdapter.GroupTitleViewHolder holder, MonthGroupAdapter outer) {
        this.holder = holder;
        this.adapter = outer;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onChildClick(view, holder.getAdapterPosition());
    }
}
