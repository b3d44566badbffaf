/*
 * Posts a message with what code 3 to the fragment's handler; DailyHandler treats code 3 as one
 * countdown tick.
 */
package app.daily.ui;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;

public class CountdownTickRunnable implements Runnable {
    public final DailyFragment fragment;

    public CountdownTickRunnable(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DailyFragment.getHandler(fragment).obtainMessage(3).sendToTarget();
    }
}
