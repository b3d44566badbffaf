/*
 * Handles a long press on the about screen by reading a stored developer flag. When the flag is
 * set, it opens the developer screen and finishes the about screen. Otherwise it shows a password
 * prompt dialog.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.rennonix.paintist.main.ui.activity.AboutActivity;
import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;

public class AboutLongClickListener implements View.OnLongClickListener {
    public final AboutActivity activity;

    public AboutLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Context appCtx = activity.getApplicationContext();
        // Defaults to false, so the prompt shows until the flag has been stored as true.
        boolean opened = MainPrefs.prefs.getBoolean(appCtx, "developer_door_opened", false);

        if (opened) {
            Intent intent = new Intent(activity, DeveloperActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            DialogFragment fragment = new AboutActivity.PasswordPromptDialog();
            fragment.show(activity.getSupportFragmentManager(), "developerPanelConfirmDialog");
        }
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }
}
