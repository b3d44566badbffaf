/*
 * Gives a dialog a background SVG area load and a width-limited window, leaving what happens at
 * each stage of the load to subclasses through three abstract hooks. Only one SvgLoadTask is live
 * per dialog: each start cancels and detaches the previous one before creating and running a new
 * task with loaderListener attached.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;

import app.core2.TaskExecutor;
import app.ratedialog.BaseDialogFragment;
import app.share.SvgLoadTask;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AreaLoaderDialog extends BaseDialogFragment {

    public SvgLoadTask loader;
    public SvgLoadTask.LoadCallback loaderListener = new FillCallbackForwarder(this);

    /**
     * The old task's callback is nulled after cancelling so that a late result from it cannot
     * reach loaderListener and mix with the new load for areaId at atIndex.
     */
    public void startAsyncLoad(Context ctx, String areaId, int atIndex) {
        if (loader != null) {
            loader.cancel(true);
            loader.callback = null;
        }
        loader = new SvgLoadTask(ctx, areaId, atIndex);
        loader.callback = loaderListener;
        TaskExecutor.execute(loader, new String[0]);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        final Activity activity = getActivity();
        if (dialog != null && activity != null) {
            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 85% of the screen width, truncated, so a 1080 px screen gives 918 px;
            // the height wraps the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract void onLoadingStarted();
    public abstract void onLoadingCancelled();
    public abstract void onFillResult(boolean ok, SvgDrawableInfo drawable, BitmapDrawable bitmapDrawable,
                                      ColorFillData data, CopyOnWriteArrayList<Area> areas,
                                      int drawW, int drawH);
}
