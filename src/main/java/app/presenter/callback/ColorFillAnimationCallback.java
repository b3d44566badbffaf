/*
 * Forwards the outcome of an SVG load to the color-fill canvas of a ColorFillPresenter. A loaded
 * drawable, its fill data, inner paths and crop offsets go to showSvgDrawable, and an error asks
 * the canvas to refresh. The view is fetched from the presenter on each call, and both paths do
 * nothing when it is null.
 */
package app.presenter.callback;

import android.graphics.drawable.BitmapDrawable;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.presenter.ColorFillPresenter;

import app.share.SvgLoadTask;
import app.ui.contract.ColorFillCanvasView;

import java.util.concurrent.CopyOnWriteArrayList;

public class ColorFillAnimationCallback implements SvgLoadTask.LoadCallback {

    public final ColorFillPresenter presenter;

    public ColorFillAnimationCallback(ColorFillPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(boolean isFill, SvgDrawableInfo svgDrawableInfo, BitmapDrawable bitmapDrawable, ColorFillData colorFillData, CopyOnWriteArrayList<Area> innerPaths, int cropLeft, int cropTop) {
        final ColorFillCanvasView view = presenter.getView();
        if (view == null) {
            return;
        }

        // isFill is not passed on; only the drawable, fill data, inner paths and the crop offsets
        // reach the view.
        view.showSvgDrawable(svgDrawableInfo, bitmapDrawable, colorFillData, innerPaths, cropLeft, cropTop);
    }

    @Override
    public void onError() {
        final ColorFillCanvasView view = presenter.getView();
        if (view == null) {
            return;
        }

        view.refreshCanvas();
    }

}
