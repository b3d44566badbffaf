package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

/**
 * Shows the zoom reset button while the picture is zoomed in, and hides the zoom hint once the
 * user has zoomed.
 */
public class ZoomScaleListener implements ZoomImageView.ZoomScaleCallback {
    public final ColorFillActivity activity;

    public ZoomScaleListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScaleChanged(float scaleFactor) {
        View resetButton = ColorFillActivity.getZoomResetButtonOf(activity);
        if (resetButton != null) {
            resetButton.setVisibility(scaleFactor > 1.0F ? View.VISIBLE : View.GONE);
        }
        if (scaleFactor > 1.0F) {
            ColorFillActivity.showZoomGuideOf(activity, false);
        }
    }
}
