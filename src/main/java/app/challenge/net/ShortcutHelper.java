/*
 * Places a home-screen shortcut to LandingActivity, either through the INSTALL_SHORTCUT broadcast
 * or through a pinned-shortcut request to ShortcutManagerCompat. shouldAddShortcut reads two
 * preference flags to tell a caller whether to try, and this class does not write them. The pin
 * request is made only while this app's process reports foreground importance. An
 * IllegalStateException from that request is recorded to Crashlytics instead of propagating.
 */
package app.challenge.net;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.core.MainPrefs;
import app.core2.Logger;

import com.rennonix.paintist.main.ui.activity.LandingActivity;
import com.ironsource.sdk.mediation.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class ShortcutHelper {

  public static final Logger LOG = Logger.forClass(ShortcutHelper.class);

  /**
   * Used only by shouldAddShortcut; both add methods work on the context passed to them.
   */
  public Context context;

  public ShortcutHelper(Context context) {
    this.context = context;
  }

  /**
   * True when no attempt has been recorded or the always-add flag is set. For example, tried true
   * and always false gives false.
   */
  public boolean shouldAddShortcut() {
    return !MainPrefs.prefs.getBoolean(context, "has_tried_to_add_shortcut", false)
        || MainPrefs.prefs.getBoolean(context, "always_add_shortcut_enabled", false);
  }

  public void addLegacyShortcut(Context context) {
    LOG.info("add by Legacy method");

    // The broadcast only has an effect on launchers that handle this action. The "duplicate" extra
    // set to false asks the launcher not to add a second copy.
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
   * Nothing happens unless ShortcutManagerCompat.isRequestPinShortcutSupported(context) returns
   * true. build() throws before any request is made, so a bad label or intent never reaches the
   * request.
   */
  public void addShortcut(Context context) {
    if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
      LOG.info("add by ShortcutManagerCompat");
      Intent intent = new Intent(context, LandingActivity.class);
      intent.setAction(Intent.ACTION_MAIN);

      // The id "paint" names this shortcut, so repeated requests refer to the same shortcut.
      ShortcutInfoCompat.Builder shortcutBuilder = new ShortcutInfoCompat.Builder(context, "paint");
      shortcutBuilder.setIcon(IconCompat.createWithResource(context,
          paintist.relax.color.paint.by.number.coloring.book.pixel.art.R.mipmap.ic_launcher));
      shortcutBuilder.setShortLabel(context.getString(R.string.app_name));
      shortcutBuilder.setIntents(new Intent[] { intent });

      // build() validates the shortcut (a non-empty label and an intent) before it is requested
      ShortcutInfoCompat shortcutInfo = shortcutBuilder.build();

      Intent myIntent = new Intent(context, LandingActivity.class);

      // requestCode 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across calls. Its
      // IntentSender is passed as the callback for the pin request.
      PendingIntent myBroadcast = PendingIntent.getBroadcast(context, 0, myIntent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
      // foreground stays false when the service, the process list or a matching process is
      // missing, and in each of those cases the request is skipped.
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
      if (foreground) {
        try {
          // An IllegalStateException is recorded rather than thrown, so the caller carries on
          // whether or not the pin request was accepted.
          ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, myBroadcast.getIntentSender());
        } catch (IllegalStateException e) {
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      } else {
        LOG.info("addBoostShortcutPostO ===> App is not in Foreground, cannot calling");
      }

    }
  }
}
