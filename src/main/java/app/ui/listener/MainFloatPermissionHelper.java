package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core.MainPrefs;
import app.core.Permissions;

public class MainFloatPermissionHelper implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public MainFloatPermissionHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Has a side effect: the flag is cleared even when the result is false, so a second call
     * returns false.
     */
    @Override
    public boolean canShow(FragmentActivity host) {
        boolean canShow = MainPrefs.prefs.getBoolean(host, "should_show_grant_float_window_permission", false) && !Permissions.isPermissionGranted(host);
        // The prompt is offered only once
        MainPrefs.prefs.putBoolean(host, "should_show_grant_float_window_permission", false);
        return canShow;
    }

    /**
     * Only asks the activity to request the floating window permission.
     */
    @Override
    public void show(FragmentActivity host) {
        MainActivity.requestFloatingPermission(activity, host);
    }
}
