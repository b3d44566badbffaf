/*
 * Adds bottomSpacing below every item of a RecyclerView except the last, so items are separated
 * without a trailing gap.
 */
package app.license.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int bottomSpacing;

    public SpacingItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The cast requires a LinearLayoutManager. Any view whose adapter position differs from
        // the last index, NO_POSITION included, gets the spacing.
        int lastChildIndex = ((LinearLayoutManager) layoutManager).getItemCount() - 1;
        if (parent.getChildAdapterPosition(view) != lastChildIndex) {
            outRect.bottom = bottomSpacing;
        }
    }
}
