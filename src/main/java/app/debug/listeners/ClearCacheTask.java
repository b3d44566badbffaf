/*
 * Clears the tag directory's files and the gallery data manager, then shows a toast on the UI
 * thread through ClearCacheToastTask.
 */
package app.debug.listeners;

import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.color.book.main.business.tag.GalleryDataManager;
import app.media.util.StoragePaths;

import java.io.File;

public class ClearCacheTask implements Runnable {
  public final DeveloperActivity activity;

  public ClearCacheTask(DeveloperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    File tagDir = StoragePaths.getTagDir(activity);
    if (tagDir.exists()) {
      // listFiles returns null when the path cannot be listed as a directory, and delete leaves
      // non-empty subfolders in place.
      File[] files = tagDir.listFiles();
      if (files != null) {
        for (File file : files) {
          // noinspection ResultOfMethodCallIgnored
          file.delete();
        }
      }
    }
    GalleryDataManager.getInstance(activity).clear();
    activity.runOnUiThread(new ClearCacheToastTask(this));
  }
}
