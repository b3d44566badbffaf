// A stand-in for leochuan's ViewPagerLayoutManager (com.leochuan), which no registry serves: it
// lays the items out in one row or column, the current page centred, and lets a subclass shape
// each item by its distance from the centre.
package com.leochuan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public interface OnPageChangeListener {
        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    public final int orientation;
    public final int space;
    public final int maxVisibleItemCount;
    public OnPageChangeListener onPageChangeListener;
    /** Scrolled distance in pixels; 0 centres item 0. */
    public float offset;
    /** Distance between two item centres, known after the first layout. */
    public int interval;
    public int lastSelected = -1;

    public ViewPagerLayoutManager(int orientation, int space, int maxVisibleItemCount) {
        this.orientation = orientation;
        this.space = space;
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    /** Scales, fades or lifts an item; ratio is its distance from the centre in pages. */
    public abstract void setItemViewProperty(View itemView, float ratio);

    public int getOrientation() {
        return orientation;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public int getCurrentPosition() {
        if (interval == 0 || getItemCount() == 0) {
            return 0;
        }
        return Math.max(0, Math.min(getItemCount() - 1, Math.round(offset / interval)));
    }

    /** Pixels to scroll so that position comes to the centre. */
    public int getOffsetToPosition(int position) {
        return (int) (position * interval - offset);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            offset = 0;
            return;
        }
        // The gap between item centres is measured once, from item 0's size plus space, and then
        // kept, so items of other sizes still step by that width; in the library each subclass
        // supplies this interval itself.
        if (interval == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            interval = (orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first)
                    : getDecoratedMeasuredHeight(first)) + space;
            recycler.recycleView(first);
        }
        offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * (float) interval));
        fill(recycler, state.getItemCount());
    }

    public void fill(RecyclerView.Recycler recycler, int itemCount) {
        int current = getCurrentPosition();
        int side = Math.max(1, maxVisibleItemCount / 2 + 1);
        int centreX = getWidth() / 2;
        int centreY = getHeight() / 2;
        for (int i = Math.max(0, current - side); i <= Math.min(itemCount - 1, current + side); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            float shift = i * interval - offset;
            int left = orientation == HORIZONTAL ? (int) (centreX + shift - w / 2f) : centreX - w / 2;
            int top = orientation == VERTICAL ? (int) (centreY + shift - h / 2f) : centreY - h / 2;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            setItemViewProperty(view, shift / interval);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    public int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0 || interval == 0) {
            return 0;
        }
        float max = (state.getItemCount() - 1) * (float) interval;
        // The offset is clamped between item 0 and the last item, so the list never wraps round;
        // the library's layout manager can also loop without end when it is set to be infinite.
        float target = Math.max(0, Math.min(max, offset + delta));
        int consumed = (int) (target - offset);
        offset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * (float) interval;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int delta = getOffsetToPosition(position);
        if (orientation == HORIZONTAL) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && getOffsetToPosition(getCurrentPosition()) == 0) {
            int current = getCurrentPosition();
            if (current != lastSelected && onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(current);
            }
            lastSelected = current;
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
