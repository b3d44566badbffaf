/*
 * Ties the privacy policy page's loading state to the activity's swipe refresh indicator, which
 * spins when a page starts and stops when it finishes. A main frame load error stops it, shows a
 * short toast and closes the activity.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rennonix.paintist.main.ui.activity.PrivacyPolicyActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class PrivacyPolicyWebClient extends WebViewClient {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyWebClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PrivacyPolicyActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        PrivacyPolicyActivity.getSwipeRefreshLayout(activity).setRefreshing(true);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors on subresources are ignored, while a null request is handled as a main frame
        // error.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        PrivacyPolicyActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        Toast.makeText(activity, activity.getString(R.string.nj), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
