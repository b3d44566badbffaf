/*
 * Handles a failed music list load by showing a centered custom toast with the library's error
 * text and hiding the library's progress bar.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.challenge.net.MusicManager;
import app.core.helper.AppUtils;
import app.media.util.Options;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class RewardToastCallback implements MusicManager.MusicListListener {
    public final MusicLibraryDialogFragment library;
    public final Context context;

    public RewardToastCallback(MusicLibraryDialogFragment library, Context context) {
        this.library = library;
        this.context = context;
    }

    public void onLoadFailed() {
        final Context context = this.context;
        final Options.OptionsBuilder builder = new Options.OptionsBuilder();
        // Fragment.getString needs the library fragment to be attached, or it throws.
        builder.message = library.getString(R.string.i6);
        builder.gravity = Gravity.CENTER;

        AppUtils.showCustomToast(context, new Options(builder));

        // The progress bar is checked for null before it is hidden, so a missing bar is skipped.
        if (MusicLibraryDialogFragment.getProgressBar(library) != null) {
            MusicLibraryDialogFragment.getProgressBar(library).setVisibility(View.GONE);
        }
    }
}
