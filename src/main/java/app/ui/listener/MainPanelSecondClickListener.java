/*
 * Click listener for the same kind of exit dialog fragment. A click calls onDismissClick, the
 * counterpart of the confirm listener, regardless of the view passed in.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.ratedialog.BaseDialogFragment;

public class MainPanelSecondClickListener implements View.OnClickListener {
    public final MainActivity.ExitDialogFragment panel;


    public MainPanelSecondClickListener(MainActivity.ExitDialogFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        BaseDialogFragment dialogFragment = panel;
        // The dismiss click is forwarded to the dialog.
        panel.onDismissClick();

    }

}
