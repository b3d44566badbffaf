/*
 * RecyclerView subclass that can hold a Timer in scrollTimer. Stopping a scroll, whether called
 * directly or when the view leaves its window, also cancels that timer and clears the field. A
 * later stopScroll then finds null and only stops the list scroll.
 */
package com.rennonix.paintist.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;

public final class AutoScrollRecyclerView extends RecyclerView {

    public Timer scrollTimer;

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.recyclerview.R.attr.recyclerViewStyle);
    }

    public AutoScrollRecyclerView(final Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public AutoScrollRecyclerView(final Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }
}
