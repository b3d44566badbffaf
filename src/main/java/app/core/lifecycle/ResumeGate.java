/*
 * A lazily created, process-wide holder of pause and resume flags, a pending runnable, and a
 * Handler bound to the looper of the thread that first calls getInstance.
 */
package app.core.lifecycle;

import android.os.Handler;

public class ResumeGate {
    public boolean paused = false;
    public boolean resumed = true;

    public Handler handler = new Handler();
    public Runnable pendingRunnable;

    public static volatile ResumeGate instance = null;

    public static ResumeGate getInstance() {
        if (instance == null) {
            synchronized (ResumeGate.class) {
                if (instance == null) {
                    instance = new ResumeGate();
                }
            }
        }
        return instance;
    }


}
