package app.ui.listener;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rennonix.paintist.main.ui.activity.GreetingCardMakeActivity;

public class GreetingCardChromeClient extends WebChromeClient {
    public final GreetingCardMakeActivity activity;

    public GreetingCardChromeClient(GreetingCardMakeActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends page console output to the debug log with its line number and source.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        GreetingCardMakeActivity.logger.debug("WebChromeClient ===> " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * At 100 the bar is hidden. Any other value shows it and sets the value, so a later load shows
     * it again.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            GreetingCardMakeActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            GreetingCardMakeActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            GreetingCardMakeActivity.getProgressBar(activity).setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
