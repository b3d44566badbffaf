/*
 * Shows a test playback screen for one coloring picture: onCreate reads the ColorFillInfo extra,
 * wires the views and starts loadColorFillData, which runs an SvgLoadTask reporting to
 * fillListener. applyFillData gathers every area from the loaded fill data into one list, hands it
 * and the drawable to the zoom view, stores it in areas and enables the play button. The button's
 * listener can then replay a list of areas through playDrawProgress, which schedules one
 * AreaFillRunnable per area on the shared handler. The static accessors let the listener and
 * callback classes reach this activity's state.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import app.core2.Logger;
import app.core2.TaskExecutor;
import app.base.text.util.StringUtils;
import app.ui.base.mvp.BaseMvpActivity;
import app.share.SvgLoadTask;
import app.ui.listener.AreaFillRunnable;
import app.ui.listener.TestShowApplyClickListener;
import app.ui.listener.TestShowSvgCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class TestShowActivity extends BaseMvpActivity {

    public static final Logger logger = Logger.forClass(TestShowActivity.class);
    public ColorFillInfo colorFillInfo;
    public TextView colorCountView;
    public Button playButton;
    public SvgLoadTask.LoadCallback fillListener = new TestShowSvgCallback(this);
    public ZoomImageView zoomImageView;
    public CopyOnWriteArrayList<Area> areas;
    public Handler handler;
    public SvgLoadTask fillTask;

    /**
     * Static forwarders such as this give the separate listener, callback and runnable classes
     * access to the activity's members.
     */
    public static void startPlayback(TestShowActivity testShowActivity, List list) {
        testShowActivity.playDrawProgress(list);
    }

    public static CopyOnWriteArrayList getAreas(TestShowActivity testShowActivity) {
        return testShowActivity.areas;
    }

    public static void resetZoomView(TestShowActivity testShowActivity) {
        testShowActivity.zoomImageView.resetFill();
    }

    public static ZoomImageView getZoomImageView(TestShowActivity testShowActivity) {
        return testShowActivity.zoomImageView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b6);
        // The "info" extra must be present, since its id is read on the next line and its type is
        // used again when the load finishes.
        this.colorFillInfo = (ColorFillInfo) getIntent().getParcelableExtra("info");
        ((TextView) findViewById(R.id.a8q)).setText(this.colorFillInfo.getId());
        this.zoomImageView = (ZoomImageView) findViewById(R.id.py);
        this.colorCountView = (TextView) findViewById(R.id.a8i);
        this.playButton = (Button) findViewById(R.id.ct);
        // Kept disabled until applyFillData has stored the areas, so playback cannot start with
        // areas still null.
        this.playButton.setEnabled(false);
        this.playButton.setOnClickListener(new TestShowApplyClickListener(this));
        // Built on the thread running onCreate, so the delayed fills from playDrawProgress run on
        // the UI thread.
        this.handler = new Handler();
        loadColorFillData(this, this.colorFillInfo.getId(), this.colorFillInfo.getType());
    }

    /**
     * A null list is ignored; otherwise the button is disabled and every area is queued at once,
     * so the whole replay takes about (size - 1) × 100 ms.
     */
    public final void playDrawProgress(List<Area> list) {
        if (list == null) {
            return;
        }
        int index = 0;
        this.playButton.setEnabled(false);
        Logger log = logger;
        StringBuilder builder = StringUtils.newBuilder("===> playDrawProgress fill record size = ");
        builder.append(list.size());
        log.debug(builder.toString());
        // Each recorded area is filled 100 ms after the previous one
        while (index < list.size()) {
            // For example, the area at index 3 is filled 300 ms after this loop, and the first one
            // with no delay.
            this.handler.postDelayed(new AreaFillRunnable(this, list.get(index)), index * 100);
            index++;
        }
    }

    public void onPlaybackEnd() {
    }

    public void loadColorFillData(Context context, String id, int type) {
        // Cancelling the previous task and clearing its callback keeps a stale load from
        // delivering results after a new one starts.
        if (this.fillTask != null) {
            this.fillTask.cancel(true);
            this.fillTask.callback = null;
        }
        this.fillTask = new SvgLoadTask(context, id, type);
        this.fillTask.callback = this.fillListener;
        TaskExecutor.execute(this.fillTask, new String[0]);
    }

    public static void applyFillData(TestShowActivity activity, boolean loaded, SvgDrawableInfo svgInfo, BitmapDrawable pngDrawable, ColorFillData fillData, CopyOnWriteArrayList<Area> areaList, int colorCount, int extra) {
        // Area lists from all color indexes are appended in list order, so areaList ends up as one
        // flat list with duplicates kept.
        activity.colorCountView.setText("total color count: " + colorCount);
        for (ColorFillIndex containArea : fillData.getColorIndexItemList()) {
            areaList.addAll(containArea.getAreaList());
        }
        activity.zoomImageView.setSourceType(activity.colorFillInfo.getType());
        activity.zoomImageView.addAreas(areaList);
        // Type 1 stacks the PNG under the SVG drawable, and the zoom view is given their width
        // ratio, e.g. a 2048-wide PNG over a 1024-wide SVG gives 2.0.
        if (activity.colorFillInfo.getType() == 1) {
            Drawable[] layers = new Drawable[]{pngDrawable, svgInfo.getDrawable()};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            activity.zoomImageView.setPngMatrix(layers[0].getIntrinsicWidth() * 1.0f / layers[1].getIntrinsicWidth());
            activity.zoomImageView.setImageDrawable(layerDrawable);
        } else {
            activity.zoomImageView.setImageDrawable(svgInfo.getDrawable());
        }
        // 0 is View.VISIBLE.
        activity.zoomImageView.setVisibility(0);
        activity.areas = areaList;
        activity.playButton.setEnabled(true);
    }
}
