/*
 * Drives the daily page end to end under Robolectric. A plain caller activity asks DailyActivity
 * to start itself, and the captured intent then builds the real activity. The test waits for the
 * page's fragment to be filled from the content server before checking which pictures it shows.
 * The waiting loop alternates real sleeps with main-looper idling, so work finishing on other
 * threads gets its main-thread callbacks run.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.ui.fragment.DailyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The daily page: the month's pictures and the day's recommended one come from the content server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class DailyActivityTest {
    @Test
    public void theMonthsDailyPicturesAndTheDaysPictureAreShown() throws Exception {
        // A bare activity serves as the launching context, so the test receives the exact intent
        // DailyActivity builds instead of building one itself.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DailyActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class, intent).setup().get();
        DailyFragment fragment = (DailyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.daily_fragment);
        // Polls at most 300 rounds of 100 ms sleep plus 100 ms looper time, and stops once the
        // adapter has items and a day's picture is set. If nothing arrives, the assertions below
        // fail rather than the test hanging.
        for (int k = 0; k < 300 && (fragment.adapter.getItemCount() == 0 || fragment.currentColorFill == null); k++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // Ids go into a set so the check ignores month order and the order within each month.
        Set<String> shown = new HashSet<>();
        for (MonthGroup group : fragment.monthGroups) {
            for (ColorFillInfo info : group.mColorFillInfos) {
                shown.add(info.getId());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("p_sun", "p_house", "p_flower", "p_boat")), shown);
        // One adapter row per month group plus one per picture: with two month groups and four
        // pictures that is 2 + 4 = 6 items.
        assertEquals(fragment.monthGroups.size() + 4, fragment.adapter.getItemCount());
        assertNotNull(fragment.currentColorFill);
    }
}
