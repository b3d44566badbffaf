/*
 * Works like SoundOneTask but plays sound ID 2, the second sample loaded in SoundPlayer.init, at
 * the current music level divided by its maximum.
 */
package app.media.util;

import android.media.AudioManager;

public final class SoundTwoTask implements Runnable {

    public SoundTwoTask() {

    }

    @Override
    public void run() {
        int maxVolume = SoundPlayer.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = SoundPlayer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = currentVolume * 1f / maxVolume;
        SoundPlayer.logger.debug("playOrPause: ====> " + volumeRatio);
        SoundPlayer.soundPool.play(2, volumeRatio, volumeRatio, 0, 0, 1);
    }
}
