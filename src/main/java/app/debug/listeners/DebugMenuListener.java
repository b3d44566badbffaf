/*
 * Dispatches clicks on the debug info list by item id, not by position: an id opens a dialog,
 * rewrites a stored setting, or copies a value to the clipboard. Setting changes are written to
 * MainPrefs or Channel first and refreshInfoList runs afterwards, so the list shows the new
 * values. Ids with no case, such as 4 to 6 and 8, are ignored.
 */
package app.debug.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;

import app.core.Channel;
import app.core.MainPrefs;
import app.framework.common.ui.list.ItemListView;

public class DebugMenuListener implements ItemListView.OnItemClickListener {

    public final MiscInfoDebugActivity activity;


    public DebugMenuListener(MiscInfoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, int id) {
        switch (id) {
            case 1:
                DialogFragment d = new MiscInfoDebugActivity.LaunchCountDialog();
                FragmentManager fm = activity.getSupportFragmentManager();
                d.show(fm, "LaunchCountDialogFragment");
                break;
            case 2:
                Channel.ChannelType channelType = Channel.loadChannel(activity.getApplicationContext());
                // Flips the channel: NineApps becomes Global and any other type becomes NineApps,
                // so a Global channel turns into NineApps on the next click.
                if (channelType == Channel.ChannelType.NineApps) {
                    channelType = Channel.ChannelType.Global;
                } else {
                    channelType = Channel.ChannelType.NineApps;
                }
                // The channel id and the promotion source name are both taken from the same enum
                // value, so the two stored settings stay consistent.
                MainPrefs.config.putInt(activity, "channel_id", channelType.channelId);
                MainPrefs.setPromotionSource(activity, channelType.channelName);
                MiscInfoDebugActivity.refreshInfoList(activity);
                break;
            case 3:
                Channel.saveChannel(activity);
                MiscInfoDebugActivity.refreshInfoList(activity);
                break;
            case 7:
                String advertisingId = MiscInfoDebugActivity.getAdvertisingId(activity);
                // A null or empty ID does nothing at all, with no toast, unlike the tracking-id
                // case below.
                if (!TextUtils.isEmpty(advertisingId)) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String clipData = advertisingId;
                    // The clip label is null; only the ID text is copied.
                    cm.setPrimaryClip(ClipData.newPlainText(null, clipData));
                    Toast.makeText(activity, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                String instanceToken = MiscInfoDebugActivity.getTrackingId(activity);
                if (!TextUtils.isEmpty(instanceToken)) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String clipData = instanceToken;
                    cm.setPrimaryClip(ClipData.newPlainText(null, clipData));
                    Toast.makeText(activity, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "PushInstanceToken is not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case 10:
                // Reads the stored fresh-install version code, 0 when none has been stored, and
                // hands it to the dialog through its arguments Bundle under the key version_code.
                long versionCode = MainPrefs.config.getLong(activity, "fresh_install_version_code", 0);
                MiscInfoDebugActivity.VersionCodeDialog fragment = new MiscInfoDebugActivity.VersionCodeDialog();
                Bundle args = new Bundle();
                args.putLong("version_code", versionCode);
                fragment.setArguments(args);
                // This dialog's show takes the activity itself, while the launch-count dialog
                // above is shown with a FragmentManager.
                fragment.show(activity, "UpdateVersionCodeDialogFragment");
                break;
            default:
                break;
        }
    }
}
