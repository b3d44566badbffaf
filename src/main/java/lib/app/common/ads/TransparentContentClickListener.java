package lib.app.common.ads;

import android.app.Activity;
import android.view.View;

/** A tap on the see-through area around a transparent interstitial closes it. */
public class TransparentContentClickListener implements View.OnClickListener {
    public final Activity activity;

    public TransparentContentClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
