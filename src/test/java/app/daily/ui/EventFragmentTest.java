/*
 * Robolectric test that runs the launcher screen, then MainActivity, on the server application and
 * opens the third tab. It checks that the EventAdapter holds one event with the title the server
 * sends. It then registers a browser for the event's URL, drains screens already started, taps the
 * row and checks that a VIEW intent for the page starts. Because downloads run on real threads,
 * idle mixes looper time with real sleeps.
 */
package app.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.ui.activity.LandingActivity;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.ui.adapter.EventAdapter;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Events: the main screen's events tab lists the server's events, and a tapped event opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class EventFragmentTest {
    @Test
    public void eventsTabListsTheServersEventsAndATappedOneOpensItsPage() throws Exception {
        // The launcher runs first so its downloads finish before the main screen reads them.
        Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Index 2 is the events tab, and getFragmentAt uses the same index.
        main.tabDelegate.tabLayout.getTabAt(2).select();
        idle();
        EventFragment events = (EventFragment) main.tabDelegate.getFragmentAt(2);
        EventAdapter adapter = (EventAdapter) events.recyclerView.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Row 0's title view, found by its resource id.
        TextView title = events.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a4i);
        assertEquals("Seaside Week", title.getText().toString());

        // The device's browser takes the event's page.
        String url = adapter.items.get(0).info.getAction_url();
        // A made-up activity entry that resolves VIEW intents for exactly this URL, so the tap has
        // a target.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.applicationInfo = main.getApplicationInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        // Drains the started-activity queue so the next intent read is the one from the tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The screens the main screen opened on its own start (the policy screen, ads).
        }
        events.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/events/seaside-week", opened.getDataString());
    }

    /** Downloads run on real threads and post back to the main looper: give them time. */
    private static void idle() throws InterruptedException {
        // 20 rounds of 500 ms looper time and 100 ms sleep give 10 s of looper time and about 2 s
        // of wall time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }
}
