/*
 * Receives the result of one music download started from the library dialog and updates that row's
 * state. The holder and position are captured when the download starts. The row is redrawn through
 * notifyItemChanged on the dialog's current adapter, and both callbacks stop quietly if the list
 * or its adapter is gone.
 */
package app.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.MusicItemInfo;

import app.challenge.net.MusicManager;
import app.core.helper.AppUtils;
import app.ui.adapter.MusicListAdapter.MusicItem;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MusicDownloadCallback implements MusicManager.DownloadListener {

    public final MusicLibraryDialogFragment dialog;
    public final MusicItem holder;
    public final int position;
    public final Context context;
    public final MusicItemInfo musicInfo;

    public MusicDownloadCallback(MusicLibraryDialogFragment dialog, MusicItem holder, int position,
                                 Context context, MusicItemInfo musicInfo) {
        this.dialog = dialog;
        this.holder = holder;
        this.position = position;
        this.context = context;
        this.musicInfo = musicInfo;
    }

    @Override
    public void onDownloadComplete() {
        // The success toast is shown before the list checks, so it appears even when the dialog's
        // list is already gone.
        AppUtils.showToast(context, dialog.getString(R.string.ho));
        RecyclerView recyclerView = MusicLibraryDialogFragment.getRecyclerView(dialog);
        if (recyclerView == null) {
            return;
        }

        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        MusicManager manager = MusicManager.getInstance();
        // A finished download is checked again: the row becomes state 2 (available) when
        // MusicManager now reports the track usable, and otherwise goes back to 3 (not
        // downloaded).
        if (manager.isMusicAvailable(context, musicInfo.getId(), musicInfo.getUrl(), musicInfo.getName())) {
            holder.state = 2;
        } else {
            holder.state = 3;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadFailed() {
        RecyclerView recyclerView = MusicLibraryDialogFragment.getRecyclerView(dialog);
        if (recyclerView == null) {
            return;
        }

        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        // State 5 marks a failed row, and playMusicItem ignores taps on rows in states 4 and 5.
        // The mode label is refreshed so its count of downloaded tracks is recomputed.
        holder.state = 5;
        adapter.notifyItemChanged(position);
        MusicLibraryDialogFragment.refreshModeLabel(dialog);
    }
}
