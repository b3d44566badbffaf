package app.mvp.activity;

import app.fragment.TabDelegate;

/**
 * Holds the name under which the main screen gives its tabs to ThemedTabActivity.
 */
public final class BaseApp {

    private BaseApp() {
    }

    public interface TabConfig extends TabDelegate.TabConfig {
    }
}
