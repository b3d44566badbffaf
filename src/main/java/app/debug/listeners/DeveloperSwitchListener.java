/*
 * Applies switch changes on the developer screen. onToggleChanged writes most switches as booleans
 * to the main preferences, with side effects for some ids: the log level, a home screen shortcut,
 * a region reset, or clearing the tag cache and ending the process. onToggleClick returns true in
 * every case except id 105 with value false, where it opens the region dialog and returns false.
 */
package app.debug.listeners;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.challenge.net.ShortcutHelper;
import app.color.book.main.business.tag.GalleryDataManager;
import app.config2.RemoteConfigKeys;
import app.core.MainPrefs;
import app.core2.Logger;
import app.framework.common.ui.list.ToggleOptionDialog;
import app.media.util.StoragePaths;

import java.io.File;

public class DeveloperSwitchListener implements ToggleOptionDialog.ToggleListener {
  public final DeveloperActivity activity;

  public DeveloperSwitchListener(DeveloperActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onToggleClick(View view, int position, int id, boolean value) {
    switch (id) {
      case 105: {
        // The region entry dialog opens here, and FakeRegionConfirmListener stores the region
        // typed into it.
        if (!value) {
          DeveloperActivity.FakeRegionDialog dialog = new DeveloperActivity.FakeRegionDialog();
          FragmentManager fragmentManager = activity.getSupportFragmentManager();
          dialog.show(fragmentManager, "AddToFavoriteDialogFragment");
          return false;
        }
        break;
      }
    }
    return true;
  }

  @Override
  public void onToggleChanged(View view, int position, int id, boolean value) {
    switch (id) {
      case 101:
        MainPrefs.config.setValue(activity, "debug_enabled", value);

        // Debug on sets Logger.logLevel to 1 and off sets it to 6; the field is static, so the
        // change applies across the process at once.
        if (value) {
          Logger.logLevel = 1;
        } else {
          Logger.logLevel = 6;
        }
        break;
      case 102:
        ShortcutHelper shortcutAddHelper = new ShortcutHelper(activity);
        // Below API 26 (Android O) the legacy shortcut call is used; this runs whichever way the
        // switch moves, before the flag is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          shortcutAddHelper.addLegacyShortcut(shortcutAddHelper.context);
        } else {
          shortcutAddHelper.addShortcut(shortcutAddHelper.context);
        }
        MainPrefs.config.setValue(activity, "debug_mode_enabled", value);
        break;
      case 103:
        MainPrefs.config.setValue(activity, "debug_no_tip_ads_enabled", value);
        break;

      case 104:
        MainPrefs.config.setValue(activity, "color_fill_ignore_area", value);
        break;

      case 105:
        if (!value) {
          // Switching off clears the stored region by writing null, then redraws the debug list.
          MainPrefs.config.setValue(activity, "fake_region", null);
          DeveloperActivity.refreshDebugList(activity);
        }
        break;

      case 114:
        MainPrefs.config.setValue(activity, "is_debug_daily_recommend_countdown_enabled", value);
        break;

      case 112:
        MainPrefs.config.setValue(activity, "debug_auto_painting_enabled", value);
        break;

      case 113:
        MainPrefs.config.setValue(activity, "is_debug_click_circle_enabled", value);
        break;

      case 7:
        // Ids 7 and 8 each write their remote-config value first because killProcess ends the
        // process and nothing after it runs.
        RemoteConfigKeys.boolRemoteValues.setValue(activity, "test_enabled", value);
        android.os.Process.killProcess(android.os.Process.myPid());
        break;
      case 8:
        RemoteConfigKeys.boolRemoteValues.setValue(activity, "force_refresh_enabled", value);
        android.os.Process.killProcess(android.os.Process.myPid());
        break;
      case 108:
        // Changing the server flag removes the tag directory's top-level files and clears the
        // gallery data before ending the process; listFiles gives null when the folder cannot be
        // listed.
        MainPrefs.config.setValue(activity, "use_staging_server", value);
        File tagDir = StoragePaths.getTagDir(activity);
        if (tagDir.exists()) {
          File[] files = tagDir.listFiles();
          if (files != null) {
            for (File file : files) {
              // noinspection ResultOfMethodCallIgnored
              file.delete();
            }
          }
        }
        GalleryDataManager.getInstance(activity).clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        break;
    }
  }
}
