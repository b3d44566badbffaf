/*
 * Provides storage permission arrays under several names for different features; the last four
 * constants are extra names for existing arrays.
 */
package app.media.util;

import android.Manifest;

/**
 * All arrays hold the same two permissions, external-storage read and write.
 */
public class StoragePermissions {
    /**
     * STORAGE_PERMISSIONS and SHARE_PERMISSIONS refer to this same array,
     * MEDIA_STORAGE_PERMISSIONS and DOWNLOAD_PERMISSIONS to the next one, and
     * fileStoragePermissions has no other name.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] mediaStoragePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] fileStoragePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] STORAGE_PERMISSIONS = storagePermissions;
    public static final String[] MEDIA_STORAGE_PERMISSIONS = mediaStoragePermissions;
    public static final String[] SHARE_PERMISSIONS = storagePermissions;
    public static final String[] DOWNLOAD_PERMISSIONS = mediaStoragePermissions;
}
