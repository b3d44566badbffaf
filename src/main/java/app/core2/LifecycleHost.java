package app.core2;

/**
 * An activity that tells whether it is paused, so that work can wait for its next resume.
 */
public interface LifecycleHost {

    boolean isActivityPaused();
}
