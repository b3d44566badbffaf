package app.crash;

import app.core2.Logger;

/**
 * Reports exceptions that the app caught but wants to know of; with no crash service in the app,
 * each report goes to the log as an error while reporting is enabled.
 */
public class CrashReporter {

    public static class Settings {
        public boolean enabled = true;
    }

    private static final Logger LOG = Logger.forClass(CrashReporter.class);

    private static volatile CrashReporter sInstance;

    public final Settings settings = new Settings();

    public static CrashReporter getInstance() {
        if (sInstance == null) {
            synchronized (CrashReporter.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter();
                }
            }
        }
        return sInstance;
    }

    public void recordException(Throwable e) {
        if (settings.enabled) {
            LOG.error("Caught exception reported", e);
        }
    }

    public void logException(Throwable e) {
        recordException(e);
    }

    public void report(Throwable e) {
        recordException(e);
    }
}
