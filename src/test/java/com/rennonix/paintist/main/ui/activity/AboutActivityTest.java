/*
 * Opens About under Robolectric and long-presses the app-name view to raise the developer-panel
 * password dialog. It types a wrong password and confirms. It then checks that no screen was
 * started, that the activity is not finishing and that the developer_door_opened flag in MainPrefs
 * is still false.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.MainPrefs;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** About: the developer door behind a long press on the app name stays closed to a wrong password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void wrongPasswordKeepsTheDeveloperDoorClosed() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.a40).performLongClick();
        // The dialog fragment is committed through the fragment manager, so the main looper must
        // run before findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("developerPanelConfirmDialog");
        AlertDialog dialog = (AlertDialog) prompt.getDialog();
        // The password field is found by walking the dialog's view tree rather than by id.
        findEditText(dialog.getWindow().getDecorView()).setText("letmein");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(MainPrefs.prefs.getBoolean(activity, "developer_door_opened", false));
    }

    /**
     * Depth-first search that returns the first EditText it meets, or null when the tree has none;
     * a leaf that is not an EditText ends its branch with null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
