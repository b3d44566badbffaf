/*
 * Click listener that finishes the given TransparentActivity. TransparentActivity attaches it to
 * its full-screen root, so a tap anywhere dismisses it.
 */
package app.ui.base;

import android.view.View;

public class FinishOnClickListener implements View.OnClickListener {
    public final TransparentActivity activity;

    public FinishOnClickListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        this.activity.finish();
    }
}
