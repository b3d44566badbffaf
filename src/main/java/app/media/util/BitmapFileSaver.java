/*
 * Renders a drawable to a bitmap of the requested size, writes it as a PNG into the savetemp
 * directory from StoragePaths, and returns that file, or null when the drawable is null.
 */
package app.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.core.helper.AppUtils;
import app.core2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileSaver {
    public static final Logger logger = Logger.createLogger(BitmapFileSaver.class);

    public static File saveDrawableAsPng(Context context, Drawable drawable, String fileName, int w, int h) {
        if (drawable == null) {
            logger.error("saveBitmapToFile: ===> Drawable is null");
            return null;
        }
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        File file = new File(StoragePaths.getSaveTempDir2(context), fileName);
        Bitmap bitmap = AppUtils.drawableToBitmap(drawable, w, h);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value 85.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            logger.logException(e);
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // The file is returned even after an IOException, so callers may get a path whose contents
        // are empty or incomplete.
        return file;
    }
}
