/*
 * Collects the filled path elements of an SVG render into groups by color and hides them from the
 * drawn output. SvgLoadTask sets one instance as a document's paint callback before rendering.
 * onBeginDraw writes the drawing's width and height back into that task, and onPaintElement runs
 * per element, adding each filled path to the ColorFillIndex for its color in the caller's
 * fillAreas list. onEndDraw then detaches the collector.
 */
package app.share;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillIndex;

import app.svg.core.SvgDocument;
import app.svg.core.SvgEventListener;

import java.util.ArrayList;
import java.util.List;

public class FillAreaCollector implements SvgEventListener {

    public final SvgLoadTask svgTask;
    public final SvgDocument svgDocument;
    /**
     * Raw list of ColorFillIndex entries; every element is cast to ColorFillIndex when read, so
     * anything else in it fails with ClassCastException.
     */
    public final List fillAreas;
    /**
     * Number for the next new color group; starts at 1 and rises by one per distinct fill color,
     * so the first color seen is group 1 and the second is group 2.
     */
    public int nextIndex;

    public FillAreaCollector(SvgLoadTask svgTask, SvgDocument svgDocument, List fillAreas) {
        this.svgTask = svgTask;
        this.svgDocument = svgDocument;
        this.fillAreas = fillAreas;
        nextIndex = 1;
    }

    @Override
    public void onBeginDraw(Canvas canvas, RectF bounds) {
        SvgLoadTask.LOG.debug("onSvgStart ===> ");
        if (bounds != null) {
            // These sizes feed SvgDrawableInfo in SvgLoadTask; null bounds leave them as they
            // were.
            svgTask.svgWidth = bounds.right - bounds.left;
            svgTask.svgHeight = bounds.bottom - bounds.top;
        }
    }

    @Override
    @SuppressWarnings("SuspiciousMethodCalls")
    public <T> T onPaintElement(String id, T t, RectF bounds, Canvas canvas, RectF canvasClip,
                        Paint paint) {
        if (t instanceof Path && bounds != null && paint != null) {
            // A path without an id is drawn as a fill but is not collected.
            if (id == null) {
                paint.setStyle(Paint.Style.FILL);
            } else if ("0_0_0".equals(id)) {
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
            } else {
                // Copies are taken before the paint is made transparent below, so each stored Area
                // keeps the original color and its own path and bounds.
                RectF realBounds = new RectF(bounds);
                Paint paintForDraw = new Paint(paint);
                Path pathForDraw = new Path((Path) t);
                if (paint.getStyle() == Paint.Style.FILL) {
                    Area area;
                    if (!fillAreas.isEmpty()) {
                        boolean found = false;
                        // Linear search by color: for red, blue, red, the second red path joins
                        // group 1 with label "1", while blue opens group 2.
                        for (Object fillArea : fillAreas) {
                            ColorFillIndex colorFillIndex = (ColorFillIndex) fillArea;
                            if (colorFillIndex.getColor() != paint.getColor()) {
                                continue;
                            }
                            area = new Area(String.valueOf(colorFillIndex.getIndex()), id, paint.getColor(), realBounds, pathForDraw, paintForDraw);
                            colorFillIndex.getAreaList().add(area);
                            found = true;
                            break;
                        }
                        if (!found) {
                            area = new Area(String.valueOf(nextIndex), id, paint.getColor(), realBounds, pathForDraw, paintForDraw);
                            List<Area> list = new ArrayList<>();
                            list.add(area);
                            ColorFillIndex colorFillIndex = new ColorFillIndex(nextIndex, paint.getColor(), list);
                            nextIndex++;
                            fillAreas.add(colorFillIndex);
                        }
                    } else {
                        area = new Area(String.valueOf(nextIndex), id, paint.getColor(), realBounds, pathForDraw, paintForDraw);
                        List<Area> list = new ArrayList<>();
                        list.add(area);
                        ColorFillIndex colorFillIndex = new ColorFillIndex(nextIndex, paint.getColor(), list);
                        nextIndex++;
                        fillAreas.add(colorFillIndex);
                    }
                    // filled areas are collected by color and left out of the rendered drawable
                    paint.setColor(Color.TRANSPARENT);
                }
            }
        }
        return t;
    }

    @Override
    public <T> void onElementEnd(String pathId, T t, Canvas canvas, Paint paint) {
        // ignore
    }


    @Override
    public void onEndDraw(Canvas canvas, RectF bounds) {
        SvgLoadTask.LOG.debug("onSvgEnd ===> ");
        // Clearing the callback means later renders of this document no longer reach this
        // collector.
        svgDocument.paintCallback = null;
    }
}
