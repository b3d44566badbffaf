/*
 * Exercises the main screen's exit dialog, its rate dialog and its honour badge pop-up. Each test
 * seeds preferences first, because the activity decides on setup and on each resume which pop-up
 * to show. The shared idle helper advances the main looper 500 ms, letting fragment transactions
 * and posted work run. Both rate tests reach the dialog through one helper that sets the star
 * count; the test then presses the positive button and checks the outcome.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.business.feature.honor.bean.HonorTaskAction;
import com.rennonix.paintist.main.business.feature.honor.helper.ITaskHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core.AppInfo;
import app.core.MainPrefs;
import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The main screen: leaving the app through its exit dialog, and the rate dialog once a picture is finished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class MainActivityTest {
    /**
     * Fragment tags the activity gives its dialogs; the tests look the dialogs up by these.
     */
    private static final String EXIT_TAG = "ExitConfirmAndReminderDialogFragment";
    private static final String BADGE_TAG = "HonorBadgeUpgradeDialogFragment";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void backAsksBeforeLeavingCancelStaysExitFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first back press must open the exit dialog rather than finish. The cz button
        // dismisses it and keeps the activity; the dk button finishes the activity.
        activity.onBackPressed();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(EXIT_TAG);
        dialog.requireView().findViewById(R.id.cz).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(EXIT_TAG));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(EXIT_TAG);
        dialog.requireView().findViewById(R.id.dk).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A second launch: the first return to the main screen shows the day's check-in; a picture
     * finished after it, the next return asks for a rating. Gives the rate dialog with these stars.
     */
    private static AlertDialog rateDialogAfterAFinishedPicture(int stars, ActivityController<MainActivity> controller) {
        // Set before setup, because the activity reads the launch count as it is created.
        MainPrefs.setLaunchTimes(RuntimeEnvironment.getApplication(), 1);
        MainActivity activity = controller.setup().get();
        idle();
        // The finished-picture count is raised only after the first resume. The pause and resume
        // make the activity run its pop-up checks again, and this time the rate dialog appears.
        UserProfilePrefs.setFinishPicCount(activity, 1);
        controller.pause().resume();
        idle();
        // Drops intents started so far, so the tests only see what the rate button starts.
        shadowOf(activity).clearNextStartedActivities();
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateStarsDialogFragment");
        // requireDialog returns the dialog the fragment built; the cast needs that dialog to be an
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) rate.requireDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_stars_bar)).setRating(stars);
        return dialog;
    }

    @Test
    public void aLowRatingOnlyThanksAndIsNotAskedAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AlertDialog dialog = rateDialogAfterAFinishedPicture(2, controller);

        // With 2 stars, the positive button must show the thanks toast, start nothing and turn off
        // later rate prompts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(controller.get().getString(R.string.rate_stars_thanks), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(AppInfo.shouldShowRateDialog(controller.get()));
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AlertDialog dialog = rateDialogAfterAFinishedPicture(5, controller);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the package name is checked in the store intent's data, not the rest of the store
        // address.
        assertTrue(store.getData().toString(), store.getData().toString().contains(controller.get().getPackageName()));
    }

    /** Two honour badges earned at once: a return to the main screen shows one, and its page then leaves the queue. */
    @Test
    public void theHonourBadgePageShowsOnceThenLeavesTheQueue() {
        Context app = RuntimeEnvironment.getApplication();
        // A second launch on a day whose other pop-ups have been seen already.
        long today = AppUtils.startOfDay(System.currentTimeMillis());
        UserProfilePrefs.prefs.putLong(app, "show_daily_check_in_date", today);
        MainPrefs.prefs.putLong(app, "show_pro_upgrade_date", today);
        MainPrefs.prefs.putBoolean(app, "has_shown_personal_preference", true);
        MainPrefs.prefs.putBoolean(app, "has_tried_to_add_shortcut", true);
        MainPrefs.setLaunchTimes(app, 1);
        // Sharing four times completes the share task and leaves it complete: two badges wait.
        ITaskHelper tasks = HonorManager.getTaskHelper();
        // Clearing the completed list first means the waiting badges come only from the four
        // shares below.
        tasks.getCompletedTaskList().clear();
        for (int i = 0; i < 4; i++) {
            tasks.consumeTaskAction(app, new HonorTaskAction("share"));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.setup().get();
        idle();
        DialogFragment badge = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BADGE_TAG);
        // After this dismissal, the next resume must show no badge page at all, although two
        // badges were earned.
        badge.dismiss();
        idle();

        controller.pause().resume();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BADGE_TAG));
    }
}
