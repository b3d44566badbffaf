/*
 * Exercises the honour-task helper from HonorManager through its stored state. One test feeds
 * three share actions and sees a completed task appear, then raises come_and_join_us a level and
 * sees its progress reset. The other writes back a loyal_players streak, as Gson JSON in
 * UserProfilePrefs, whose last update was three days ago. A time action must then restart its
 * progress at one.
 */
package com.rennonix.paintist.main.business.feature.honor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;
import com.rennonix.paintist.main.model.LocalHonorTaskInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.media.util.GsonHelper;

/** Sharing three times completes the share task, which then goes up a level and starts over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskHelperTest {

    @Test
    public void honourTaskReachesItsLevel() {
        Context context = RuntimeEnvironment.getApplication();
        ITaskHelper tasks = HonorManager.getTaskHelper();
        assertFalse(tasks.hasCompletedTasks(context));
        for (int i = 0; i < 3; i++) {
            tasks.consumeTaskAction(context, new HonorTaskAction("share"));
        }
        assertTrue(tasks.hasCompletedTasks(context));

        // The raised task comes back at level 2 with progress 0, and with nothing left complete
        // hasCompletedTasks turns false again.
        LocalHonorTaskItemInfo task = tasks.updateTaskLevel(context, "come_and_join_us");
        assertEquals(2, task.getCurrentLevel());
        assertEquals(0, task.getCurrentProgress());
        assertFalse(tasks.hasCompletedTasks(context));
    }

    @Test
    public void dailyVisitAfterAGapStartsTheStreakAtOne() {
        Context context = RuntimeEnvironment.getApplication();
        ITaskHelper tasks = HonorManager.getTaskHelper();
        // A three-day streak whose last visit was three days ago.
        LocalHonorTaskInfo info = tasks.getLocalHonorTaskInfo(context);
        LocalHonorTaskItemInfo streak = loyalPlayers(info);
        streak.setCurrentProgress(3);
        // Start of today minus 3 x 86400000 ms puts the last visit three whole days back, not on
        // the day before.
        streak.setLastUpdatedTime(AppUtils.startOfDay(System.currentTimeMillis()) - 3 * 86400000L);
        // The edited info reaches the helper only once it is written back as JSON into the prefs
        // it reads from.
        UserProfilePrefs.setLocalHonorTaskInfo(context, GsonHelper.getInstance().toJson(info));

        tasks.consumeTaskAction(context, new HonorTaskAction("time"));

        assertEquals(1, loyalPlayers(tasks.getLocalHonorTaskInfo(context)).getCurrentProgress());
    }

    /** The daily-visit task. */
    private static LocalHonorTaskItemInfo loyalPlayers(LocalHonorTaskInfo info) {
        // get() throws if no loyal_players item exists, which fails the test rather than handing
        // back null.
        return info.getHonorTaskItems().stream().filter(t -> "loyal_players".equals(t.getId())).findFirst().get();
    }
}
