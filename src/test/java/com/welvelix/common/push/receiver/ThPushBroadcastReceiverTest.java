/*
 * Feeds push intents straight into ThPushBroadcastReceiver.onReceive and checks what follows. An
 * OPEN intent starts MainActivity with the push's action type as its action. A daily recall
 * RECEIVE adds one window through the window manager; that window's action view removes it and
 * starts MainActivity, which then starts ColorFillActivity for the picture id. A daily new picture
 * RECEIVE posts one notification even when its image host accepts the connection and never
 * replies.
 */
package com.welvelix.common.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import app.core.MainPrefs;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A push reaches the app's push handler: an opened notification opens its screen; a daily recall
 * shows the floating window over other apps, whose action opens the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class ThPushBroadcastReceiverTest {

    @Test
    public void anOpenedPaintPushOpensTheMainScreenWithItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        // OPEN carries the action type as a plain extra, while the RECEIVE pushes below carry it
        // inside the JSON of com.parse.Data.
        Intent push = new Intent("com.parse.push.intent.OPEN");
        push.putExtra("push_id", "p1");
        push.putExtra("custom_action_type", "action_jump_paint_continue");

        new ThPushBroadcastReceiver().onReceive(app, push);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("action_jump_paint_continue", started.getAction());
    }

    @Test
    public void aDailyRecallPushShowsTheFloatingWindowWhoseActionOpensThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Settings.canDrawOverlays report true for this test.
        ShadowSettings.setCanDrawOverlays(true);
        Intent push = new Intent("com.parse.push.intent.RECEIVE");
        push.putExtra("push_id", "p2");
        push.putExtra("com.parse.Data", "{\"custom_action_type\":\"daily_recall\",\"action_info\":{\"source_id\":\"p_sun\","
                + "\"source_type\":0,\"source_url_base\":\"" + MainPrefs.getResourceBaseUrl(app) + "\"}}");

        new ThPushBroadcastReceiver().onReceive(app, push);
        // One second of main-looper time lets posted work, such as adding the window, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The shadow window manager lists every view added through it, so the floating window is
        // found without any activity.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = windows.getViews();
        assertEquals(1, shown.size());
        View window = shown.get(0);
        // Text view a5_ must show the string ww; the view a56 clicked next is the window's action.
        assertEquals(app.getString(R.string.ww), ((TextView) window.findViewById(R.id.a5_)).getText().toString());

        window.findViewById(R.id.a56).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After the click no window remains, and MainActivity has been started.
        assertTrue(windows.getViews().isEmpty());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Built from the started intent itself, so the main screen sees whatever the window put
        // into it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen also starts the policy screen here (no policy accepted in this test).
        Intent colour = shadowOf(activity).getNextStartedActivity();
        // Skips other started activities until the colour screen's intent. If none is found,
        // colour ends null and the next line fails.
        while (colour != null && !ColorFillActivity.class.getName().equals(colour.getComponent().getClassName())) {
            colour = shadowOf(activity).getNextStartedActivity();
        }
        // The picture travels as a ColorFillInfo parcelable under the key extra, and its id must
        // be the push's source_id.
        assertEquals("p_sun", ((ColorFillInfo) colour.getParcelableExtra("extra")).getId());
    }

    /** A daily new picture push whose image server takes the request but never answers still posts its notification. */
    @Test
    public void aDailyNewPicturePushIsShownWhenItsImageServerNeverAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Backlog 1 on loopback: connections are accepted by the system, but the test never reads
        // or writes. A request therefore hangs until the client's own timeout.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            // Base url on that silent port with path /paintist/source, which the push names as its
            // image location.
            String base = new URL("http", silent.getInetAddress().getHostAddress(), silent.getLocalPort(), "/paintist/source").toString();
            Intent push = new Intent("com.parse.push.intent.RECEIVE");
            push.putExtra("push_id", "p3");
            push.putExtra("com.parse.Data", "{\"custom_action_type\":\"daily_new_pic\",\"action_info\":{\"title\":\"New today\","
                    + "\"content\":\"A sunny picture to colour\",\"source_id\":\"p_sun\",\"source_type\":0,"
                    + "\"source_url_base\":\"" + base + "\"}}");

            new ThPushBroadcastReceiver().onReceive(app, push);
            // The image download gives up after its 4 s timeout; allow 20 s.
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // At most 200 rounds of 100 ms, about 20 s, idling the main looper each time. The loop
            // stops as soon as one notification exists.
            for (int i = 0; i < 200 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        } finally {
            // Closed in finally, so a failed assertion still frees the port.
            silent.close();
        }
    }
}
