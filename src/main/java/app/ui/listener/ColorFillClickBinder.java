package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillClickBinder implements Runnable {
    public final ColorFillHintTask parent;

    public ColorFillClickBinder(ColorFillHintTask parent) {
        this.parent = parent;
    }

    /**
     * Each run sets the close button's click listener and replaces any earlier one.
     */
    @Override
    public void run() {
        ColorFillActivity.getTipLayoutOf(parent.activity).setOnClickListener(new ColorFillHintClickListener(this));
    }
}
