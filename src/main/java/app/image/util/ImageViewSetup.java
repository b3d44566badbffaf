package app.image.util;

import android.view.View;
import android.widget.ImageView;

/**
 * Readies an image view for a picture drawn from SVG.
 */
public final class ImageViewSetup {

    private ImageViewSetup() {
    }

    /**
     * SVG pictures draw in software, so the view renders without a hardware layer.
     */
    public static void setUp(ImageView imageView) {
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
