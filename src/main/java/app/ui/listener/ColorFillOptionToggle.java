package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.widget.menu.ToggleMenuItem;

import app.core.MainPrefs;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorFillOptionToggle implements ToggleMenuItem.ToggleListener {
    public final ColorFillActivity activity;
    public final ToggleMenuItem item;

    public ColorFillOptionToggle(ColorFillActivity activity, ToggleMenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Flips the sound setting and sets the icon to match the new state, using the stored item
     * rather than the argument.
     */
    @Override
    public void onToggle(ToggleMenuItem item) {
        if (MainPrefs.isColorFillSoundState(activity)) {

            MainPrefs.setColorFillSoundState(activity, false);
            this.item.setIcon(R.drawable.ey);
        } else {

            MainPrefs.setColorFillSoundState(activity, true);
            this.item.setIcon(R.drawable.ez);
        }
    }
}
