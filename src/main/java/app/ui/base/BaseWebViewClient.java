/*
 * Activity base that acts as the host for ProgressDialogFragment: it reports whether a registered
 * task is running and returns the listener stored for a dialog's task id.
 */
package app.ui.base;

import android.os.AsyncTask;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.task.TaskRegistry;
import app.task.TrackedAsyncTask;
import app.task.TrackedTask;

public abstract class BaseWebViewClient extends ThemedTabActivity
    implements ProgressDialogFragment.Host {

    public Map<String, ProgressDialogFragment.Listener> progressDialogs = new HashMap<>();

    @Override
    public boolean isTaskRunning(String taskId) {
        // Returns true only when the registry holds a live reference and the task's AsyncTask
        // status is RUNNING. An unknown id, a collected task, or a pending or finished task all
        // give false. The cast assumes registered tasks are TrackedAsyncTask.
        WeakReference<TrackedTask> ref = TaskRegistry.getInstance().tasks.get(taskId);
        if (ref != null) {
            if (ref.get() != null) {
                if (((TrackedAsyncTask) ref.get()).getStatus() == AsyncTask.Status.RUNNING) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ProgressDialogFragment.Listener getListener(String showingProgressDialogTaskId) {
        // Null when no listener was stored for this task id.
        return progressDialogs.get(showingProgressDialogTaskId);
    }
}
