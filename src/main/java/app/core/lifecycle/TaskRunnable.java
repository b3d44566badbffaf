/*
 * Posted by BaseActivity.onResume for each pending task. If the activity is still resumed, it runs
 * the task's runnable and removes the task from the pending list; otherwise it leaves the task
 * queued for the next resume.
 */
package app.core.lifecycle;

import android.content.Intent;

public class TaskRunnable implements Runnable {

    public final BaseActivity activity;
    public final BaseActivity.PendingTask task;

    public TaskRunnable(BaseActivity activity, BaseActivity.PendingTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {

        if (BaseActivity.isPaused(activity)) {
            // Paused again: the task stays pending for the next resume
        } else {
            // Run the task
            if (task != null) {
                if (task.callback != null) {
                    int requestCode = task.requestCode;
                    int resultCode = task.resultCode;
                    Intent data = task.data;
                    ((RunnableCallback) task.callback).runnable.run();
                }
            }

            // The task is removed even when its callback is null, so an empty task does not
            // linger.
            BaseActivity.getPendingTasks(activity).remove(task);
        }
    }
}
