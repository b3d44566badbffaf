/*
 * A listener for the big-image load task whose load-start callback does nothing; it only fills the
 * interface the task requires.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.BigImageShowActivity;

/**
 * 大图加载任务的空回调。
 */
public class BigImageEmptyCallback implements BigImageShowActivity.LoadImageTask.Listener {
    public final BigImageShowActivity activity;

    public BigImageEmptyCallback(BigImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        // no-op
    }
}
