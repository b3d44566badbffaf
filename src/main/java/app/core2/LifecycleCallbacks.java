/*
 * Forwards every activity lifecycle callback, with the same arguments, to a single
 * ComponentHolder. The component can therefore be set separately from the object that is
 * registered with the application.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application's activity lifecycle callbacks, handed on to the component in {@link #listener}.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /** The application component that hears of each activity's lifecycle. */
    public interface ComponentHolder extends Application.ActivityLifecycleCallbacks {
    }

    /**
     * Must be set before the application first calls any callback here; while it is null, each
     * callback throws NullPointerException.
     */
    public ComponentHolder listener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        listener.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        listener.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        listener.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        listener.onActivityDestroyed(activity);
    }
}
