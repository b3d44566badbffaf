/*
 * Holds the system vibrator obtained in init and runs each vibrate request on a new thread through
 * VibrateTask.
 */
package app.media.util;

import android.content.Context;
import android.os.Vibrator;

import app.core2.Logger;

public class VibrationHelper {
    public static volatile VibrationHelper instance;
    public static Vibrator vibrator;

    static {
        Logger.createLogger(VibrationHelper.class);
    }

    /**
     * init must run before vibrate, since VibrateTask uses the vibrator set here; each call
     * replaces it from the given context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (VibrationHelper.class) {
                if (instance == null) {
                    instance = new VibrationHelper();
                }
            }
        }
        // Get instance of Vibrator from current Context
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 震动指定的时间
     *
     * @param delay 震动时间
     */
    public static void vibrate(long delay) {
        new Thread(new VibrateTask(delay)).start();
    }
}
