package app.ui.listener;

import android.content.Intent;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.StyleSelectActivity;

import app.widget.menu.ToggleMenuItem;

public class ColorFillStyleSelectCallback implements ToggleMenuItem.ToggleListener {
    public final ColorFillActivity activity;

    public ColorFillStyleSelectCallback(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(ToggleMenuItem item) {
        Intent intent = new Intent(ColorFillActivity.getContextOf(activity), StyleSelectActivity.class);
        // The result returns to the activity with code 113, so this must match its result handler.
        activity.startActivityForResult(intent, 113);
    }
}
