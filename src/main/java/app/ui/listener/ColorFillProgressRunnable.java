/*
 * Runnable that switches the activity into showing a loading percentage and sets the percent text
 * to the progress fraction times 100, truncated, so 0.426 shows as 42.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorFillProgressRunnable implements Runnable {
    public final ColorFillActivity activity;


    public ColorFillProgressRunnable(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ColorFillActivity.setShowLoadingPercentOf(activity, true);
        ColorFillActivity.getPercentTextOf(activity).setText(activity.getString(R.string.ng,
                (int) (ColorFillActivity.getProgressFractionOf(activity) * 100.0F)));
    }

}
