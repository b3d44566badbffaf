package app.core2;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * An AsyncTask bound to the activity that shows its result; the activity hands a running request
 * to its next instance after a configuration change through {@link #attach}.
 */
public abstract class AsyncRequest<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }
}
