/*
 * Loads three short sounds into a shared SoundPool and plays them on new threads through
 * SoundOneTask and SoundTwoTask, which read the static pool and audio manager set in init.
 */
package app.media.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.core2.Logger;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class SoundPlayer {
    public static Context appContext;
    public static volatile SoundPlayer instance;
    public static SoundPool soundPool;
    public static AudioManager audioManager;
    public static final Logger logger = Logger.createLogger(SoundPlayer.class);

    public static void init(Context context) {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        // Everything after the instance check runs on every init call, so calling init again
        // builds a new pool and reloads all the sounds.
        appContext = context;
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The last load argument is the priority, not the ID; the tasks play IDs 1 and 2, which
        // relies on the pool numbering samples in this load order.
        soundPool.load(context, R.raw.a_, 1);
        soundPool.load(context, R.raw.a, 2);
        soundPool.load(context, R.raw.d, 3);
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 播放声音
     */
    public static void playSoundOne() {
        new Thread(new SoundOneTask()).start();
    }

    /**
     * 播放声音
     */
    public static void playSoundTwo() {
        new Thread(new SoundTwoTask()).start();
    }
}
