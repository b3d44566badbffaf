/*
 * Moves the bucket icon along an animated path, reading a PointF from the animator on each frame
 * and placing the icon around that point.
 */
package app.ui.listener;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ColorFillActivity activity;

    public ColorFillAnimationUpdater(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF pointF = (PointF) animation.getAnimatedValue();
        // The offset is half the tip ball layout's measured width, taken by a right shift. For x
        // 300 and width 120 the icon lands at 240. The animator's values must be PointF or the
        // cast throws.
        ColorFillActivity.getBucketIconOf(activity).setX((pointF.x - (ColorFillActivity.getTipBallLayoutOf(activity).getMeasuredWidth() >> 1)));
        ColorFillActivity.getBucketIconOf(activity).setY(pointF.y - (ColorFillActivity.getTipBallLayoutOf(activity).getMeasuredHeight() >> 1));
    }
}
