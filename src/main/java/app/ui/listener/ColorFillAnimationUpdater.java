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
        ColorFillActivity.getTipBall(activity).setX((pointF.x - (ColorFillActivity.getTipBallParent(activity).getMeasuredWidth() >> 1)));
        ColorFillActivity.getTipBall(activity).setY(pointF.y - (ColorFillActivity.getTipBallParent(activity).getMeasuredHeight() >> 1));
    }
}
