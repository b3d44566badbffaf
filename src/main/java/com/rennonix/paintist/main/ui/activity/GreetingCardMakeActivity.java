/*
 * Runs the greeting card maker as a web page inside a WebView and shares the link it produces.
 * start records an analytics event, fetches a tracking uid asynchronously and, inside that
 * callback, builds the page URL from a remote-config base plus picture id, uid, region and
 * platform, then launches this activity with it. onCreate creates and configures the WebView in
 * its container, exposes a JsBridge to the page and loads the URL. The static helpers let other
 * classes holding the activity read the progress bar, set shareUrl and the finishing flag, run
 * script or go back, and onShareTargetChosen sends shareUrl to the chosen app or to a plain text
 * share.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welvelix.common.ui.view.HorizontalProgressBar;

import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.config2.RemoteConfigInitializer;
import app.ui.mvp.presenter.BasePresenter;
import app.framework.lib.util.RegionHelper;
import app.core.AppInfo;
import app.core.helper.AppUtils;
import app.ui.base.mvp.BaseMvpActivity;
import app.challenge.net.ShareHelper;
import app.picture.server.PictureServer;
import app.media.util.SoftKeyboardHelper;
import app.ui.dialog.ShareTargetDialog;
import app.ui.listener.GreetingCardChromeClient;
import app.ui.listener.GreetingCardClickHandler;
import app.ui.listener.GreetingCardShareCallback;
import app.ui.listener.GreetingCardWebViewClient;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class GreetingCardMakeActivity extends
        BaseMvpActivity<BasePresenter> implements ShareTargetDialog.ShareTargetListener {

    public static final Logger logger =
            Logger.create(GreetingCardMakeActivity.class);

    public WebView webView;
    public FrameLayout webContainer;

    /**
     * Empty until setShareUrl stores a link; onShareTargetChosen refuses to share while it is
     * empty.
     */
    public String shareUrl;

    /**
     * Set true by goBackOrClose and onDestroy and read through isClosing; setClosing can set it
     * either way.
     */
    public boolean finishing;

    public HorizontalProgressBar progressBar;

    public static HorizontalProgressBar getProgressBar(GreetingCardMakeActivity activity) {
        return activity.progressBar;
    }

    public static boolean isClosing(GreetingCardMakeActivity activity) {
        return activity.finishing;
    }

    // Navigates back inside the page, or leaves the screen when there is no history
    public static void goBackOrClose(GreetingCardMakeActivity activity) {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            // finishing is set before the reload, so it is already true while that reload runs and
            // isClosing reports it.
            if (activity.webView != null) {
                activity.webView.onPause();
                activity.finishing = true;
                activity.webView.reload();
            }
            // finish runs in both cases, with or without a WebView.
            activity.finish();
        }
    }

    public static boolean setClosing(GreetingCardMakeActivity activity, boolean finishing) {
        activity.finishing = finishing;
        return finishing;
    }

    public static String setShareUrl(GreetingCardMakeActivity activity, String shareUrl) {
        activity.shareUrl = shareUrl;
        return shareUrl;
    }

    /**
     * The script's result is ignored, and nothing runs once the WebView is gone.
     */
    public static void runJavascript(GreetingCardMakeActivity activity, String script) {
        if (activity.webView != null) {
            activity.webView.evaluateJavascript(script, value -> {});
        }
    }

    public static void start(Context context, String serialId) {
        Analytics.getInstance()
                .trackEvent("greeting_card_make", null);
        // The activity is opened only when fetchTrackUid calls back with the uid, so the given
        // context must still be able to start an activity at that point.
        PictureServer.getInstance(context)
                .fetchTrackUid(uid -> {
                    Intent intent = new Intent(context, GreetingCardMakeActivity.class);
                    // The base URL comes from remote config with a built-in default; the same uid
                    // fills both track_id and pseudo_user_id, and the region goes through
                    // RegionHelper.normalize first.
                    Uri.Builder builder =
                            Uri.parse(RemoteConfigInitializer.getInstance()
                                    .getString("app_GreetingCardMakeUrl",
                                            "https://greeting-cards.example/card/make/"))
                                    .buildUpon()
                                    .appendQueryParameter("picture_id", serialId)
                                    .appendQueryParameter("track_id", uid)
                                    .appendQueryParameter("pseudo_user_id", uid)
                                    .appendQueryParameter("region",
                                            RegionHelper.normalize(AppInfo.getRegion(context)))
                                    .appendQueryParameter("platform", "android");
                    String url = builder.build().toString();
                    logger.log(("url ===> " + url));
                    intent.putExtra("web_url", url);
                    context.startActivity(intent);

                    if (null != null) {
                        ((ResultCallback) null).onDone();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        webContainer = findViewById(R.id.hh);
        progressBar = findViewById(R.id.v1);

        // initWebView must run before the load because it creates webView; with no web_url extra
        // nothing is loaded.
        initWebView();
        Intent intent = getIntent();
        if (null != intent) {
            String url = intent.getStringExtra("web_url");
            if (webView != null && !TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // An empty page replaces the content first and finishing is raised, so isClosing
            // reports true while the WebView is torn down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            finishing = true;
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.stopLoading();
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes the null checks in the other methods skip the destroyed
            // view.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pause and resume are forwarded so the WebView pauses and resumes its own work along
            // with the activity.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private void initWebView() {
        SoftKeyboardHelper softKeyboardHelper =
                new SoftKeyboardHelper(this);
        // The keyboard helper neither resizes the content nor counts the status bar, and it
        // reports to a GreetingCardClickHandler.
        softKeyboardHelper.resizeContent = false;
        softKeyboardHelper.includeStatusBar = false;
        softKeyboardHelper.listener = new GreetingCardClickHandler(this);
        // Only while the helper's activity reference resolves does it take the first child of the
        // content frame, check keyboard visibility on every global layout pass and cache that
        // child's layout parameters, which the cast requires to be FrameLayout parameters.
        if (softKeyboardHelper.activityRef.get() != null) {
            softKeyboardHelper.contentView = ((FrameLayout) softKeyboardHelper.activityRef.get()
                    .findViewById(android.R.id.content)).getChildAt(0);
            softKeyboardHelper.contentView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(softKeyboardHelper::checkKeyboardVisibility);
            softKeyboardHelper.contentLayoutParams =
                    (FrameLayout.LayoutParams) softKeyboardHelper.contentView.getLayoutParams();
        }
        // The WebView is built in code and added to the container at full size, which is why
        // onDestroy removes it from its parent.
        webView = new WebView(this);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, params);
        WebSettings webSettings = webView.getSettings();

        // JavaScript and DOM storage are on for the page, and text zoom is pinned at 100 percent
        // so page text keeps its designed size.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setTextZoom(100);

        // setMixedContentMode exists only from Lollipop, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new GreetingCardChromeClient(this));
        webView.setWebViewClient(new GreetingCardWebViewClient(this));
        // Page scripts see the bridge as the object Native, and only its @JavascriptInterface
        // methods can be called from them.
        webView.addJavascriptInterface(new JsBridge(new GreetingCardShareCallback(this)), "Native");
    }

    @Override
    public void onShareTargetChosen(String target) {
        // Without a share link the user gets a toast and no analytics event is sent.
        if (TextUtils.isEmpty(shareUrl)) {
            AppUtils.showToast(this, getString(R.string.t3));
            return;
        }
        String packageName = null;
        // Known targets map to a fixed app package; "normal" and any unknown name leave
        // packageName null, which falls back to a plain text share, so "normal" ends in shareText
        // with shareUrl.
        switch (target) {
            case "facebook":
                packageName = "com.facebook.katana";
                break;
            case "whatsapp":
                packageName = "com.whatsapp";
                break;
            case "messenger":
                packageName = "com.facebook.orca";
                break;
            case "normal":
                packageName = null;
                break;
            default:
                break;
        }
        // The event carrying the target is sent before the share is started.
        Analytics.getInstance()
                .trackEvent("greeting_card_share", Analytics.AnalyticsParams.of(target));
        if (TextUtils.isEmpty(packageName)) {
            ShareHelper.getInstance()
                    .shareText(this, shareUrl);
        } else {
            ShareHelper.getInstance()
                    .shareToPackage(this, packageName, shareUrl);
        }
    }

    public static class JsBridge {

        /**
         * Both bridge methods cast this to GreetingCardShareCallback, so any other JsListener
         * would fail with a ClassCastException when the page calls them.
         */
        public final JsListener listener;

        /**
         * Has no methods; it only types the listener the bridge holds.
         */
        public interface JsListener {

        }

        public JsBridge(JsListener listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        public void finishPage() {
            ((GreetingCardShareCallback) listener).finishPage2();
        }

        @JavascriptInterface
        public void shareToFacebookWithUrl(String url) {
            ((GreetingCardShareCallback) listener).shareToFacebookWithUrl2(url);
        }
    }

    public interface ResultCallback {

        void onDone();
    }
}
