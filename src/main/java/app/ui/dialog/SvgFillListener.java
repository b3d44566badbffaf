/*
 * Load callback for the finish fragment's SVG task: onStart stores the content layout's measured
 * height as the zoom height, hides the zoom view and shows the progress bar, and onLoaded passes
 * the loaded drawable, thumbnail, fill data and areas to showColorResult. onError changes nothing
 * here.
 */
package app.ui.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import app.share.SvgLoadTask;

import java.util.concurrent.CopyOnWriteArrayList;

public class SvgFillListener implements SvgLoadTask.LoadCallback {

    public final FinishArtFragment fragment;

    public SvgFillListener(FinishArtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(boolean result, SvgDrawableInfo value, BitmapDrawable thumbDrawable,
                         ColorFillData colorFillData, CopyOnWriteArrayList<Area> areas,
                         int originWidth, int originHeight) {
        // The result flag and origin sizes are not passed on, so showColorResult is called whether
        // or not result is true.
        FinishArtFragment.showColorResult(this.fragment, value, thumbDrawable, colorFillData, areas);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onStart() {
        // getMeasuredHeight returns 0 if the layout has not been measured yet.
        FinishArtFragment.setZoomHeight(this.fragment, FinishArtFragment.getContentLayout(this.fragment).getMeasuredHeight());
        FinishArtFragment.getImageZoomView(this.fragment).setVisibility(View.INVISIBLE);
        FinishArtFragment.getLoadingProgress(this.fragment).setVisibility(View.VISIBLE);
    }
}
