/*
 * The apply button of the test screen: it starts playback of the areas the activity has loaded.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.TestShowActivity;

/**
 * 有区域数据时开始回放。
 */
public class TestShowApplyClickListener implements View.OnClickListener {

    public final TestShowActivity activity;

    public TestShowApplyClickListener(TestShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty area list the click does nothing, so playback never starts without
        // data.
        if (TestShowActivity.getAreas(activity) != null && TestShowActivity.getAreas(activity).size() > 0) {
            TestShowActivity.startPlayback(activity, TestShowActivity.getAreas(activity));
        }
    }
}
