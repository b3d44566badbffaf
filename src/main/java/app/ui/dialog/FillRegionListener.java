/*
 * Forwards a finished SVG load to PictureShareFragment.showReplayResult with the owning fragment,
 * drawable info, bitmap, fill data and area list. The start and error callbacks do nothing.
 */
package app.ui.dialog;

import android.graphics.drawable.BitmapDrawable;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import app.share.SvgLoadTask;

import java.util.concurrent.CopyOnWriteArrayList;

public class FillRegionListener implements SvgLoadTask.LoadCallback {
    public final PictureShareFragment owner;

    public FillRegionListener(PictureShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onLoaded(boolean success, SvgDrawableInfo drawableInfo, BitmapDrawable bitmapDrawable,
            ColorFillData fillData, CopyOnWriteArrayList<Area> areas, int progress, int total) {
        // The success flag and the progress and total counts are not read, so every onLoaded call
        // reaches showReplayResult whatever success holds.
        PictureShareFragment.showReplayResult(owner, drawableInfo, bitmapDrawable, fillData, areas);
    }
}
