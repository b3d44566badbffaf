package app.update.ui;

import android.view.View;

/**
 * "Not now": closes the update dialog; the prompt comes back at a later check.
 */
public class NotNowClickListener implements View.OnClickListener {
    public final UpdateDialogFragment fragment;

    public NotNowClickListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
