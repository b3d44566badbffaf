/*
 * Click listener bound to an exit dialog fragment. Any click on the view it is attached to calls
 * the fragment's onConfirmClick, whatever view is passed in.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.ratedialog.BaseDialogFragment;

public class MainPanelClickListener implements View.OnClickListener {
    public final MainActivity.ExitDialogFragment panel;


    public MainPanelClickListener(MainActivity.ExitDialogFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        BaseDialogFragment dialogFragment = panel;
        // The confirm click is forwarded to the dialog.
        panel.onConfirmClick();
    }

}
