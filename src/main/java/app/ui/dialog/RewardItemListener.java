/*
 * Holds the music library dialog and a context for handling clicks from the music list adapter.
 */
package app.ui.dialog;

import android.content.Context;

import app.ui.adapter.MusicListAdapter;

public class RewardItemListener implements MusicListAdapter.MusicClickListener {
    public final MusicLibraryDialogFragment library;
    public final Context context;

    public RewardItemListener(MusicLibraryDialogFragment library, Context context) {
        this.library = library;
        this.context = context;
    }
}
