/*
 * Adds a fixed gap before every item except the one at adapter position 0, and fills that gap with
 * a solid color. getItemOffsets reserves the space, above each item when orientation is 0 or to
 * its left when orientation is 1, and onDraw paints the same rectangle with the paint's color. Any
 * other orientation value reserves and draws nothing.
 */
package app.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int spacing;
    // 0: spacing above each item, 1: spacing left of each item
    public int orientation = 0;

    public SpacingItemDecoration(int color, int spacing, int orientation) {
        this.paint.setColor(color);
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips only adapter position 0. A view with NO_POSITION (-1), such as one being
            // removed, still gets its gap drawn.
            if (position != 0) {
                if (orientation == 0) {
                    // The rectangle fills exactly the reserved gap: with spacing 10 and a child
                    // top of 100, it runs from y 90 to 100 across the child's width.
                    int top = child.getTop() - spacing;
                    c.drawRect(child.getLeft(), top, child.getRight(), child.getTop(), paint);
                } else if (orientation == 1) {
                    int left = child.getLeft() - spacing;
                    c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.getViewLayoutPosition();
        // Resetting to zero first means position 0 and any unknown orientation get no offset.
        outRect.set(0, 0, 0, 0);

        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition != 0) {
            if (orientation == 0) {
                outRect.top = spacing;
            } else if (orientation == 1) {
                outRect.left = spacing;
            }
        }
    }
}
