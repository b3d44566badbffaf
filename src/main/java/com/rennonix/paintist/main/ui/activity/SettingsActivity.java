/*
 * Builds two ThinkList lists. The first holds three toggles and one selection item; the second
 * holds text entries, plus a develop mode entry when a debug preference is on. Toggle states are
 * read from MainPrefs, and each kind of item shares one listener field built with this activity.
 * The footer links start PrivacyPolicyActivity with url_type 0 or 1, and the version view shows a
 * fixed version string. A PermissionHelper is registered in onCreate and unregistered in
 * onDestroy, and request code 201 reloads the selection item's image.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelix.common.ui.thinklist.ThinkList;

import app.core.MainPrefs;
import app.core2.Logger;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ItemListTextView;
import app.framework.common.ui.list.ToggleOptionDialog;
import app.core2.permission.helper.PermissionHelper;
import app.ui.base.mvp.BaseMvpActivity;
import app.ui.listener.SettingsCloseClickListener;
import app.ui.listener.SettingsStyleSelectClickListener;
import app.ui.listener.SettingsItemClickListener;
import app.ui.listener.SettingsSwitchListener;
import ui.widget.SelectableItemView;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Activity that displays the app settings: toggle options, a selection item,
 * a list of content items and links to the terms of service and privacy policy.
 */
public class SettingsActivity extends BaseMvpActivity {

    static {
        Logger.create(SettingsActivity.class);
    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the static getter returns
     * null before creation.
     */
    public PermissionHelper titleBarHelper;
    /**
     * Kept as a field so onActivityResult can reload its image for request code 201.
     */
    public SelectableItemView selectionItem;

    public static PermissionHelper getTitleBarHelper(SettingsActivity settingsActivity) {
        return settingsActivity.titleBarHelper;
    }


    /**
     * Listen to toggle switch of the settings type selected for state change
     */

    public final ToggleOptionDialog.ToggleListener toggleClickListener = new SettingsSwitchListener(this);

    /**
     * Field initializers run before onCreate, so these listener objects already exist when
     * onCreate builds the items.
     */
    public final SelectableItemView.SelectionClickListener selectionClickListener = new SettingsStyleSelectClickListener(this);
    /**
     * Listen for click action on the settings type
     */
    public final ItemListView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);


