/*
 * Drives the first-run colouring guide with synthetic touches sent through the activity's window.
 * Both tests poll until the guide's fill data exists, because it is loaded asynchronously. The
 * first test follows the three tips, then taps every remaining area colour by colour, dragging the
 * zoomed picture when an area lies off screen. It ends by checking the finished flag and the
 * finish panel. The second recreates the activity while the first tip shows and checks that the
 * tip container holds exactly one tip fragment, still on tip type 0.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.helper.AppUtils;
import app.daily.ui.TipFragment;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The first-run guide: the user picks each colour and taps its areas; the finish panel slides in. */
@RunWith(RobolectricTestRunner.class)
public class NoviceGuideActivityTest {

    @Test
    public void tappingEveryAreaFillsTheGuidePictureAndShowsTheFinishPanel() throws Exception {
        NoviceGuideActivity activity = Robolectric.buildActivity(NoviceGuideActivity.class).setup().get();
        // Up to 40 polls, each 200 ms of looper time and a 50 ms sleep; if the data is still null
        // after that, assertNotNull fails.
        for (int k = 0; k < 40 && NoviceGuideActivity.getColorFillData(activity) == null; k++) {
            idle(200);
        }
        idle(200);
        ColorFillData data = NoviceGuideActivity.getColorFillData(activity);
        assertNotNull(data);
        // The guide picture must have exactly three colours, which is why the colour loop below
        // runs at most three times.
        assertEquals(3, data.getColorIndexItemList().size());
        ZoomImageView zoom = activity.findViewById(R.id.nm);
        RecyclerView colors = activity.findViewById(R.id.xy);
        // The guide's three tips: pick the first colour, tap the area it points at, tap to close.
        tapView(activity, colors.findViewHolderForAdapterPosition(0).itemView, 0.5f, 0.5f);
        // Index 2 is the area the pointer tip marks. It is captured before the tip is tapped, so
        // the check below can see that it was filled.
        Area pointed = NoviceGuideActivity.getCurrentColorIndex(activity).getAreaList().get(2);
        // The pointer stands where the area was before the pick zoomed in on the colour.
        TipFragment tips = (TipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.hk);
        tapView(activity, tips.tipView, 0, 0);
        // Tapping the pointer tip must fill that area, which removes it from the current colour's
        // area list.
        assertTrue(!NoviceGuideActivity.getCurrentColorIndex(activity).getAreaList().contains(pointed));
        // A tap on the picture closes the last tip; the long idle lets what follows settle.
        tapView(activity, zoom, 0.5f, 0.5f);
        idle(1000);
        // Then every area left, colour by colour.
        for (int k = 0; k < 3 && !data.getColorIndexItemList().isEmpty(); k++) {
            tapView(activity, colors.findViewHolderForAdapterPosition(0).itemView, 0.5f, 0.5f);
            // Iterates over a copy, because each tap removes the filled area from the live list.
            for (Area area : new ArrayList<>(NoviceGuideActivity.getCurrentColorIndex(activity).getAreaList())) {
                tapArea(activity, zoom, area);
            }
            idle(100);
        }
        idle(1000);
        assertTrue(zoom.finished);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void recreatedWhileTheFirstTipShowsKeepsOneGuideOnTheColourTip() throws Exception {
        ActivityController<NoviceGuideActivity> controller = Robolectric.buildActivity(NoviceGuideActivity.class).setup();
        for (int k = 0; k < 40 && NoviceGuideActivity.getColorFillData(controller.get()) == null; k++) {
            idle(200);
        }
        idle(1000);
        TipFragment shown = (TipFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.hk);
        // Type 0 is the first tip, the one asking the user to pick a colour.
        assertEquals(0, shown.currentTip.type);

        // recreate destroys the activity and rebuilds it from saved state. The fragment manager
        // restores the tip fragment, and the new activity must not add a second one to the same
        // container.
        controller.recreate();
        NoviceGuideActivity activity = controller.get();
        for (int k = 0; k < 40 && NoviceGuideActivity.getColorFillData(activity) == null; k++) {
            idle(200);
        }
        idle(1000);
        List<TipFragment> guides = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments in the tip container count; other fragments may be attached.
            if (f instanceof TipFragment && f.getId() == R.id.hk) {
                guides.add((TipFragment) f);
            }
        }
        assertEquals(1, guides.size());
        assertEquals(0, guides.get(0).currentTip.type);
    }

    /** Taps the middle of an area, first dragging the zoomed picture to bring it into view. */
    private static void tapArea(NoviceGuideActivity activity, ZoomImageView zoom, Area area) {
        // The seed gives the area's position and side length in picture pixels, so its middle is x
        // + len / 2.
        SeedInfo seed = AppUtils.parseSeedInfo(area.getId());
        for (int pass = 0; pass < 2; pass++) {
            RectF bounds = ZoomImageView.getImageRect(zoom);
            // Current zoom over maximum zoom converts picture pixels to view pixels from the
            // image's top left. For example, x 100, len 20, ratio 0.5 and left -40 give -40 + 110
            // * 0.5 = 15.
            float scale = zoom.getCurrentScaleFactor() / NoviceGuideActivity.getMaxScale(activity);
            float x = bounds.left + (seed.getX() + seed.getLen() / 2f) * scale;
            float y = bounds.top + (seed.getY() + seed.getLen() / 2f) * scale;
            // Taps when the point lies inside the view. On the second pass it taps anyway, after
            // one drag.
            if (pass == 1 || (x > 0 && x < zoom.getWidth() && y > 0 && y < zoom.getHeight())) {
                tapView(activity, zoom, x / zoom.getWidth(), y / zoom.getHeight());
                return;
            }
            // Drags from the view centre by (centre - point) in four moves, shifting the picture
            // so the point lands near the centre. For example, with cx 500 and x 1200 the finger
            // ends at -200, moving the content 700 pixels left.
            float cx = zoom.getWidth() / 2f, cy = zoom.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
            for (int i = 1; i <= 4; i++) {
                activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                        cx + (cx - x) * i / 4, cy + (cy - y) * i / 4, 0));
            }
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx + cx - x, cy + cy - y, 0));
            // Lets the drag settle before the image bounds are read again on the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
    }

    /** A tap through the activity's window at a point of the view, given as parts of its size. */
    private static void tapView(NoviceGuideActivity activity, View view, float fx, float fy) {
        int[] at = new int[2];
        // dispatchTouchEvent takes window coordinates. fx and fy are fractions of the view's size,
        // so 0.5, 0.5 is its middle.
        view.getLocationInWindow(at);
        float x = at[0] + fx * view.getWidth(), y = at[1] + fy * view.getHeight();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair reads as a tap
        // and not a long press or a drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Advances looper time and also sleeps for real, so work on other threads can progress
        // between polls.
        Thread.sleep(50);
    }
}
