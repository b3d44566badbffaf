/*
 * Shows either the terms of service or the privacy policy in a WebView, chosen by the integer
 * "url_type" intent extra. onCreate sets the title bar text from urlType and builds the page URL
 * from a template. The template is filled with the device language, the region, a fixed app
 * version number and the current date, and an optional "anchor" extra is added before the page
 * loads. The web client, the swipe listener and the close listener are each built with this
 * activity, and the swipe layout is set up but left disabled. onDestroy destroys the WebView.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.common.ui.view.TitleBar;

import app.ads.util.AndroidUtils;
import app.core.AppInfo;
import app.core2.Logger;
import app.ui.base.mvp.BaseMvpActivity;
import app.ui.listener.PrivacyCloseClickListener;
import app.ui.listener.PrivacyPolicyWebClient;
import app.ui.listener.PrivacySwipeListener;
import app.base.text.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class PrivacyPolicyActivity extends BaseMvpActivity {

    /**
     * Assigned in onCreate, then destroyed and set to null in onDestroy, so it is null before
     * creation and after destruction.
     */
    public WebView webView;
    public static final Logger logger = Logger.create(PrivacyPolicyActivity.class);

    public SwipeRefreshLayout swipeRefreshLayout;

    // 0 = terms of service, 1 = privacy policy
    public int urlType = 1;


    /**
     * Returns the swipe refresh layout of the given activity.
     *
     * @param privacyPolicyActivity the activity
     * @return its swipe refresh layout
     */

    public static SwipeRefreshLayout getSwipeRefreshLayout(
            PrivacyPolicyActivity privacyPolicyActivity) {
        // Static accessor for the field; it returns null if called before onCreate assigns the
        // layout.
        return privacyPolicyActivity.swipeRefreshLayout;
    }


    /**
     * Call when the activity is first created.
     *
     * @param savedInstanceState reference a Bundle object
     */


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.az);

        /**
         * get the intent instance
         */
        Intent intent = getIntent();


        // With an intent, a missing extra defaults to 0 and selects the terms, and any non-zero
        // value selects the policy; with no intent, urlType is 1.
        if (intent != null) {
            int tmpUrlType = intent.getIntExtra("url_type", 0);
            if (tmpUrlType == 0) {
                urlType = 0;

            } else {
                urlType = 1;
            }

        } else {
            urlType = 1;
        }

        String privacyPolicy = this.urlType == 0 ? getString(R.string.uo) :
                getString(R.string.qs);

        TitleBar titleBar = findViewById(com.mopub.mobileads.base.R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, privacyPolicy);
        configure.setBackListener(new PrivacyCloseClickListener(this));
        configure.apply();
        webView = findViewById(R.id.abn);
        String url = null;
        if (intent != null) {
            // The URL is chosen from the raw extra. 0 gives the terms, any other value the
            // privacy policy.
            int uriType = intent.getIntExtra("url_type", 0);
            if (uriType == 0) {
                url = "https://legal.example/tos?lan=%s&rg=%s&appv=%s&dt=%s&display_mode=embeddedview";
            } else {
                url = "https://legal.example/privacy_policy?lan=%s&rg=%s&appv=%s&dt=%s&display_mode=embeddedview";
            }
        }
        // The URL is still null only when there is no intent, and the terms template is then used.
        if (TextUtils.isEmpty(url)) {
            url = "https://legal.example/tos?lan=%s&rg=%s&appv=%s&dt=%s&display_mode=embeddedview";
        }
        Locale locale = AndroidUtils.getLocale();
        String language = locale.getLanguage().toLowerCase(locale);
        String region = locale.getCountry().toLowerCase(locale);
        AppInfo.getInstance();
        // Fills the four %s slots in order: the lowercased language, the lowercased country, the
        // number 11302 for appv, and the current date as eight yyyyMMdd digits. For an en_US
        // locale the query becomes lan=en&rg=us&appv=11302&dt= followed by the date.
        url = String.format(url, language, region, 11302,
                new SimpleDateFormat("yyyyMMdd", locale).format(new Date()));
        String anchor = getIntent().getStringExtra("anchor");
        // An absent or empty anchor leaves the URL unchanged; otherwise the URL, a "#" and the
        // anchor are passed to StringUtils.addAnchor.
        if (!TextUtils.isEmpty(anchor)) {
            url = StringUtils.addAnchor(url, "#", anchor);
        }
        StringUtils.logMessage("URL: ", url, logger);
        webView.loadUrl(url);
        // JavaScript is enabled and the page gets a wide viewport without overview zoom-out; the
        // scrollbars overlay the content instead of taking up layout width.
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new PrivacyPolicyWebClient(this));
        swipeRefreshLayout =  findViewById(R.id.a0m);

        swipeRefreshLayout.setOnRefreshListener(
                new PrivacySwipeListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.j7, R.color.j8, R.color.j9, R.color.j_);
        // The refresh listener and colors are set, but the layout starts disabled, so the
        // pull-to-refresh gesture is off when the page opens.
        swipeRefreshLayout.setEnabled(false);

    }

    /**
     * Method to destroy the web view and call the activity onDestroy
     */
    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base activity teardown, and the field is cleared so
        // no later code reaches the destroyed view through it.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
