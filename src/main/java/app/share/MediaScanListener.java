/*
 * Rebroadcasts each completed media scan as an ACTION_MEDIA_SCANNER_SCAN_FILE intent for the
 * scanned URI, sent through the activity obtained from the owning ShareImageTask.
 */
package app.share;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final ShareImageTask shareImageTask;

    public MediaScanListener(ShareImageTask shareImageTask) {
        this.shareImageTask = shareImageTask;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        ShareImageTask.LOG.debug("path = " + path);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        ShareImageTask.getActivity(shareImageTask).sendBroadcast(mediaScanIntent);
    }
}
