package app.framework.common.ads.config;

import android.content.Context;

/** The size a banner is asked for, in dp. */
public class AdSize2 {
    public final int width;
    public final int height;

    public AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as given (dp), as high as fits the screen's current orientation. */
    public static AdSize2 getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int screenHeight = (int) (context.getResources().getDisplayMetrics().heightPixels
                / context.getResources().getDisplayMetrics().density);
        return new AdSize2(width, screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
