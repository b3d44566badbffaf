/*
 * Shows a developer screen that lists diagnostic values about the install: build type, Android ID,
 * launch count, fresh-install version code, initial and build channels, advertising ID, installer
 * package and promotion source. onCreate sets up the title bar and then calls populateInfoList,
 * which builds a new list of rows and gives it to the ThinkList through a new adapter. Most rows
 * share one click listener that holds this activity. The advertising ID row is created empty and
 * kept in a field while an AdIdFetcher runs through AsyncTask, and the static accessors let those
 * helper classes read and write the activity's fields. The two nested dialog fragments offer an
 * editable version code and a launch-count reset or increase.
 */
package com.rennonix.paintist.main.ui.activity.developer;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.view.TitleBar;

import app.core.AppInfo;
import app.core.Channel;
import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.debug.listeners.AdIdFetcher;
import app.debug.listeners.CloseClickListener;
import app.debug.listeners.DebugMenuListener;
import app.debug.listeners.LaunchCountClickListener;
import app.debug.listeners.VersionCodeDialogShowListener;
import app.base.text.util.StringUtils;
import app.core2.Logger;
import app.ratedialog.BaseDialogFragment;
import app.framework.common.ui.list.ItemListValueView;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ItemListTextView;
import app.ads.util.AndroidUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MiscInfoDebugActivity extends BaseMvpActivity {
    public static final Logger LOG = Logger.create(Logger.createTag(""));
    /**
     * Null until setAdvertisingId stores a value; nothing in this class assigns it directly.
     */
    public String advertisingId;
    /**
     * Reassigned on every populateInfoList call, so getAdvertisingIdItem always returns the row of
     * the most recently built list.
     */
    public ItemListTextView advertisingIdItem;

    public String trackingId;
    /**
     * Created by the field initializer, before onCreate runs, so the listener receives the
     * activity before any view exists; the same instance is attached to most rows.
     */
    public ItemListView.OnItemClickListener itemClickListener = new DebugMenuListener(this);

    // Accessors used by the listener classes of this screen.
    public static String getAdvertisingId(MiscInfoDebugActivity activity) {
        return activity.advertisingId;
    }

    public static ItemListTextView getAdvertisingIdItem(MiscInfoDebugActivity activity) {
        return activity.advertisingIdItem;
    }

    /**
     * Rebuilds the whole list, which also starts another advertising ID fetch and replaces
     * advertisingIdItem.
     */
    public static void refreshInfoList(MiscInfoDebugActivity activity) {
        activity.populateInfoList();
    }

    public static String getTrackingId(MiscInfoDebugActivity activity) {
        return activity.trackingId;
    }

    /**
     * Returns the value it stored, so a caller can assign and use the value in one expression.
     */
    public static String setAdvertisingId(MiscInfoDebugActivity activity, String advertisingId) {
        activity.advertisingId = advertisingId;
        return advertisingId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        TitleBar titleBar = (TitleBar) findViewById(com.mopub.mobileads.base.R.id.title_bar);
        TitleBar.Configure titleMode = titleBar.getConfigure();
        titleMode.setTitle(TitleBar.TitleMode.View, "BatteryDrainApp Misc Info");
        // The title bar's back action is handled by CloseClickListener instead of the default back
        // behaviour.
        titleMode.setBackListener(new CloseClickListener(this));
        titleMode.apply();
        // Must come after setContentView, because populateInfoList looks up the ThinkList by id in
        // the inflated layout.
        populateInfoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void populateInfoList() {
        // A new list is built on each call, and the adapter is replaced rather than updated in
        // place.
        List<ListItem> list = new LinkedList();
        AppInfo.isDebugBuild();
        String build_type = "Release";
        list.add(new ItemListValueView(this, 0, "Build Type", build_type));
        String androidId = AndroidUtils.getAndroidId((Context) this);
        list.add(new ItemListValueView(this, 0, "Android Id", androidId));
        // The second constructor argument is the row id; the shared click listener is the only
        // code here that receives these rows back. The value is read from prefs when the list is
        // built, so later changes appear only after a refresh.
        ItemListTextView valueItem = new ItemListTextView(this, 1, "Launch Count");
        valueItem.setValue("" + MainPrefs.getLaunchCount(this));
        valueItem.setThinkItemClickListener(this.itemClickListener);
        list.add(valueItem);
        valueItem = new ItemListTextView(this, 10, "Fresh Install Version Code");
        // Shows 0 when no fresh-install version code has been stored.
        valueItem.setValue(String.valueOf(MainPrefs.prefs.getInt(this, "fresh_install_version_code", 0)));
        valueItem.setThinkItemClickListener(this.itemClickListener);
        list.add(valueItem);
        valueItem = new ItemListTextView(this, 2, "Initial Channel");
        valueItem.setValue(Channel.loadChannel(this).channelName);
        valueItem.setThinkItemClickListener(this.itemClickListener);
        list.add(valueItem);
        valueItem = new ItemListTextView(this, 3, "Build Channel");
        valueItem.setValue(Channel.findGlobalChannel().channelName);
        valueItem.setThinkItemClickListener(this.itemClickListener);
        list.add(valueItem);
        // Added without a value; the background fetch started below is given the activity and can
        // reach this row through getAdvertisingIdItem.
        this.advertisingIdItem = new ItemListTextView(this, 7, "Google Advertising Id");
        this.advertisingIdItem.setThinkItemClickListener(this.itemClickListener);
        list.add(this.advertisingIdItem);

        // Runs off the main thread, so the list below is shown before the advertising ID is known.
        AsyncTask.execute(new AdIdFetcher(this));

        ItemListTextView installerItem = new ItemListTextView(this, 8, "BatteryDrainApp Installer");
        // The package manager returns null when no installer is recorded, for example for an app
        // installed over adb, and that case is shown as "unknown".
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        StringUtils.logConcat("app installer: ", installerPackageName, LOG);
        installerItem.setValue(installerPackageName == null ? "unknown" : installerPackageName);
        installerItem.setThinkItemClickListener(this.itemClickListener);
        list.add(installerItem);

        // This row gets no click listener, and its value is null when "promotion_source" was never
        // stored.
        ItemListTextView promotionSource = new ItemListTextView(this, 41, "Promotion Source");
        promotionSource.setValue(MainPrefs.prefs.getString(this, "promotion_source", null));
        list.add(promotionSource);

        ThinkList infoTl = (ThinkList) findViewById(R.id.a2s);
        infoTl.setAdapter(new ItemListAdapter(list));
    }

    public static class VersionCodeDialog extends BaseDialogFragment<MiscInfoDebugActivity> {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Requires the caller to pass arguments holding "version_code"; a fragment created
            // without arguments would fail here.
            long versionCode = getArguments().getLong("version_code");
            final MaterialEditText editText = new MaterialEditText(getActivity());
            editText.setMetTextColor(ContextCompat.getColor(getActivity(), R.color.j2));
            editText.setFloatingLabel(2);
            editText.setHint("Version Code");
            editText.setText(String.valueOf(versionCode));
            editText.setFloatingLabelText(null);
            editText.setSingleLine(true);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.lv), getResources().getDimensionPixelSize(R.dimen.lw), getResources().getDimensionPixelSize(R.dimen.lv), getResources().getDimensionPixelSize(R.dimen.lw));
            editText.setLayoutParams(layoutParams);
            // Input type 2 is the numeric class, so the keyboard offers digits only.
            editText.setInputType(2);
            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getActivity());
            builder.title = "Update Version Code";
            builder.customView = editText;
            // No click handler is given here; the on-show listener receives the dialog and the
            // edit text once the dialog is shown and its buttons exist.
            builder.setPositiveButton(R.string.pj, null);
            final AlertDialog d = builder.create();
            d.setOnShowListener(new VersionCodeDialogShowListener(this, d, editText));
            return d;

        }
    }

    public static class LaunchCountDialog extends BaseDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            List<BaseDialogFragment.ListItem> items = new ArrayList<>();
            items.add(new BaseDialogFragment.ListItem(0, "Reset to 0"));
            items.add(new BaseDialogFragment.ListItem(1, "Increase"));
            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getActivity());
            builder.title = "Launch Count";
            // Item ids 0 and 1 identify "Reset to 0" and "Increase" for this listener, which
            // receives the fragment.
            LaunchCountClickListener clickListener = new LaunchCountClickListener(this);
            builder.listItems = items;
            builder.listItemClickListener = clickListener;
            return builder.create();
        }
    }
}
