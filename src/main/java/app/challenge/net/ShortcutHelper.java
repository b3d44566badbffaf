package app.challenge.net;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import b.i.b.a.a_2;
import b.i.b.a.c_2;

import app.core.MainPrefs;
import app.core2.Logger;

import com.rennonix.paintist.main.ui.activity.LandingActivity;
import com.ironsource.sdk.mediation.R;

import e.i.d.d.d_2;

import java.util.List;

public class ShortcutHelper {

  public static final Logger LOG = Logger.forClass(ShortcutHelper.class);

  public Context context;

  public ShortcutHelper(Context context) {
    this.context = context;
  }

  /**
   * True until "has_tried_to_add_shortcut" is set. After that, true only while
   * "always_add_shortcut_enabled" is on. Neither flag is written here.
   */
  public boolean shouldAddShortcut() {
    return !MainPrefs.prefs.getBoolean(context, "has_tried_to_add_shortcut", false)
        || MainPrefs.prefs.getBoolean(context, "always_add_shortcut_enabled", false);
  }

  /**
   * A broadcast to the launcher. "duplicate" set to false asks it not to add a second copy. The
   * shortcut opens LandingActivity through an explicit intent.
   */
  public void addLegacyShortcut(Context context) {
    LOG.info("add by Legacy method");

    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    shortcutIntent.putExtra("duplicate", false);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
        context.getString(R.string.app_name));
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
        Intent.ShortcutIconResource.fromContext(
            context.getApplicationContext(),
            paintist.relax.color.paint.by.number.coloring.book.pixel.art.R.mipmap.ic_launcher));
    Intent intent = new Intent();
    intent.setClass(context, LandingActivity.class);
    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
    context.sendBroadcast(shortcutIntent);
  }

  /**
   * Nothing happens unless c_2.a(context) returns true. The checks below throw before any request
   * is made, so a bad label or intent never reaches the request.
   */
  public void addShortcut(Context context) {
    if (c_2.a(context)) {
      LOG.info("add by ShortcutManagerCompat");
      Intent intent = new Intent(context, LandingActivity.class);
      intent.setAction(Intent.ACTION_MAIN);

      a_2 shortcutInfo = new a_2();
      shortcutInfo.a = context;
      shortcutInfo.b = "paint";
      shortcutInfo.h = IconCompat.createWithResource(context,
          paintist.relax.color.paint.by.number.coloring.book.pixel.art.R.mipmap.ic_launcher);
      shortcutInfo.e_4 = context.getString(R.string.app_name);
      shortcutInfo.c = new Intent[] { intent };

      // Validate the shortcut before requesting it
      if (TextUtils.isEmpty(shortcutInfo.e_4)) {
        throw new IllegalArgumentException("Shortcut must have a non-empty label");
      }
      if (shortcutInfo.c == null || shortcutInfo.c.length == 0) {
        throw new IllegalArgumentException("Shortcut must have an intent");
      }

      Intent myIntent = new Intent(context, LandingActivity.class);

      // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
      // replace its extras rather than creating new ones.
      PendingIntent myBroadcast = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
      boolean foreground = false;
      if (service != null) {
        ActivityManager activityManager = (ActivityManager) service;
        List<ActivityManager.RunningAppProcessInfo> appList =
            activityManager.getRunningAppProcesses();
        if (appList != null && appList.size() != 0) {
          // Only the first process of this app decides whether it is in the foreground
          for (ActivityManager.RunningAppProcessInfo process : appList) {
            if (process != null && process.processName.equals(context.getPackageName())) {
              foreground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
              break;
            }
          }
        }
      }
      // The request is made only while this app's process has IMPORTANCE_FOREGROUND. Otherwise it
      // is only logged. An IllegalStateException from the request is caught so it does not reach
      // the caller.
      if (foreground) {
        try {
          c_2.a(context, shortcutInfo, myBroadcast.getIntentSender());
        } catch (IllegalStateException e) {
          d_2.a().a(e);
        }
      } else {
        LOG.notice("addBoostShortcutPostO ===> App is not in Foreground, cannot calling");
      }

    }
  }
}
