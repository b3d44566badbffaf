/*
 * View contract for the color-fill canvas. Besides loading, redraw and SVG display, it accepts
 * standalone fill data, a zoom ratio, a finish state and a request to clear the canvas.
 */
package app.ui.contract;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public interface ColorFillCanvasView extends PresenterView {

    void setLoading(boolean loading);
    void refreshCanvas();
    void showColorFillData(ColorFillData data);
    /**
     * Same parameters as CanvasView.showSvgDrawable; the painted-area list can be read while
     * another thread changes it.
     */
    void showSvgDrawable(SvgDrawableInfo svgDrawableInfo, BitmapDrawable watermarkBitmapDrawable, ColorFillData savedData,
                         CopyOnWriteArrayList<Area> paintedFillAreaList, int maxColorAreaIndex, int lastColorIndex);
    Context getContext();

    void setZoom(float zoomRatio);

    void showFinish();

    void clearCanvas();
}
