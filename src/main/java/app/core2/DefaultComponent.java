/*
 * Keeps a running count of started activities from the lifecycle callbacks it receives. It logs
 * when that count leaves zero or returns to it, that is, when the app becomes visible or hidden;
 * the other callbacks only log or do nothing.
 */
package app.core2;

import android.app.Activity;
import android.os.Bundle;

/**
 * The application's default component: counts the started activities and logs when the app comes
 * to the front or goes to the back.
 */
public class DefaultComponent implements LifecycleCallbacks.ComponentHolder {

    private static final Logger LOG = Logger.forClass(DefaultComponent.class);

    public final BaseApplication application;

    /**
     * Opening B from A runs B's onStart before A's onStop, so the count goes 1, 2, 1 and neither
     * the front nor the back message is logged.
     */
    public int startedCount;

    public DefaultComponent(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This is debug level: with the default Logger level of info, these messages are dropped
        // unless the level is lowered.
        LOG.debug("onActivityCreated: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            LOG.debug("App comes to the front");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            LOG.debug("App goes to the back");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LOG.debug("onActivityDestroyed: " + activity.getClass().getSimpleName());
    }
}
