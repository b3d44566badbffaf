/*
 * Debug screen that lists every ad provider factory registered in FeatureToggles, one line each in
 * the form "name---inited" or "name---not inited". The text is built once in onCreate.
 */
package com.welvelix.common.ad.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.welvelix.common.ui.view.TitleBar;

import app.lib.common.ad.AdIds;
import app.lib.common.ad.AdLayouts;
import app.ad.splash.AdProviderFactory;
import app.ad.splash.FeatureToggles;
import ad.debug.listener.ProviderStatusBackListener;
import app.ui.base.ThemeAwareActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdProviderStatusActivity extends ThemeAwareActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdLayouts.activity_ads_provider_status);
        TitleBar titleBar = findViewById(AdIds.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        // Zero elevation removes the title bar's shadow on this page.
        TitleBar.setTitleBarElevation(titleBar, 0.0F);
        configure.setTitle(TitleBar.TitleMode.View, "AdProvider Status");
        configure.setBackListener(new ProviderStatusBackListener(this));
        configure.apply();
        TextView textView = findViewById(AdIds.tv_ad_provider_status);
        // This is a snapshot taken at creation, so a provider that finishes initializing later
        // shows as inited only after the screen is reopened.
        Set<Map.Entry<String, AdProviderFactory>> set = FeatureToggles.getInstance().providerFactories.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, AdProviderFactory>> iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry<String, AdProviderFactory> e = iterator.next();
            sb.append(e.getKey()).append("---");
            sb.append(e.getValue().isInitialized() ? "inited" : "not inited");
            sb.append("\n");
        }
        textView.setText(sb);
    }
}
