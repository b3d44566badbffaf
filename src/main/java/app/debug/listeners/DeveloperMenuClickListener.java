/*
 * Handles taps on the developer menu, choosing an action by item id: opening setting dialogs,
 * launching other debug activities, clearing caches, driving reward ads, requesting usage
 * permission and shifting stored timestamps. Two actions schedule a follow-up Runnable two seconds
 * later through a Handler, and those tasks reach the activity through this listener's public
 * field. Ids with no case do nothing.
 */
package app.debug.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennonix.paintist.ads.ui.activity.AdsDeveloperActivity;
import com.rennonix.paintist.common.glide.MainGlideModule;
import com.rennonix.paintist.main.ui.activity.developer.BillingDebugActivity;
import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;
import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import app.challenge.net.DayRangeUtil;
import app.config2.RemoteConfigInitializer;
import app.core.ConditionalPermissionCheck;
import app.core.MainPrefs;
import app.core.Permissions;
import app.core2.TaskExecutor;
import app.core2.permission.PermissionManager;
import app.core2.permission.PermissionRequest;
import app.core2.permission.item.PermissionItem;
import app.framework.common.ui.list.ItemListView;
import app.crash.CrashReporter;

import java.util.Calendar;

public class DeveloperMenuClickListener implements ItemListView.OnItemClickListener {
  /**
   * Read by DeveloperRefreshTask and DeveloperDateToastTask through their owner reference.
   */
  public final DeveloperActivity activity;

  public DeveloperMenuClickListener(DeveloperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position, int id) {
    // Dispatch uses the item id, not its list position, so moving items in the menu does not
    // change what they do.
    switch (id) {
      case 116: {
        // Cases 116 and 117 each show a fresh dialog fragment; the tag strings only name the
        // fragments in the manager.
        DeveloperActivity.ResetAppUsageTimeSetCurrentDialog dialog = new DeveloperActivity.ResetAppUsageTimeSetCurrentDialog();
        FragmentManager manager = activity.getSupportFragmentManager();
        dialog.show(manager, "AppLastUsageTimeDialogFragment");

        break;
      }
      case 117: {
        DeveloperActivity.ResetAppUsageTimeDialog dialog = new DeveloperActivity.ResetAppUsageTimeDialog();
        FragmentManager manager = activity.getSupportFragmentManager();
        dialog.show(manager, "LastShowTopWindowTimeDialogFragment");

        break;
      }
      case 115: {
        // The dialog receives the current open-day count under the "currentNumber" key; case 2
        // passes the user random number the same way.
        int currentNumber = DayRangeUtil.getOpenDays(activity);
        DeveloperActivity.DayRangeNumberDialog dialog = new DeveloperActivity.DayRangeNumberDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("currentNumber", currentNumber);
        dialog.setArguments(bundle);

        FragmentManager manager = activity.getSupportFragmentManager();
        dialog.show(manager, "UserOpenDayRangeDialogFragment");

        break;
      }
      case 2: {
        int currentNumber = MainPrefs.getUserRandomNumber(activity);
        DeveloperActivity.RandomNumberDialog dialog = new DeveloperActivity.RandomNumberDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("currentNumber", currentNumber);
        dialog.setArguments(bundle);

        FragmentManager manager = activity.getSupportFragmentManager();
        dialog.show(manager, "UserRandomNumberDialogFragment");

        break;
      }
      case 1: {
        DeveloperActivity.ChangeInstallTimeDialog dialog = new DeveloperActivity.ChangeInstallTimeDialog();
        FragmentManager manager = activity.getSupportFragmentManager();
        dialog.show(manager, "InstallTimeDialogFragment");

        break;
      }
      case 4: {
        DeveloperActivity.DeepLinkDialog dialog = new DeveloperActivity.DeepLinkDialog();
        // Unlike the other dialogs, this one is shown through an overload taking the activity
        // rather than a FragmentManager.
        dialog.show(activity, "UseDeepLinkDialogFragment");

        break;
      }
      case 5: {
        Intent intent = new Intent(activity, MiscInfoDebugActivity.class);
        activity.startActivity(intent);
        break;
      }
      case 9:
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the Firebase instance id as plain text with a null label, then logs it.
        ClipData clipData = ClipData.newPlainText(null, FirebaseInstanceId.getInstance().getId());
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(activity, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
        Log.e("ID", "firebase instance id: ====>" + FirebaseInstanceId.getInstance().getId());
        break;

      case 106:
        // The Glide clear task runs through TaskExecutor, and the toast appears at once, before
        // that task has necessarily finished.
        TaskExecutor.execute(new MainGlideModule.ClearGlideCacheTask(activity), new Void[0]);
        Toast.makeText(activity, "Cleared!", Toast.LENGTH_SHORT).show();
        break;

      case 107:
        // The flag is written before the activity clears the tag cache.
        MainPrefs.setFirstTimeOpenColorFill(activity, true);
        DeveloperActivity.clearCache(activity);
        break;

      case 301: {
        Intent intent = new Intent(activity, AdsDeveloperActivity.class);
        activity.startActivity(intent);
        break;
      }

      case 302:
        DeveloperActivity.loadRewardAd(activity);
        break;

      case 303:
        DeveloperActivity.showRewardAd(activity);
        break;

      case 305: {
        Intent intent = new Intent(activity, BillingDebugActivity.class);
        activity.startActivity(intent);
        break;
      }

      case 109: {
        boolean isEnabled = CrashReporter.getInstance().settings.enabled;
        break;
      }

      case 110:
        // Marks the permission pending, so returning here reopens the settings.
        DeveloperActivity.setPermissionPending(activity, true);
        // The permission item for id 8 is looked up once and kept in the shared Permissions field
        // for later taps.
        if (Permissions.usagePermission == null) {
          Permissions.usagePermission = PermissionManager.getInstance().getPermission(8);
        }
        // The casts expect the cached object to be a PermissionItem whose request is a
        // PermissionRequest; its handler then asks for that request type.
        PermissionRequest request = (PermissionRequest) ((PermissionItem) Permissions.usagePermission).request;
        request.handler.requestPermission(activity, request.type);
        // A usage permission check with a ConditionalPermissionCheck is posted after the request
        // has been started.
        Permissions.postPermissionCheck("Usage", new ConditionalPermissionCheck());
        break;

      case 6:
        // The list refresh comes a fixed 2000 ms later through DeveloperRefreshTask, not when the
        // remote fetch finishes; the no-argument Handler uses the calling thread's Looper.
        RemoteConfigInitializer.getInstance().refreshFromServer();
        Toast.makeText(activity, "Refreshing App Remote Config...", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new DeveloperRefreshTask(this), 2000);
        break;
      case 3:
        // Stores a server time one day before now, so a current time of noon becomes noon of the
        // previous day; DeveloperDateToastTask shows it two seconds later.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        long toTime = calendar.getTimeInMillis();
        MainPrefs.config.setValue(activity, "current_obtain_server_time", toTime);
        new Handler().postDelayed(new DeveloperDateToastTask(this), 2000);
        break;
    }
  }
}
