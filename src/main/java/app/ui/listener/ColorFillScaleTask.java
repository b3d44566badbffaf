/*
 * Computes the colour-fill pixel scale as the larger of the source-to-view width and height ratios
 * and stores it on the activity.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillScaleTask implements Runnable {
  public final ColorFillActivity activity;

  public ColorFillScaleTask(ColorFillActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // These are measured sizes, so the task has to run after the zoom view has been laid out.
    int desWidth = ColorFillActivity.getZoomImageViewOf(activity).getMeasuredWidth();
    int desHeight = ColorFillActivity.getZoomImageViewOf(activity).getMeasuredHeight();
    float desScaleX = ColorFillActivity.getSvgDrawableInfoOf(activity).getSrcWidth() / desWidth;
    float desScaleY = ColorFillActivity.getSvgDrawableInfoOf(activity).getSrcHeight() / desHeight;
    ColorFillActivity.LOG.debug("[desWidth:" + desWidth + ",desHeight:" + desHeight + ",xScale:" + desScaleX + ",yScale:" + desScaleY + "]");
    // A 2000x1000 source in a 1000x1000 view gives x 2 and y 1, so the scale is 2.
    float desScale = desScaleX > desScaleY ? desScaleX : desScaleY;
    ColorFillActivity.setPixelScaleOf(activity, desScale);
  }
}
