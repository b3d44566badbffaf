/*
 * Base activity that defers work and dialogs past a pause. While paused, postRunnable queues
 * tasks; onResume posts each one to a handler, and each TaskRunnable runs and drops its task only
 * if the activity is resumed by then. Across configuration changes, async requests that are still
 * running are carried over in a retained object and reattached on restore. Dialog tags recorded
 * for dismissal go through the saved-instance bundle and are dismissed on the next resume. The
 * activity also registers itself with ActivityTracker between onCreate and onDestroy, and wraps
 * its base context with the app locale.
 */
package app.core.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.ads.util.AndroidUtils;
import app.core2.AsyncRequest;
import app.core2.LifecycleHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleHost {
    /**
     * Async requests keyed by string; entries that are not RUNNING are pruned before the map is
     * retained and again after it is restored.
     */
    public HashMap<String, AsyncRequest<?, ?, ?>> asyncTasks = new HashMap<>();

    /**
     * Fragment tags of dialogs to dismiss at the next onResume; they are saved to and restored
     * from the instance-state bundle, so they survive recreation.
     */
    public ArrayList<String> toBeDismissed = new ArrayList<>();

    /**
     * Set true in onPause before the superclass call and false at the start of onResume;
     * showDialogSafely and TaskRunnable read it to decide whether to act now or wait.
     */
    public boolean paused = false;

    public boolean destroyed = false;

    // When set, the activity is recreated on the next resume.
    public boolean recreateOnResume = false;

    public static boolean isPaused(BaseActivity activity) {
        return activity.paused;
    }

    public static List getPendingTasks(BaseActivity activity) {
        return activity.pendingTasks;
    }

    public Object getRetainedState() {
        return null;
    }

    public boolean isActivityPaused() {
        return paused;
    }

    /**
     * Tasks queued by postRunnable; each stays here until a TaskRunnable handles it while the
     * activity is resumed.
     */
    public List<PendingTask> pendingTasks = new ArrayList<>();

    class PendingTask {
        public TaskCallback callback;

        public int requestCode = -1;
        public int resultCode = -1;
        public Intent data = null;
    }

    public interface TaskCallback {
    }

    // ---------------------------------------------------------------------------------------------
    private class RetainedState {
        public HashMap<String, AsyncRequest<?, ?, ?>> asyncTasks;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        app.core.lifecycle.ActivityTracker.getInstance().activities.add(this);
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        if (getRetainedState() != null || asyncTasks != null) {

            // Finished requests are pruned first, so only RUNNING ones are handed to the next
            // instance.
            cleanupAsyncTasks();

            RetainedState saved = new RetainedState();
            saved.asyncTasks = asyncTasks;

            return saved;
        }
        return null;
    }

    @Deprecated
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The object the previous instance returned from onRetainCustomNonConfigurationInstance,
        // or null when nothing was retained.
        RetainedState saved = (RetainedState) getLastCustomNonConfigurationInstance();
        if (saved != null) {
            asyncTasks = saved.asyncTasks;
            cleanupAsyncTasks();

            // Attach the activity to the async tasks so that callbacks work again.
            for (String key : asyncTasks.keySet()) {
                AsyncRequest<?, ?, ?> task = asyncTasks.get(key);
                task.attach(this);
            }
        }

        // If nothing was saved under the key, toBeDismissed becomes null; onResume checks for null
        // before using it.
        toBeDismissed = savedInstanceState.getStringArrayList(SIS_TO_BE_DISMISSED_DIALOG_KEY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Every field is copied from the base context's current configuration except the
            // caller's uiMode and orientation, which are put back after setTo.
            int uiMode = overrideConfiguration.uiMode;
            int orientation = overrideConfiguration.orientation;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
            overrideConfiguration.orientation = orientation;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(AndroidUtils.withLocale(base));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;

        if (recreateOnResume) {
            // Returns right after recreate(), so this instance runs no pending tasks and dismisses
            // no dialogs; the saved tags reach the new instance through the bundle.
            recreate();
            return;
        }

        // Run the pending tasks
        if (pendingTasks != null) {
            for (PendingTask task : pendingTasks) {
                // Posting rather than running inline lets the loop finish first, since
                // TaskRunnable removes its task from pendingTasks and removing during this
                // iteration would throw.
                new Handler().post(new TaskRunnable(this, task));
            }
        }

        // Dismiss the dialogs recorded to be dismissed
        if (toBeDismissed != null && toBeDismissed.size() > 0) {
            for (String tag : toBeDismissed) {
                // dismiss() can throw IllegalStateException once state is saved; it is ignored so
                // the remaining tags are still handled and the list is cleared.
                try {
                    DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (IllegalStateException e) {
                }
            }
            toBeDismissed.clear();
        }
    }

    @Override
    public void onPause() {
        // Set before super.onPause, so anything triggered during the pause already sees the
        // activity as paused.
        paused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        app.core.lifecycle.ActivityTracker.getInstance().activities.remove(this);
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    // ---------------------------------------------------------------------------------------------

    private final static String SIS_TO_BE_DISMISSED_DIALOG_KEY = "ToBeDismissedDialogFragment";

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putStringArrayList(SIS_TO_BE_DISMISSED_DIALOG_KEY, toBeDismissed);
        super.onSaveInstanceState(outState);
    }

    // Drops the async tasks that are no longer running
    public final void cleanupAsyncTasks() {

        if (asyncTasks == null) {
            return;
        }

        // Keys are collected first and removed afterwards, because removing from the HashMap while
        // iterating its keySet would throw ConcurrentModificationException.
        List<String> toRemove = new ArrayList<>();

        for (String key : asyncTasks.keySet()) {
            AsyncRequest request = asyncTasks.get(key);
            if (request.getStatus() != AsyncTask.Status.RUNNING) {
                toRemove.add(key);
            }
        }

        for (String key : toRemove) {
            asyncTasks.remove(key);
        }
    }

    // ---------------------------------------------------------------------------------------------
    public void postRunnable(Runnable runnable) {
        // The request code, result code and data keep their defaults; only the callback carries
        // the work.
        PendingTask task = new PendingTask();
        task.requestCode = -1;
        task.resultCode = -1;
        task.data = null;
        task.callback = new RunnableCallback(this, runnable);

        pendingTasks.add(task);
    }

    public void showDialogSafely(DialogFragment dialog, String tag) {

        // While paused, the dialog is queued through postRunnable and shown after the next resume,
        // so no fragment transaction runs after state is saved.
        if (!paused) {
            dialog.show(getSupportFragmentManager(), tag);
        } else {
            postRunnable(new ShowDialogRunnable(this, dialog, tag));
        }
    }

    public void dismissDialogSafely(DialogFragment dialog) {
        if (dialog.isDetached()) {
            return;
        }
        // Allowing state loss lets the dismissal go through even after onSaveInstanceState.
        dialog.dismissAllowingStateLoss();
    }

    public void dismissDialogByTag(String tag) {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            return;
        }
        dismissDialogSafely(dialog);
    }
}
