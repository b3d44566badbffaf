/*
 * Carries the runnable that TaskRunnable unwraps and runs for a pending task.
 */
package app.core.lifecycle;

public class RunnableCallback implements BaseActivity.TaskCallback {
    public final Runnable runnable;

    public RunnableCallback(BaseActivity activity, Runnable runnable) {
        this.runnable = runnable;
    }
}
