/*
 * View contract for a coloring canvas. The presenter toggles loading, asks for redraws and hands
 * over the SVG drawable with its watermark, saved fill data, painted areas and color indices.
 */
package app.ui.contract;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public interface CanvasView extends PresenterView {

    void setLoading(boolean loading);
    void refreshCanvas();
    /**
     * The painted areas come as a CopyOnWriteArrayList, so the view can iterate them while another
     * thread adds to the list.
     */
    void showSvgDrawable(SvgDrawableInfo svgDrawableInfo, BitmapDrawable watermarkBitmapDrawable, ColorFillData savedData,
                         CopyOnWriteArrayList<Area> paintedFillAreaList, int maxColorAreaIndex, int lastColorIndex);
    Context getContext();
}
