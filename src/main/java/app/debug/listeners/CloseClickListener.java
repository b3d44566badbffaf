/*
 * Click handler that closes the debug activity it was built with by calling finish() on it.
 */
package app.debug.listeners;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;

public class CloseClickListener implements View.OnClickListener {

    public final MiscInfoDebugActivity activity;

    public CloseClickListener(MiscInfoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { activity.finish(); }
}
