/*
 * Animator type evaluator that moves a PointF along a quadratic Bezier curve from the animation's
 * start value to its end value, bending toward the fixed control point given at construction.
 */
package app.ui.listener;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class BezierPointEvaluator implements TypeEvaluator {
    public final PointF controlPoint;


    public BezierPointEvaluator(ColorFillActivity activity, PointF controlPoint) {
        this.controlPoint = controlPoint;
    }


    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        // 二次贝塞尔曲线公式：B(t)=(1-t)^2 * P0 + 2t(1-t)*P1 + t^2*P2
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        // Each coordinate is truncated to int before the PointF is built. For example, t=0.5 with
        // start (0,0), control (100,100) and end (200,0) gives x=0+50+50=100 and y=0+50+0=50.
        int x = (int) ((1 - t) * (1 - t) * startPoint.x
                + 2 * t * (1 - t) * controlPoint.x + t * t * endPoint.x);
        int y = (int) ((1 - t) * (1 - t) * startPoint.y
                + 2 * t * (1 - t) * controlPoint.y + t * t * endPoint.y);

        return new PointF(x, y);
    }


}
