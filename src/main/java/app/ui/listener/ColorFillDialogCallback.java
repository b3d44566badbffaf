package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.widget.menu.ToggleMenuItem;

import app.ui.dialog.MusicLibraryDialogFragment;

public class ColorFillDialogCallback implements ToggleMenuItem.ToggleListener {
    public final ColorFillActivity activity;

    public ColorFillDialogCallback(ColorFillActivity activity) {
        this.activity = activity;
    }

    /**
     * Each toggle creates a new fragment and shows it through the activity's fragment manager.
     */
    @Override
    public void onToggle(ToggleMenuItem item) {
        new MusicLibraryDialogFragment().showMusicLibrary(activity.getSupportFragmentManager());
    }
}
