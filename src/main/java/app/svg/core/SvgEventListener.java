package app.svg.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Told of each drawn element while a {@link SvgDocument} renders; may change the paint or swap the
 * element (a {@link android.graphics.Path}) before it is drawn, or return null to skip it.
 */
public interface SvgEventListener {

    void onBeginDraw(Canvas canvas, RectF rootBounds);

    <T> T onPaintElement(String id, T element, RectF elementBounds, Canvas canvas, RectF rootBounds, Paint paint);

    <T> void onElementEnd(String id, T element, Canvas canvas, Paint paint);

    void onEndDraw(Canvas canvas, RectF rootBounds);
}
