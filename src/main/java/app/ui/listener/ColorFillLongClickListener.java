/*
 * A long press on the coloring screen opens TestShowActivity, passing the current ColorFillInfo
 * under the "info" extra.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.TestShowActivity;

/**
 * 长按打开测试展示页。
 */
public class ColorFillLongClickListener implements View.OnLongClickListener {

    public final ColorFillActivity activity;

    public ColorFillLongClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent playIntent = new Intent(activity, TestShowActivity.class);
        playIntent.putExtra("info", ColorFillActivity.getColorFillInfoOf(activity));
        playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(playIntent);
        // Returning false reports the long click as not consumed, so the view's other long-click
        // handling can still run.
        return false;
    }
}
