/*
 * Turns a tap on a month-group thumbnail into a call that carries the tapped fill's data. It reads
 * the holder's current adapter position, has the adapter map that flat position to a group index
 * and a child index, and looks up the ColorFillInfo in that group. It then calls onColorFillClick
 * on the adapter's listener, cast to DailyChildClickListener, so any listener that is set must
 * also implement that interface.
 */
package app.ui.adapter;

import android.view.View;

import app.daily.ui.DailyChildClickListener;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.MonthGroup;

public class ColorFillClickListener implements View.OnClickListener {
    public final MonthGroupAdapter.ColorFillViewHolder holder;
    private final MonthGroupAdapter adapter;

    public ColorFillClickListener(MonthGroupAdapter.ColorFillViewHolder holder, MonthGroupAdapter monthGroupAdapter) {
        this.holder = holder;
        this.adapter = monthGroupAdapter;
    }

    @Override
    public void onClick(View view) {
        MonthGroupAdapter.ColorFillViewHolder holder = this.holder;
        MonthGroupAdapter groupAdapter = this.adapter;
        int adapterPosition = holder.getAdapterPosition();
        // Nothing happens when no listener is set or when the holder is not bound (NO_POSITION is
        // -1).
        if (groupAdapter.listener != null && adapterPosition >= 0) {
            final MonthGroupAdapter.PositionInfo positionInfo = groupAdapter.resolvePosition(adapterPosition);
            MonthGroup group = groupAdapter.getMonthGroup(positionInfo.groupIndex);
            // This relies on the holder being a child row; for a group title row, childIndex would
            // be -1.
            ColorFillInfo colorFillInfo = group.mColorFillInfos.get(positionInfo.childIndex);
            ((DailyChildClickListener) groupAdapter.listener).onColorFillClick(view, colorFillInfo);
        }
    }
}
