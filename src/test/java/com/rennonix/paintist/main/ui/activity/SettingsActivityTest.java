/*
 * Opens the settings screen and checks that the colour-fill vibration and sound settings start on.
 * Clicking the second and third children of the toggle group a2l turns each one off in MainPrefs,
 * while the show-coloured-picture setting stays on.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.MainPrefs;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** Settings: the vibration and sound switches store the settings that colouring reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Test
    public void switchesTurnColourFillVibrationAndSoundOff() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(MainPrefs.isColorFillVibrateState(activity));
        assertTrue(MainPrefs.isColorFillSoundState(activity));

        // Toggles are picked by child index, so reordering that layout's children changes which
        // settings this test flips.
        ViewGroup toggles = activity.findViewById(R.id.a2l);
        toggles.getChildAt(1).performClick();
        toggles.getChildAt(2).performClick();

        assertFalse(MainPrefs.isColorFillVibrateState(activity));
        assertFalse(MainPrefs.isColorFillSoundState(activity));
        assertTrue(MainPrefs.isShowColoredPic(activity));
    }
}
