/*
 * Handles a choice in the launch-count dialog: item 0 resets the stored launch count to zero and
 * item 1 adds one to it. After either change the hosting debug activity's info list is redrawn;
 * any other index does nothing.
 */
package app.debug.listeners;

import android.content.DialogInterface;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;

import app.core.MainPrefs;

public class LaunchCountClickListener implements DialogInterface.OnClickListener {

    public final MiscInfoDebugActivity.LaunchCountDialog dialogFragment;

    public LaunchCountClickListener(MiscInfoDebugActivity.LaunchCountDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen list item
        switch (which) {
            case 0:
                MainPrefs.setLaunchTimes(dialogFragment.getActivity(), 0);
                // The host activity is cast to MiscInfoDebugActivity, so the dialog must be shown
                // from that activity.
                MiscInfoDebugActivity.refreshInfoList((MiscInfoDebugActivity) dialogFragment.getActivity());
                break;
            case 1:
                // Read, add one, write back: a stored count of 4 becomes 5.
                int launchTimes = MainPrefs.getLaunchTimes(dialogFragment.getActivity()) + 1;
                MainPrefs.setLaunchTimes(dialogFragment.getActivity(), launchTimes);
                MiscInfoDebugActivity.refreshInfoList((MiscInfoDebugActivity) dialogFragment.getActivity());
                break;
            default:
                break;
        }

    }
}
