/*
 * A render hook for the big-image SVG that adjusts fill paints just before each element is drawn.
 * Begin, end and element-end events are ignored.
 */
package app.ui.listener;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.rennonix.paintist.main.ui.activity.BigImageShowActivity;

import app.svg.core.SvgEventListener;

/**
 * 大图绘制时的 paint 回调。当前逻辑只处理 "0_0_0" 这一个 element id 的黑色填充。
 */
public class BigImagePaintCallback implements SvgEventListener {

    public BigImagePaintCallback(BigImageShowActivity activity) {
    }

    @Override
    public void onBeginDraw(Canvas mainCanvas, RectF rootBounds) {
        // no-op
    }

    @Override
    public <T> T onPaintElement(String id, T svgElement, RectF rootBounds, Canvas mainCanvas, RectF pathBounds, Paint paint) {
        // Stroke paints and elements without an id pass through unchanged and keep their SVG
        // color.
        if (id != null && paint != null && paint.getStyle() == Paint.Style.FILL) {
            if ("0_0_0".equals(id)) {
                paint.setColor(0xFF000000);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        // The element itself is always handed back as received; only the paint may have been
        // modified.
        return svgElement;
    }

    @Override
    public <T> void onElementEnd(String elementId, T svgElement, Canvas currentCanvas, Paint paint) {
        // no-op
    }

    @Override
    public void onEndDraw(Canvas mainCanvas, RectF rootBounds) {
        // no-op
    }
}
