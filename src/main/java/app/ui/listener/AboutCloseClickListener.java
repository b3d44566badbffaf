/*
 * Closes the about screen when the bound view is clicked, by finishing the activity it was built
 * with.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.AboutActivity;

public class AboutCloseClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
