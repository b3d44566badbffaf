package app.task;

import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * An AsyncTask that registers itself in the TaskRegistry while it runs and delivers its result
 * through onPostExecute even when it has been cancelled.
 */
public abstract class TrackedAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress,
        Result> implements TrackedTask {

    /**
     * Created in onPreExecute on the thread that calls execute, so a posted result is delivered
     * back on that thread.
     */
    public Handler handler;
    public String taskId = UUID.randomUUID().toString();

    @Override
    public final Result doInBackground(Params... params) {
        Result result = compute(params);
        // A cancelled AsyncTask skips onPostExecute, so post it to still unregister the task
        if (isCancelled()) {
            handler.post(new PostResultRunnable(this, result));
        }
        return result;
    }

    @Override
    public final void onPostExecute(Result result) {
        // Unregistering happens before onResult, so the task has already left the registry when
        // subclasses see the result.
        TaskRegistry.getInstance().tasks.remove(taskId);
        onResult(result);
    }

    @Override
    public final void onPreExecute() {
        // The registry holds only a weak reference, so registering does not keep the task alive.
        TaskRegistry.getInstance().tasks.put(taskId, new WeakReference<>(this));
        handler = new Handler();
        onStart2();
    }

    public void onStart2() {
    }

    public abstract Result compute(Params... params);

    public void onResult(Result result) {
    }
}
