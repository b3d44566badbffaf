/*
 * Debug menu for ad settings, built once in onCreate. Four toggle rows show the current values
 * read from AdDebugSettings and share toggleListener. Three text rows share itemClickListener.
 * Each row gets a distinct numeric id from 1 to 7 at construction, and that id is what separates
 * rows handled by the same listener.
 */
package com.welvelix.common.ad.debug;

import android.os.Bundle;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.view.TitleBar;

import app.lib.common.ad.AdIds;
import app.lib.common.ad.AdLayouts;
import ad.debug.listener.AdsDebugCloseListener;
import ad.debug.listener.AdsDebugItemListener;
import ad.debug.listener.AdsDebugOptionListener;
import app.framework.common.ads.config.AdDebugSettings;
import app.ui.base.ThemeAwareActivity;
import app.framework.common.ui.list.ItemListAdapter;
import app.framework.common.ui.list.ItemListView;
import app.framework.common.ui.list.ListItem;
import app.framework.common.ui.list.ItemListTextView;
import app.framework.common.ui.list.ToggleOptionDialog;

import java.util.ArrayList;
import java.util.List;

public class AdsDebugActivity extends ThemeAwareActivity {

    /**
     * Both listeners are created with this activity and are shared by every row of their kind.
     */
    public ToggleOptionDialog.ToggleListener toggleListener = new AdsDebugOptionListener(this);
    public ItemListView.OnItemClickListener itemClickListener = new AdsDebugItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdLayouts.activity_ads_debug_page);
        TitleBar titleBar = findViewById(AdIds.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, "Ads Debug");
        configure.setBackListener(new AdsDebugCloseListener(this));
        configure.apply();
        List<ListItem> itemList = new ArrayList<>();
        // Each toggle's starting state is read from AdDebugSettings here, so it reflects the
        // settings at the moment the page opens.
        ToggleOptionDialog testAdsToggle = new ToggleOptionDialog(this, 1, "Use Test Ads", AdDebugSettings.isUseTestAds(this));
        testAdsToggle.setToggleButtonClickListener(toggleListener);
        itemList.add(testAdsToggle);
        // Unlike the other toggles, this one reads its setting by the raw key "always_show_ads"
        // with a default of false.
        ToggleOptionDialog showAllAdsToggle = new ToggleOptionDialog(this, 2, "Always Show Ads", AdDebugSettings.getBoolean(this, "always_show_ads", false));
        showAllAdsToggle.setToggleButtonClickListener(toggleListener);
        itemList.add(showAllAdsToggle);
        ToggleOptionDialog showToastOnShowAdToggle = new ToggleOptionDialog(this, 3, "Show Toast When Show Ad", AdDebugSettings.isShowToastWhenShowAd(this));
        showToastOnShowAdToggle.setToggleButtonClickListener(toggleListener);
        itemList.add(showToastOnShowAdToggle);
        // The ids do not follow list order; this toggle is id 6 but is added before the text rows
        // 4, 5 and 7.
        ToggleOptionDialog installFromGpToggle = new ToggleOptionDialog(this, 6, "Install From GP Limited", AdDebugSettings.isInstallFromGpLimited(this));
        installFromGpToggle.setToggleButtonClickListener(toggleListener);
        itemList.add(installFromGpToggle);
        ItemListView clearAdConfigItem = new ItemListTextView(this, 4, "Clear Ad Config Data");
        clearAdConfigItem.setThinkItemClickListener(itemClickListener);
        itemList.add(clearAdConfigItem);
        ItemListView providerStatusItem = new ItemListTextView(this, 5, "AdProvider Status");
        providerStatusItem.setThinkItemClickListener(itemClickListener);
        itemList.add(providerStatusItem);
        ItemListView testAdsItem = new ItemListTextView(this, 7, "Test Ads");
        testAdsItem.setThinkItemClickListener(itemClickListener);
        itemList.add(testAdsItem);
        // The adapter receives the rows in insertion order; the list is not rebuilt while the page
        // stays open.
        ItemListAdapter itemListAdapter = new ItemListAdapter(itemList);
        ThinkList thinkList = findViewById(AdIds.tlv_diagnostic);
        thinkList.setAdapter(itemListAdapter);
    }
}
