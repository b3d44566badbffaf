/*
 * Follows a redirect chain in a WebView for MarketUrlRedirectActivity until it reaches a store
 * page URL. Each page start cancels the pending RedirectRunnable. A store URL is recorded on the
 * activity and ends loading; any other URL schedules a fresh runnable, so only the last url seen
 * in a quiet period is opened. On a load error, the url from the activity's getUrl is handed to
 * another app and the activity finishes.
 */
package app.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvelix.common.ui.activity.MarketUrlRedirectActivity;

public class RedirectWebViewClient extends WebViewClient {

    public final MarketUrlRedirectActivity activity;

    public RedirectWebViewClient(MarketUrlRedirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        MarketUrlRedirectActivity.LOG.debug("onPageStarted, url=" + url);

        // Cancel the waiting runnable
        if (MarketUrlRedirectActivity.getPendingRunnable(activity) != null) {
            MarketUrlRedirectActivity.getHandler(activity).removeCallbacks(MarketUrlRedirectActivity.getPendingRunnable(activity));
            MarketUrlRedirectActivity.setPendingRunnable(activity, null);
        }

        // Example: redirect A starts and a runnable is posted. B starts within 4000 ms, so A's
        // runnable is removed and B's is posted. Then a store URL starts, so B's runnable is
        // removed, the URL is recorded and the activity finishes. TextUtils.isEmpty also covers a
        // null url.
        if (!TextUtils.isEmpty(url) && (url.startsWith("market://details")
            || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com"))) {
            MarketUrlRedirectActivity.setMarketUrl(activity, url);
            view.stopLoading();
            activity.finish();
        } else {
            // Post a runnable that handles this url if no other page starts in time
            MarketUrlRedirectActivity.setPendingRunnable(activity, new RedirectRunnable(this, url));
            // Delay in milliseconds before the current url is opened if no other page starts.
            MarketUrlRedirectActivity.getHandler(activity).postDelayed(MarketUrlRedirectActivity.getPendingRunnable(activity), 4000);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String msg = "==> onReceivedError, url: " + failingUrl +
            ", description: " + description + ", errorCode: " + errorCode;
        MarketUrlRedirectActivity.LOG.error(msg);

        if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME && failingUrl.startsWith("market://")) {
            return;
        }

        // Fall back to opening the url with another app
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketUrlRedirectActivity.getUrl(activity)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MarketUrlRedirectActivity.LOG.error("Exception when open url", e);
        }
        view.stopLoading();

        // Cancel the waiting runnable
        if (MarketUrlRedirectActivity.getPendingRunnable(activity) != null) {
            MarketUrlRedirectActivity.getHandler(activity).removeCallbacks(MarketUrlRedirectActivity.getPendingRunnable(activity));
        }
        activity.finish();
    }
}
