/*
 * Bridges SvgLoadTask to the test screen. onStart resets the zoom view before loading, onLoaded
 * passes every loaded value unchanged to TestShowActivity.applyFillData, and onError ends
 * playback.
 */
package app.ui.listener;

import android.graphics.drawable.BitmapDrawable;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.activity.TestShowActivity;

import app.share.SvgLoadTask;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SVG drawable 加载回调，结果交给 {@link TestShowActivity}。
 */
public class TestShowSvgCallback implements SvgLoadTask.LoadCallback {

    public final TestShowActivity activity;

    public TestShowSvgCallback(TestShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // Ending playback on error keeps the screen from waiting for an SVG that will not arrive.
        activity.onPlaybackEnd();
    }

    @Override
    public void onStart() {
        TestShowActivity.resetZoomView(activity);
    }

    @Override
    public void onLoaded(boolean prepared, SvgDrawableInfo drawableInfo, BitmapDrawable placeholder, ColorFillData fillData,
                         CopyOnWriteArrayList<Area> areas, int paintWidth, int paintHeight) {
        TestShowActivity.applyFillData(activity, prepared, drawableInfo, placeholder, fillData, areas, paintWidth, paintHeight);
    }
}
