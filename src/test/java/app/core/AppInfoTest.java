/*
 * Checks AppInfo.shouldShowRateDialog against the prefs it reads: the launch count, the
 * finished-picture count, the launch count stored when the prompt was declined and the never-show
 * flag.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rate prompt, which rests on the prefs the app keeps through NamedKey. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ratePromptWaitsForAFinishedPictureAndFiveLaunchesAfterADecline() {
        // Three launches alone are not enough while no picture is finished.
        MainPrefs.setLaunchTimes(context, 3);
        assertFalse(AppInfo.shouldShowRateDialog(context));

        UserProfilePrefs.setFinishPicCount(context, 1L);
        assertTrue(AppInfo.shouldShowRateDialog(context));

        // A decline stored at launch 3: at 7 launches (a gap of 4) the prompt stays hidden, and at
        // 8 (a gap of 5) it shows.
        MainPrefs.prefs.b(context, MainPrefs.Keys.OPEN_COUNT_WHEN_NEGATIVE_CHOICE_OF_RATE, 3);
        MainPrefs.setLaunchTimes(context, 7);
        assertFalse(AppInfo.shouldShowRateDialog(context));
        MainPrefs.setLaunchTimes(context, 8);
        assertTrue(AppInfo.shouldShowRateDialog(context));

        // The never-show flag turns the prompt off even at 8 launches.
        MainPrefs.prefs.b(context, MainPrefs.Keys.RATE_NEVER_SHOW, true);
        assertFalse(AppInfo.shouldShowRateDialog(context));
    }
}
