/*
 * Linear layout manager whose smooth scrolls bring the target item to the middle of the list
 * instead of to an edge. Each smoothScrollToPosition call builds a fresh inner scroller. That
 * scroller asks the outer manager for the scroll direction, aligns by centres and moves at a fixed
 * pace.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating to the layout manager tells the scroller which way to move while the
            // target is not yet laid out.
            return CenterLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        /**
         * Offset that moves the center of the view to the center of the box.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, final int boxStart, int boxEnd, int snapPreference) {
            // Box 0..1000 and view 100..300 give centre 500 minus centre 200, so dt is 300.
            // snapPreference is ignored, so the view is always centred.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. Returning a constant ignores displayMetrics, so the scroll
            // takes the same time per pixel on every screen density.
            return 0.2f;
        }
    }
}
