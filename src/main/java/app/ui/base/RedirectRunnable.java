/*
 * Deferred action that opens the stored url through MarketUrlRedirectActivity.openUrl and then
 * finishes that activity.
 */
package app.ui.base;

import com.welvelix.common.ui.activity.MarketUrlRedirectActivity;

// Runs when no further page has started after the redirect.
public class RedirectRunnable implements Runnable {

    public final RedirectWebViewClient redirectActivity;
    public final String url;

    public RedirectRunnable(RedirectWebViewClient RedirectActivity, String url) {
        this.redirectActivity = RedirectActivity;
        this.url = url;
    }

    @Override
    public void run() {
        MarketUrlRedirectActivity.openUrl(redirectActivity.activity, url);
        redirectActivity.activity.finish();
    }
}
