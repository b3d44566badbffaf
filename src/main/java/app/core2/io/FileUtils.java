package app.core2.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copy, delete a folder with its content, make a file's folder and a file name from
 * a URL.
 */
public class FileUtils {

    /** Copies src to dst, making dst's folder; an existing dst is kept unless overwrite is set. */
    public static void copyFile(File src, File dst, boolean overwrite) throws IOException {
        if (dst.exists() && !overwrite) {
            return;
        }
        ensureDirectory(dst);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    /** Deletes the file or folder with all it holds; true when nothing of it is left. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteDir(dir);
    }

    /** Makes the folder of the file and returns the file. */
    public static File ensureDirectory(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** The last part of a URL's path, with characters unfit for a file name replaced. */
    public static String toSafeFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
