/*
 * Loads the link from the launching intent's data in a WebView that is never put on screen, with a
 * RedirectWebViewClient following its redirects. The static accessors let that client read the
 * url, store the store url and pending runnable, and reach the main-thread handler. When finish
 * runs, a stored store url is opened with ACTION_VIEW before the activity closes; onDestroy drops
 * queued handler work and destroys the web view.
 */
package com.welvelix.common.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.core2.Logger;
import app.ui.base.RedirectWebViewClient;

/**
 * Follows a promotion link's redirects in a hidden web view and opens the store page it ends on,
 * or, when no store page comes, the last page with another app.
 */
public class MarketUrlRedirectActivity extends Activity {
    public static final Logger LOG = Logger.create(MarketUrlRedirectActivity.class);

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stored through setPendingRunnable; anything still queued on the handler is removed in
     * onDestroy.
     */
    public Runnable pendingRunnable;
    public String url;
    public String marketUrl;
    public WebView webView;

    public static Runnable getPendingRunnable(MarketUrlRedirectActivity activity) {
        return activity.pendingRunnable;
    }

    public static Runnable setPendingRunnable(MarketUrlRedirectActivity activity, Runnable runnable) {
        activity.pendingRunnable = runnable;
        return runnable;
    }

    /**
     * Keeps the store url reached; it opens when the activity finishes.
     */
    public static String setMarketUrl(MarketUrlRedirectActivity activity, String marketUrl) {
        activity.marketUrl = marketUrl;
        return marketUrl;
    }

    public static Handler getHandler(MarketUrlRedirectActivity activity) {
        return activity.handler;
    }

    public static void openUrl(MarketUrlRedirectActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the store or browser start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the url the error is only logged, and finish still closes the
            // activity.
            LOG.error("Exception when open url", e);
        }
    }

    public static String getUrl(MarketUrlRedirectActivity activity) {
        return activity.url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getDataString();
        // No data url leaves nothing to load; webView stays null, which onDestroy checks.
        if (url == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        // JavaScript is on so script-driven redirects also run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RedirectWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        if (marketUrl != null) {
            openUrl(this, marketUrl);
            // Cleared after opening so a second finish call does not open the page twice.
            marketUrl = null;
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every callback and message, so nothing posted runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
