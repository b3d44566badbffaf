/*
 * Draws colored strips in the gaps between list cells, and reserves those gaps, using the parity
 * of each cell's adapter position. getItemOffsets and onDraw share one rule: odd positions get a
 * gap of leftOffset on their left, even positions a gap of rightOffset on their right, and every
 * cell a gap of bottomOffset beneath it. onDraw then fills exactly those reserved areas with
 * dividerPaint.
 */
package app.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    public int leftOffset;
    public int rightOffset;
    public int bottomOffset;
    public Paint dividerPaint;

    public GridDividerDecoration(int color, int left, int right, int bottom) {
        this.leftOffset = left;
        this.rightOffset = right;
        this.bottomOffset = bottom;
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            // Java keeps the sign in %, so a child at NO_POSITION (-1) gives -1 and is treated
            // like an even position, getting the right-hand strip.
            if (position % 2 == 1) {
                c.drawRect(child.getLeft() - leftOffset, child.getTop(), child.getLeft(), child.getBottom(), dividerPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + rightOffset, child.getBottom(), dividerPaint);
            }

            // The bottom strip is painted below the child's bottom edge for every cell.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottomOffset, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        outRect.set(0, 0, 0, 0);

        if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.left = leftOffset;
        } else {
            outRect.right = rightOffset;
        }

        outRect.bottom = bottomOffset;
    }
}
