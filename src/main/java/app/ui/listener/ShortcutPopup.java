package app.ui.listener;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.challenge.net.ShortcutHelper;
import app.core.MainPrefs;

/**
 * From Android O on, asks the launcher to pin the app's shortcut (older versions get the legacy
 * shortcut in MainActivity.onCreate).
 */
public class ShortcutPopup implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public ShortcutPopup(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && new ShortcutHelper(host).shouldAddShortcut();
    }

    @Override
    public void show(FragmentActivity host) {
        new ShortcutHelper(host).addShortcut(host);
        MainPrefs.prefs.setBoolean(host, "has_tried_to_add_shortcut", true);
    }
}
