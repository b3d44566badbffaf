/*
 * Completes a zoom animation by setting the view to the final matrix and refreshing its stored
 * matrix values. It then recomputes the current scale factor relative to the base matrix.
 */
package app.ui.zoom;

import android.animation.Animator;
import android.graphics.Matrix;

import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

public class ZoomResetListener extends ZoomImageView.ZoomAnimationCallback {
    public final ZoomImageView imageView;
    public final Matrix finalMatrix;

    public ZoomResetListener(ZoomImageView imageView, Matrix finalMatrix) {
        // ZoomAnimationCallback is an inner class of ZoomImageView, so its constructor needs this
        // qualified super call with an enclosing view instance; null is passed as its argument.
        imageView.super(null);
        this.imageView = imageView;
        this.finalMatrix = finalMatrix;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        imageView.setImageMatrix(finalMatrix);
        imageView.updateMatrixValues();
        // Without base values there is nothing to divide by, so the scale factor is left
        // unchanged.
        if (ZoomImageView.getBaseMatrixValues(imageView) == null) {
            return;
        }

        // Scale factor relative to the base matrix
        ZoomImageView.setCurrentScaleFactor(imageView,
                ZoomImageView.getMatrixValues(imageView)[0] / ZoomImageView.getBaseMatrixValues(imageView)[0]);
    }
}
