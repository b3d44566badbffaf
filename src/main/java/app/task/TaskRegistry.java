/*
 * A lazily created singleton mapping task id strings to weak references, so registering a task
 * does not keep it from being garbage collected.
 */
package app.task;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TaskRegistry {
    public static volatile TaskRegistry instance;
    public Map<String, WeakReference<TrackedTask>> tasks = new HashMap<>();

    public static TaskRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry();
                }
            }
        }
        return instance;
    }
}
