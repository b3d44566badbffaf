/*
 * Draws a band of one color above the first adapter item of a RecyclerView and reserves room for
 * it. getItemOffsets pushes only position 0 down by dividerHeight, and onDraw paints the rectangle
 * into that gap, from the child's left edge to its right edge.
 */
package app.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopDividerDecoration extends RecyclerView.ItemDecoration {

    public Paint paint;

    public int dividerHeight;

    public TopDividerDecoration(int color, int dividerHeight) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Only the child at adapter position 0 gets the band, so nothing is painted while it
            // is scrolled off screen; the loop stops once that child is found.
            if (parent.getChildAdapterPosition(child) == 0) {
                c.drawRect(child.getLeft(), child.getTop() - dividerHeight, child.getRight(), child.getTop(), paint);
                break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Every item starts with no offset, and only position 0 gets the divider's height on top.
        outRect.set(0, 0, 0, 0);
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = dividerHeight;
    }
}
