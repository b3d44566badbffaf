package app.ads.debug;

import android.app.Activity;
import android.view.View;

/** Closes the ads developer screen from its title bar's back button. */
public class FinishOnClickListener implements View.OnClickListener {
    public final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
