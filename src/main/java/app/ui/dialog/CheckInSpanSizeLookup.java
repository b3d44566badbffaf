/*
 * Sets cell widths in the three-column check-in grid from the given items list; for example, with
 * 7 items, positions 0-5 fill two rows and 6 spans all three.
 */
package app.ui.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

public class CheckInSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final List items;

    public CheckInSpanSizeLookup(CheckInRewardDialog checkInRewardDialog, List list) {
        this.items = list;
    }

    // The last item takes the whole row of three.
    @Override
    public int getSpanSize(int position) {
        return position == items.size() - 1 ? 3 : 1;
    }
}
