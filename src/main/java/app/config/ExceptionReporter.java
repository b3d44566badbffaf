package app.config;

import android.content.Context;

import app.core2.SingletonHolder;
import app.crash.CrashReporter;

/**
 * Sends exceptions that the common code caught to the app's crash reporter.
 */
public class ExceptionReporter implements SingletonHolder.Listener {
    public final Context context;

    public ExceptionReporter(Context context) {
        this.context = context;
    }

    public void report(Throwable e) {
        CrashReporter.getInstance().recordException(e);
    }
}
