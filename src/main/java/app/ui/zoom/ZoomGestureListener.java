/*
 * Turns single taps and long presses on a ZoomImageView into image coordinates for the view's
 * touch listener. Each position is the offset from the image rectangle's top-left corner divided
 * by the current scale factor. Scrolls and flings are left unhandled by returning false, and
 * nothing is sent when no touch listener is set.
 */
package app.ui.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

public class ZoomGestureListener implements GestureDetector.OnGestureListener {
    public final ZoomImageView imageView;

    public ZoomGestureListener(ZoomImageView imageView) {
        this.imageView = imageView;
    }

    public boolean onDown(MotionEvent e) {
        // GestureDetector delivers later callbacks such as onSingleTapUp and onLongPress only when
        // onDown returns true.
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        ZoomImageView.LOG.log("");
        if (ZoomImageView.getTouchListener(imageView) != null) {
            // For example, a tap at x=300 with the image's left edge at 100 and scale factor 2
            // maps to image x=100.
            float x = (e.getX() - ZoomImageView.getImageRect(imageView).left) / imageView.getCurrentScaleFactor();
            float y = (e.getY() - ZoomImageView.getImageRect(imageView).top) / imageView.getCurrentScaleFactor();

            ZoomImageView.getTouchListener(imageView).onImageSingleTapUp(x, y);
            ZoomImageView.LOG.log("");
        }

        return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        if (ZoomImageView.getTouchListener(imageView) != null) {
            // Uses the same screen-to-image mapping as single taps, on both axes.
            ZoomImageView.getTouchListener(imageView).onLongPress((e.getX() - ZoomImageView.getImageRect(imageView).left) / imageView.getCurrentScaleFactor(), (e.getY() - ZoomImageView.getImageRect(imageView).top) / imageView.getCurrentScaleFactor());
        }

    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
