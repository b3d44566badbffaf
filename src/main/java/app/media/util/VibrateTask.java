/*
 * Vibrates VibrationHelper's shared vibrator for the given milliseconds; VibrationHelper.init must
 * run first.
 */
package app.media.util;

public final class VibrateTask implements Runnable {

    public final long delay;

    public VibrateTask(long delay) {
        this.delay = delay;
    }

    @Override
    public void run() {
        VibrationHelper.vibrator.vibrate(delay);
    }
}
