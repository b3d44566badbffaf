/*
 * Click listener that closes the privacy policy screen by finishing the activity passed to its
 * constructor, whichever view is clicked.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.PrivacyPolicyActivity;

public class PrivacyCloseClickListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;


    public PrivacyCloseClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
