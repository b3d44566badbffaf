package ad.facebook;

import android.content.Context;

import com.facebook.ads.MediaView;

import app.ads.util.AndroidUtils;

/**
 * MediaView that keeps the given aspect ratio once both ratio values are set.
 */
public class AspectRatioMediaView extends MediaView {
    public int ratioWidth;
    public int ratioHeight;

    public AspectRatioMediaView(Context context) {
        super(context);
    }

    /**
     * 设置图片进行等比例绘制
     *
     * @param width  宽度比例
     * @param height 高度比例
     */
    public void setAspectRatio(int width, int height) {
        // Both values must be above zero to enable the ratio, e.g. (16, 9).
        ratioWidth = width;
        ratioHeight = height;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either value is zero or negative, the view measures normally.
        if (ratioWidth > 0 && ratioHeight > 0) {
            int[] newSize = AndroidUtils.measureWithAspectRatio(widthMeasureSpec, heightMeasureSpec, ratioWidth, ratioHeight);
            super.onMeasure(newSize[0], newSize[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
