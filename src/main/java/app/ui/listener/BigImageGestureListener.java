/*
 * A zoom-view gesture callback for the big-image screen in which scale, scale-end and long-press
 * events are all ignored.
 */
package app.ui.listener;

import android.view.ScaleGestureDetector;

import com.rennonix.paintist.main.ui.activity.BigImageShowActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

/**
 * 大图手势回调。仅 {@link #onImageSingleTapUp} 触发退出。
 */
public class BigImageGestureListener implements ZoomImageView.ZoomTouchCallback {

    public final BigImageShowActivity activity;

    public BigImageGestureListener(BigImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        // no-op
    }

    @Override
    public void onLongPress(float dx, float dy) {
        // no-op
    }

    @Override
    public void onScaleEnd(boolean zoomed) {
        // no-op
    }

    @Override
    public void onImageSingleTapUp(float dx, float dy) {
        // finishAfterTransition runs the activity's exit transition when one is set, and otherwise
        // simply finishes.
        activity.finishAfterTransition();
    }
}
