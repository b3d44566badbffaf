/*
 * Animates an image view's matrix by offsetting its translation and scale from a fixed target
 * matrix in proportion to the animated value. Every frame restarts from targetMatrix, so offsets
 * never pile up across frames. At value v, the view shows the target translation plus v·dx and
 * v·dy and the target scale plus v times each scale delta, with skew left as in the target.
 */
package app.ui.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

public class MatrixTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomImageView imageView;
    public final Matrix targetMatrix;
    public final float dx;
    public final float dy;
    public final float scaleXDelta;
    public final float scaleYDelta;

    public final float[] values;
    public final Matrix workMatrix;

    public MatrixTranslateListener(ZoomImageView imageView,
                                   Matrix targetMatrix,
                                   float dx,
                                   float dy,
                                   float scaleXDelta,
                                   float scaleYDelta) {
        this.imageView = imageView;
        this.targetMatrix = targetMatrix;
        this.dx = dx;
        this.dy = dy;
        this.scaleXDelta = scaleXDelta;
        this.scaleYDelta = scaleYDelta;
        this.workMatrix = new Matrix(this.imageView.getImageMatrix());

        values = new float[9];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs a float animator, such as one from ValueAnimator.ofFloat. An int animator
        // throws ClassCastException here.
        float value = (float) valueAnimator.getAnimatedValue();
        workMatrix.set(targetMatrix);
        workMatrix.getValues(values);

        // For example, at value 0.5 with dx 100 and a target x-translation of 20, the
        // x-translation becomes 70. The value 0 shows the target unchanged.
        values[Matrix.MTRANS_X] += value * dx;
        values[Matrix.MTRANS_Y] += value * dy;
        values[Matrix.MSCALE_X] += value * scaleXDelta;
        values[Matrix.MSCALE_Y] += value * scaleYDelta;

        workMatrix.setValues(values);
        imageView.setImageMatrix(workMatrix);
    }
}
