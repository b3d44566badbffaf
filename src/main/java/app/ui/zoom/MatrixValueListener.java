/*
 * Animates one entry of an image view's 3×3 matrix, chosen by index such as Matrix.MSCALE_X, by
 * writing the animated float into that entry on every frame.
 */
package app.ui.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

public class MatrixValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomImageView imageView;
    public final int index;

    public final float[] values;
    public Matrix matrix;

    public MatrixValueListener(ZoomImageView imageView, int index) {
        this.imageView = imageView;
        this.index = index;

        values = new float[9];
        matrix = new Matrix();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The view's current matrix is re-read each frame, so changes made elsewhere during the
        // animation to the other entries are kept.
        matrix.set(imageView.getImageMatrix());
        matrix.getValues(values);
        // The animator must produce floats, since the value is cast straight to float.
        values[index] = (float) valueAnimator.getAnimatedValue();
        matrix.setValues(values);

        imageView.setImageMatrix(matrix);
    }
}