    /**
     * Method to check the requestCode
     *
     * @param requestCode           Case 201 reloads the selection item
     * @param resultCode            result code of the finished activity
     * @param data                  result data of the finished activity
     * @see BaseMvpActivity#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 201 reloads the image whatever the result code and is not passed to super; every other
        // request code goes to the base class.
        switch (requestCode) {
            case 201:
                selectionItem.reloadImage();
                break;
            default:
                super.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Method to show the user interface of the TitleBar and Settings Categories List View
     * @param savedInstanceState reference bundle object
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b3);

        // onDestroy calls unregister with no null check and relies on this assignment.
        titleBarHelper = new PermissionHelper(this, com.ironsource.sdk.mediation.R.string.app_name);
        titleBarHelper.register();
        List<ListItem> settingsItems;

        // setting activity list view items initializer
        settingsItems = new ArrayList<>();
        // The toggles carry the ids 11, 12 and 13, and each initial state is read from MainPrefs,
        // so the switches open showing the stored values.
        ToggleOptionDialog viewItem = new ToggleOptionDialog(this,
                11, getString(R.string.t5),
                MainPrefs.isShowColoredPic(this));
        viewItem.setToggleButtonClickListener(toggleClickListener);
        viewItem.setIcon(R.drawable.w_);
        settingsItems.add(viewItem);



        ToggleOptionDialog musicItem = new ToggleOptionDialog(this,
                12, getString(R.string.jb),
                MainPrefs.isColorFillVibrateState(this));
        musicItem.setToggleButtonClickListener(toggleClickListener);
        musicItem.setIcon(R.drawable.wd);
        settingsItems.add(musicItem);

        ToggleOptionDialog soundItem = new ToggleOptionDialog(this,
                13, getString(R.string.j_),
                MainPrefs.isColorFillSoundState(this));
        soundItem.setToggleButtonClickListener(toggleClickListener);
        soundItem.setIcon(R.drawable.wc);
        settingsItems.add(soundItem);


        // The selection item uses id 31 and is added to the same first list as the toggles.
        selectionItem = new SelectableItemView(this, 31, getString(R.string.kg));
        selectionItem.setSelectionClickListener(selectionClickListener);
        selectionItem.setIcon(R.drawable.w9);
        settingsItems.add(selectionItem);



        ItemListAdapter settingsAdapter = new ItemListAdapter(settingsItems);
        ThinkList settingsThinkList = (ThinkList) findViewById(R.id.a2l);
        settingsThinkList.setAdapter(settingsAdapter);

        // contents activity list view items initializer
        int itemId = 21;
        // A fresh list keeps these items out of the list already handed to the first adapter.
        settingsItems = new ArrayList<>();
        // The first entry uses the fixed id 25; the rest take itemId and then increment it, so
        // they get 21, 22, 23 and, when shown, 24 for develop mode.
        ItemListView contentsItem = new ItemListTextView(this, 25,
                getString(R.string.y_));
        contentsItem.setThinkItemClickListener(itemClickListener);
        contentsItem.setIcon(R.drawable.wa);
        settingsItems.add(contentsItem);


        contentsItem = new ItemListTextView(this, itemId++, getString(R.string.rd));
        contentsItem.setThinkItemClickListener(itemClickListener);
        contentsItem.setIcon(R.drawable.wb);
        settingsItems.add(contentsItem);


        contentsItem = new ItemListTextView(this, itemId++, getString(R.string.ei));
        contentsItem.setThinkItemClickListener(itemClickListener);
        contentsItem.setIcon(R.drawable.we);
        settingsItems.add(contentsItem);



        contentsItem = new ItemListTextView(this, itemId++, getString(R.string.ae));
        contentsItem.setThinkItemClickListener(itemClickListener);
        contentsItem.setIcon(R.drawable.w8);
        settingsItems.add(contentsItem);


        // The develop mode entry is added when any one of the three debug preferences is set.
        if (MainPrefs.isDebugEnabled(this)
                || MainPrefs.isDebugModeEnabled(this)
                || MainPrefs.isDebugNoTipAdsEnabled(this)) {

            contentsItem = new ItemListTextView(this, itemId++, "develop mode");
            contentsItem.setThinkItemClickListener(itemClickListener);
            contentsItem.setIcon(R.drawable.vp);
            settingsItems.add(contentsItem);
        }

        ItemListAdapter contentsAdapter = new ItemListAdapter(settingsItems);
        ThinkList contentsThinkList = (ThinkList) findViewById(R.id.a2m);
        contentsThinkList.setAdapter(contentsAdapter);

        ImageView closeView = (ImageView) findViewById(R.id.k1);
        closeView.setOnClickListener(new SettingsCloseClickListener(this));

        TextView tosView = (TextView) findViewById(R.id.a9c);
        TextView privacyPolicyView = (TextView) findViewById(R.id.a7x);
        TextView versionView = (TextView) findViewById(R.id.a9x);

        // The url_type extras 0 and 1 match how PrivacyPolicyActivity chooses between the terms
        // and the privacy policy.
        tosView.setOnClickListener(v -> {
            Intent intent = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
            intent.putExtra("url_type", 0);
            startActivity(intent);
        });

        privacyPolicyView.setOnClickListener(v -> {
            Intent intent = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
            intent.putExtra("url_type", 1);
            startActivity(intent);
        });

        // The version view uses a format string filled with a fixed version value.
        versionView.setText(getString(R.string.yl, "1.1.302"));

    }

    /**
     * Releases the title bar helper before destroying the activity
     * @see BaseMvpActivity#onDestroy()
     */

    @Override
    public void onDestroy() {
        // The helper is unregistered before the base teardown, matching the register call in
        // onCreate.
        titleBarHelper.unregister();
        super.onDestroy();
    }
}
