/*
 * Holds one lazily created, process-wide set of live BaseActivity instances, which each activity
 * joins in onCreate and leaves in onDestroy.
 */
package app.core.lifecycle;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {

    public static volatile ActivityTracker instance;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public Set<BaseActivity> activities = new HashSet<>(4);

}
