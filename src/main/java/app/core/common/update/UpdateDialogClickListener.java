package app.core.common.update;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the empty window around the update dialog closes the activity that hosts it.
 */
public class UpdateDialogClickListener implements View.OnClickListener {

    public final Activity activity;

    public UpdateDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
