/*
 * A close button handler that finishes ExploreDetailsActivity and returns to the screen that
 * started it.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ExploreDetailsActivity;

/**
 * 点击后关闭详情页。
 */
public class ExploreDetailsCloseListener implements View.OnClickListener {

    public final ExploreDetailsActivity activity;

    public ExploreDetailsCloseListener(ExploreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
