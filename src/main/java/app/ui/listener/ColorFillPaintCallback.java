/*
 * Recolors each fill paint as its element is drawn. The color depends on whether the element's id
 * belongs to one of the host task's areas and on the task's source type. All other drawing events
 * are ignored.
 */
package app.ui.listener;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.svg.core.SvgEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SVG 绘制回调。
 * 已着色区域在模式 1 下填透明、其余模式保持原色；"0_0_0" 填黑；其它区域填白。
 */
public class ColorFillPaintCallback implements SvgEventListener {

    public final ColorFillActivity.SavePaintProgressTask host;

    public ColorFillPaintCallback(ColorFillActivity.SavePaintProgressTask host) {
        this.host = host;
    }

    /**
     * SVG解析，生成相应的SVG元件后，执行该方法。
     */
    @Override
    public <T> T onPaintElement(String id, T svgElement, RectF rootBounds, Canvas canvas, RectF pathLocation, Paint paint) {
        // Only fill paints with an id are changed; stroke paints and elements without an id keep
        // their SVG values.
        if (id != null && paint != null && paint.getStyle() == Paint.Style.FILL) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so areas added or removed
            // meanwhile neither throw nor appear in this pass.
            for (Area area : (CopyOnWriteArrayList<Area>) ColorFillActivity.SavePaintProgressTask.getAreasOf(host)) {
                if (area.getId().equals(id)) {
                    // Under source type 1 a matched area becomes fully transparent, so a layer
                    // drawn beneath it shows through. Other source types keep the area's own SVG
                    // color.
                    if (ColorFillActivity.SavePaintProgressTask.getSourceTypeOf(host) == 1) {
                        paint.setColor(0x00000000);
                    }
                    return svgElement;
                }
            }
            // The area loop runs first, so an area whose id is "0_0_0" follows the area rule
            // instead of turning black.
            if ("0_0_0".equals(id)) {
                paint.setColor(0xFF000000);
                paint.setStyle(Paint.Style.FILL);
                return svgElement;
            }
            // Every other fill id that is not in the area list is painted opaque white. For
            // example, an id "3_1_2" missing from the areas becomes 0xFFFFFFFF.
            paint.setColor(0xFFFFFFFF);
        }
        return svgElement;
    }

    @Override
    public <T> void onElementEnd(String elementId, T svgElement, Canvas currentCanvas, Paint paint) {
        // no-op
    }

    @Override
    public void onBeginDraw(Canvas mainCanvas, RectF rootBounds) {
        // no-op
    }

    @Override
    public void onEndDraw(Canvas mainCanvas, RectF rootBounds) {
        // no-op
    }
}
