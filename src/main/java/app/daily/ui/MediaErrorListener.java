/*
 * Shared MediaPlayer error callback that forwards every error to NoviceGuideFragment.onVideoError.
 */
package app.daily.ui;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public static final MediaErrorListener INSTANCE = new MediaErrorListener();

    private MediaErrorListener() {
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        NoviceGuideFragment.onVideoError(player, what, extra);
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is called next.
        return false;
    }
}
