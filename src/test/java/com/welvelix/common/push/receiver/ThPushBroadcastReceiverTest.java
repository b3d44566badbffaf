package com.welvelix.common.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push opened from the notification reaches the app's push handler, which opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class ThPushBroadcastReceiverTest {

    @Test
    public void anOpenedPaintPushOpensTheMainScreenWithItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.parse.push.intent.OPEN");
        push.putExtra("push_id", "p1");
        push.putExtra("custom_action_type", "action_jump_paint_continue");

        new ThPushBroadcastReceiver().onReceive(app, push);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("action_jump_paint_continue", started.getAction());
    }
}
