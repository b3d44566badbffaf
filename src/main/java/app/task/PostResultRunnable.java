/*
 * Delivers a stored result to a task's onPostExecute when posted and run.
 */
package app.task;

public class PostResultRunnable implements Runnable {
    public final TrackedAsyncTask task;
    public final Object result;

    public PostResultRunnable(TrackedAsyncTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.onPostExecute(result);
    }
}
