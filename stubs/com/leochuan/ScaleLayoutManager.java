// A stand-in for leochuan's ScaleLayoutManager (com.leochuan), which no registry serves: the
// centred item is full size and the others shrink towards minScale with their distance.
package com.leochuan;

import android.content.Context;
import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    public final float minScale;

    public static class Builder {
        public final Context context;
        public final int orientation;
        public int space;
        public float minScale = 0.8f;
        public int maxVisibleItemCount = 3;

        public Builder(Context context, int orientation) {
            this.context = context;
            this.orientation = orientation;
        }
    }

    public ScaleLayoutManager(Builder builder) {
        super(builder.orientation, builder.space, builder.maxVisibleItemCount);
        minScale = builder.minScale;
    }

    @Override
    public void setItemViewProperty(View itemView, float ratio) {
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(ratio));
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
