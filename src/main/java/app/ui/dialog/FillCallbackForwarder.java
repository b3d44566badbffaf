/*
 * Adapts SvgLoadTask.LoadCallback to an AreaLoaderDialog by passing each callback straight to a
 * method on the dialog held in mDialog, with no logic of its own.
 */
package app.ui.dialog;

import android.graphics.drawable.BitmapDrawable;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import app.share.SvgLoadTask;

import java.util.concurrent.CopyOnWriteArrayList;

public class FillCallbackForwarder implements SvgLoadTask.LoadCallback {

    public final AreaLoaderDialog mDialog;

    public FillCallbackForwarder(AreaLoaderDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onError() {
        mDialog.onLoadingStarted();
    }

    @Override
    public void onStart() {
        mDialog.onLoadingCancelled();
    }

    @Override
    public void onLoaded(boolean success, SvgDrawableInfo drawableInfo, BitmapDrawable bitmapDrawable, ColorFillData colorFillData, CopyOnWriteArrayList<Area> areaList, int failedCount, int totalCount) {
        // All seven load results, including the failed and total counts, go to onFillResult
        // unchanged.
        mDialog.onFillResult(success, drawableInfo, bitmapDrawable, colorFillData, areaList, failedCount, totalCount);
    }
}
