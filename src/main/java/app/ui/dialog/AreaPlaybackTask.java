/*
 * Runnable that fills one Area in a FillRecordDialog's image view; FillRecordDialog posts one per
 * completed area to replay progress.
 */
package app.ui.dialog;

import com.rennonix.paintist.main.model.Area;

public class AreaPlaybackTask implements Runnable {

    public final FillRecordDialog dialog;

    public final Area area;

    public AreaPlaybackTask(FillRecordDialog dialog, Area area) {
        this.dialog = dialog;
        this.area = area;
    }

    @Override
    public void run() {
        FillRecordDialog.getZoomImageView(dialog).fillArea(area);
    }
}
