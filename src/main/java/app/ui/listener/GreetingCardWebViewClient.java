package app.ui.listener;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;

/**
 * The internal web view client, to get notified when web changes state
 */
public class GreetingCardWebViewClient extends WebViewClient {
    public final GreetingCardMakeActivity activity;

    public GreetingCardWebViewClient(GreetingCardMakeActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the history once when the activity has set the flag
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The flag is reset right after, so only the first history update after it is set clears
        // history.
        if (GreetingCardMakeActivity.isClosing(activity)) {
            view.clearHistory();
            GreetingCardMakeActivity.setClosing(activity, false);
        }
    }

    /**
     * Handle debug logging
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        GreetingCardMakeActivity.logger.debug("onReceivedError ===> " + error.toString());
        super.onReceivedError(view, request, error);
    }

    /**
     * Logs the error and refuses the insecure connection
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        GreetingCardMakeActivity.logger.debug("onReceivedSslError ===> " + error.toString());

        // With cancel, the page fails to load on any certificate error.
        handler.cancel();
    }

    /**
     * Any non-empty URL with a hit test result loads in this same web view. Other cases get the
     * default handling.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebView.HitTestResult hitTestResult = view.getHitTestResult();

        GreetingCardMakeActivity.logger.debug("shouldOverrideUrlLoading ===> " + url);
        if (!TextUtils.isEmpty(url) && hitTestResult != null) {
            view.loadUrl(url);

            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
