/*
 * Runnable that, when run, asks the host fragment's zoom view (via
 * ColorResultFragment.getZoomView) to fill the one stored area.
 */
package app.ui.dialog;

import com.rennonix.paintist.main.model.Area;

public class AreaFillTask implements Runnable {
    public final ColorResultFragment host;
    public final Area area;

    public AreaFillTask(ColorResultFragment host, Area area) {
        this.host = host;
        this.area = area;
    }

    @Override
    public void run() {
        ColorResultFragment.getZoomView(host).fillArea(area);
    }
}
