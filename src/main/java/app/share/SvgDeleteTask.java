/*
 * Deletes a picture's saved coloring progress and files in the background, then resets it by
 * downloading it again and updating the UI. doInBackground removes the pic_draw_info rows and the
 * progress, SVG and bottom files for svgId, only logging each failure, and stores a fresh
 * finished-picture count in the user preferences. onPostExecute then works through the
 * DownloadFinishCallback's dialog: it starts a new download, clears the picture cache, shows a
 * toast, posts PictureDeletedEvent and may finish the activity.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.lifecycle.BaseActivity;
import app.bus.EventDispatcher;
import app.core.UserProfilePrefs;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.download.PictureDownloadController;
import app.drawinfo.store.PicDrawInfoDao;
import app.event.PictureDeletedEvent;
import app.media.util.StoragePaths;
import app.ui.dialog.DownloadFinishCallback;
import app.ui.dialog.ResourceDownloadDialog;

import java.io.File;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class SvgDeleteTask extends AsyncTask<Void, Void, String> {

    public static final Logger LOG = Logger.getLogger(SvgDeleteTask.class);

    // members
    public final String svgId;
    @SuppressLint("StaticFieldLeak")
    public final Context appContext;

    /**
     * Despite its declared type, onPreExecute and onPostExecute cast this to
     * DownloadFinishCallback; null skips all UI work.
     */
    public DeleteCallback callback;

    public SvgDeleteTask(Context context, String svgId) {
        this.appContext = context.getApplicationContext();
        this.svgId = svgId;
    }

    @Override
    public String doInBackground(Void... voids) {
        boolean dbDeleted;
        boolean progressDeleted;
        final PicDrawInfoDao dao = new PicDrawInfoDao(appContext);
        // Deletes every row whose source_id equals svgId; zero rows counts as a failure, but the
        // file deletions below still run.
        dbDeleted = dao.dbHelper.getReadableDatabase()
                .delete("pic_draw_info", "source_id=? ", new String[]{svgId}) > 0;
        if (!dbDeleted) {
            LOG.warn("database data delete failed!");
        }
        // Each file is deleted only if it exists, so a missing file is neither an error nor
        // logged.
        final File pngFile = StoragePaths.getProgressFile(appContext, svgId);
        if (pngFile.exists()) {
            progressDeleted = pngFile.delete();
            if (!progressDeleted) {
                LOG.warn("progress file data delete failed!");
            }
        }

        final File svgFile = StoragePaths.getSvgFile(appContext, svgId);
        if (svgFile.exists()) {
            if (!svgFile.delete()) {
                LOG.warn("svg file delete failed!");
            }
        }

        File bottomFile = StoragePaths.getBottomFile(appContext, svgId);
        if (bottomFile.exists()) {
            if (!bottomFile.delete()) {
                LOG.warn("bottom file delete failed!");
            }
        }
        // Recounted after the delete, so the stored count reflects the table without this
        // picture's row.
        int count = dao.countFinished();
        UserProfilePrefs.setFinishPicCount(appContext, count);
        // The id is returned for onPostExecute, which uses it for the new download and the cache
        // removal.
        return svgId;
    }

    @Override
    public void onPostExecute(String id) {
        super.onPostExecute(id);
        if (callback != null) {
            // The callback must be a DownloadFinishCallback, or this cast fails.
            DownloadFinishCallback resetCallback = (DownloadFinishCallback) callback;
            BaseActivity activity = resetCallback.dialog.getHostActivity();
            // Without a host activity, all follow-up work is skipped, including the new download.
            if (activity != null) {
                // The new download gets a fresh DownloadFinishCallback on the same dialog.
                PictureDownloadController.getInstance().download(activity, id,
                        new DownloadFinishCallback(resetCallback.dialog));
                StoragePaths.deletePictureCache(activity, id);
                Toast.makeText(activity, activity.getString(R.string.fi), Toast.LENGTH_SHORT).show();
                EventDispatcher.getDefault().post(new PictureDeletedEvent());
                resetCallback.dialog.handlePictureDeleted(activity);
                Analytics.getInstance().logEvent("color_fill_delete", null);
                Fragment fragment = resetCallback.dialog.getHostFragment();
                if (fragment instanceof ResourceDownloadDialog.DownloadListener) {
                    ((ResourceDownloadDialog.DownloadListener) fragment).onDownloadDone();
                }
                if (ResourceDownloadDialog.shouldFinishActivity(resetCallback.dialog)) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            ((DownloadFinishCallback) callback).onDeleteStart();
        }
    }

    public interface DeleteCallback {
        void onComplete();
    }
}
