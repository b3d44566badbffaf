/*
 * Maps picture IDs, tags and fixed names to files and directories under the app's internal files
 * directory, plus a Movies directory for generated videos, and deletes a picture's generated
 * videos and backup. Some getters create their directory (savetemp, cbtemp, the typed directories
 * from getSpecifiedDir, and the video parent) and only log a failure. The others build a path and
 * create nothing.
 */
package app.media.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.core2.Logger;

import java.io.File;

public class StoragePaths {
    public static final Logger logger = Logger.createLogger(StoragePaths.class);

    /**
     * The tag names double as subdirectory names under the tag directory; getDailyDir and the
     * others join them onto it.
     */
    public static String getDailyTag() {
        return "daily";
    }

    public static String getDailyRecommendTag() {
        return "daily_recommend";
    }

    public static String getExploreTag() {
        return "explore";
    }

    public static Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    public static File getChallengeListFile(Context context) {
        File dir = getSpecifiedDir(context, "Challenge");
        return new File(dir, "ChallengeList");
    }

    public static File getDailyDir(Context context) {
        return new File(getTagDir(context), getDailyTag());
    }

    public static File getDailyRecommendDir(Context context) {
        return new File(getTagDir(context), getDailyRecommendTag());
    }

    /**
     * This uses the same directory as getProgressDir, with the picture ID as the file name; the
     * directory is not created here.
     */
    public static File getProgressFile(Context context, String picId) {
        final File parent = new File(context.getFilesDir().getPath(), "progress");
        return new File(parent, picId);
    }

    public static File getProgressDir(Context context) {
        return new File(context.getFilesDir(), "progress");
    }

    /**
     * When mkdirs fails, this still returns the path after logging, so a later write into it can
     * fail.
     */
    public static File getSaveTempDir2(Context context) {
        File dir = new File(context.getFilesDir().getPath(), "savetemp");
        if (!dir.exists()) {
            boolean mk = dir.mkdirs();
            if (!mk) {
                logger.error("Create caller show temp dir failed in getSaveTempDir() method");
            }
        }
        return dir;
    }

    public static File getTagDir(Context context) {
        return new File(context.getFilesDir(), "tag");
    }

    /**
     * type is used directly as a subdirectory name of the files directory, for example "Challenge"
     * or "GreetingCard".
     */
    public static File getSpecifiedDir(Context context, String type) {
        File parent = new File(context.getFilesDir(), type);
        if (!parent.exists()) {
            boolean mk = parent.mkdirs();
            if (!mk) {
                logger.error("getSpecifiedDir ===> file.mkdirs() error: " + type);
            }
        }
        return parent;
    }

    public static File getTagSubDir(Context context, String type) {
        return new File(getTagDir(context), type);
    }

    public static File getCbTempDir(Context context) {
        final File parent = new File(context.getFilesDir().getPath(), "cbtemp");
        if (!parent.exists()) {
            boolean mk = parent.mkdirs();
            if (!mk) {
                logger.error("Create caller show temp dir failed in getCBTempDir() method");
            }
        }
        return parent;
    }

    public static File getChallengeFile(Context context, String filename) {
        File parent = getSpecifiedDir(context, "Challenge");
        return new File(parent, "challenge_" + filename);
    }

    public static File getGreetingCardFile(Context context, String name) {
        File parent = getSpecifiedDir(context, "GreetingCard");
        return new File(parent, "Greeting_Card_" + name);
    }

    /**
     * Bottom and SVG files sit in one per-picture directory named after the picture: for "p1"
     * these are files/p1/p1_bottom and files/p1/p1_svg. Neither call creates that directory.
     */
    public static File getBottomFile(Context context, String name) {
        File parent = getFilesDirFile(context, name);
        return new File(parent, name + "_bottom");
    }

    /** The tag data file of the given name, where a tab's items are kept. */
    public static File getTagDataFile(Context context, String name) {
        // Returns the tag subdirectory path itself, the same as getTagSubDir.
        return getTagSubDir(context, name);
    }

    /** The downloaded SVG of a picture, kept as the server sends it (encrypted). */
    public static File getEncryptedSvgFile(Context context, String name) {
        // Gives the same path as getSvgFile; no reading or decryption happens here.
        return getSvgFile(context, name);
    }

    public static File getSvgFile(Context context, String name) {
        File parent = getFilesDirFile(context, name);
        return new File(parent, name + "_svg");
    }

    public static File getBackupFile(Context context, String name) {
        File parent = getSaveTempDir2(context);
        // For "p1" the backup is savetemp/p1.backup, and the savetemp directory is created if
        // absent.
        return new File(parent, name + ".backup");
    }

    public static File getExploreDir(Context context) {
        return new File(getTagDir(context), getExploreTag());
    }

    public static File getFilesDirFile(Context context, String name) {
        return new File(context.getFilesDir().getPath(), name);
    }

    /**
     * @param context    context
     * @param pictureId  pictureId
     * @param tempOrFile 保存临时文件还是保存视频文件
     */
    public static File getGeneratedVideoFile(Context context, String pictureId, boolean tempOrFile) {
        // When external storage is not mounted, the Movies directory goes under the internal files
        // directory. Otherwise the app-specific external Movies directory is used, and if that is
        // null the method returns null.
        File parent = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalStorageDir = context.getFilesDir();
            if (externalStorageDir != null) {
                parent = new File(externalStorageDir.getAbsolutePath() + File.separator + Environment.DIRECTORY_MOVIES);
            }
        } else {
            // /storage/emulated/0/Android/data/packageName/files/Movies
            parent = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
        if (parent == null) {
            return null;
        }
        if (!parent.exists()) {
            boolean mk = parent.mkdirs();
            if (!mk) {
                logger.error("getGenerateVideoFile ===> parent.mkdirs error");
            }
        }
        // Example: picture "p1" gives p1.temp when tempOrFile is true and p1.mp4 when it is false,
        // both in the same directory.
        return new File(parent.getAbsolutePath() + File.separator + pictureId + (tempOrFile ? ".temp" : ".mp4"));
    }

    /**
     * Deletes what was made from a picture's progress: its videos and its saved backup.
     */
    public static void deletePictureCache(Context context, String pictureId) {
        // Missing files are skipped, and a failed delete is only logged, so the caller gets no
        // failure report.
        deleteGeneratedVideoFile(context, pictureId);
        File backup = getBackupFile(context, pictureId);
        if (backup.exists() && !backup.delete()) {
            logger.error("deletePictureCache ===> backup delete failed");
        }
    }

    public static void deleteGeneratedVideoFile(Context context, String pictureId) {
        if (TextUtils.isEmpty(pictureId)) {
            logger.error("deleteGeneratedVideoFile ===> TextUtils.isEmpty(pictureId)");
            return;
        }
        // Both the .temp and the .mp4 file are looked up and removed if present; a null from
        // getGeneratedVideoFile is skipped.
        File file = getGeneratedVideoFile(context, pictureId, true);
        if (file != null && file.exists()) {
            boolean delete = file.delete();
            if (!delete) {
                logger.error("deleteGeneratedVideoFile ===> !tempFile.delete()");
            }
        }
        file = getGeneratedVideoFile(context, pictureId, false);
        if (file != null && file.exists()) {
            boolean delete = file.delete();
            if (!delete) {
                logger.error("deleteGeneratedVideoFile ===> !videoFile.delete()");
            }
        }
    }
}
