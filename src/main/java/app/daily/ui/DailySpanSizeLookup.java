/*
 * Walks the adapter's month groups, each laid out as one title row followed by its color-fill
 * children, to find the row type at a position. The walk restarts from the first group on every
 * call and reads the adapter's live groups and counts.
 */
package app.daily.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.ui.fragment.DailyFragment;

import app.base.text.util.StringUtils;
import app.ui.adapter.MonthGroupAdapter;

/**
 * Group titles span the whole row, every other item takes a single span.
 */
public class DailySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final GridLayoutManager layoutManager;
    public final DailyFragment fragment;

    public DailySpanSizeLookup(DailyFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        MonthGroupAdapter adapter = DailyFragment.getAdapter(fragment);
        int groupStartPosition = 0;
        for (MonthGroup monthGroup : adapter.monthGroups) {
            MonthGroupAdapter.ViewType type;
            if (position == groupStartPosition) {
                type = MonthGroupAdapter.ViewType.GROUP_TITLE;
            } else {
                int childCount = adapter.getColorFillCount(monthGroup);
                groupStartPosition++;
                // Example with groups of 3 and 2 children: 0 is a title, 1 a first child, 2 and 3
                // other children, 4 the second title, and 5 and 6 its children. A group with 0
                // children is only its title.
                if (position == groupStartPosition && childCount != 0) {
                    type = MonthGroupAdapter.ViewType.FIRST_CHILD;
                } else {
                    groupStartPosition += childCount;
                    if (position < groupStartPosition) {
                        type = MonthGroupAdapter.ViewType.NOT_FIRST_CHILD;
                    } else {
                        continue;
                    }
                }
            }

            int ordinal = type == MonthGroupAdapter.ViewType.GROUP_TITLE ? 1 : 2;
            // Title rows take layoutManager.getSpanCount() spans; every child takes a single span.
            return ordinal == 1 ? layoutManager.getSpanCount() : 1;
        }
        // Reached for a position past the last child of the last group, such as 7 in the example
        // above, or when there are no groups at all.
        throw new IllegalStateException(StringUtils.concat("Could not find item type for item position ", position));
    }
}
