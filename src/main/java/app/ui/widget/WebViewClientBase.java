package app.ui.widget;

import android.webkit.WebViewClient;

/**
 * Base of the app's web view clients; pages open inside the web view that loads them.
 */
public class WebViewClientBase extends WebViewClient {
}
