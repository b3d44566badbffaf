/*
 * Turns a rendered SVG into a PNG scaled, with its aspect ratio kept, so its longer side is 512
 * pixels. For source type 1 the picture is layered over the bottom bitmap decoded from
 * StoragePaths; other source types save the picture alone. The PNG is always saved, but it is
 * copied to outputFile only while host.taskId is still ColorFillActivity.currentTaskId.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.media.util.BitmapFileSaver;
import app.media.util.StoragePaths;
import app.core2.io.FileUtils;
import app.svg.core.SvgDocument;
import app.svg.core.SvgResult;

import java.io.File;
import java.io.IOException;

/**
 * SVG 渲染完成后，保存缩放到 512 以内的图片。
 */
public class ColorFillImageSaveCallback implements SvgDocument.RenderCallback {

    public final ColorFillActivity.SavePaintProgressTask host;
    public final File outputFile;

    public ColorFillImageSaveCallback(ColorFillActivity.SavePaintProgressTask host, File outputFile) {
        this.host = host;
        this.outputFile = outputFile;
    }

    @Override
    public void onRendered(SvgResult svgResult) {
        PictureDrawable drawable = svgResult.getDrawable();
        File file;
        if (ColorFillActivity.SavePaintProgressTask.getSourceTypeOf(host) == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses half the memory of ARGB_8888 for the bottom bitmap, but it has no alpha
            // channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getBottomFile(ColorFillActivity.SavePaintProgressTask.getContextOf(host), ColorFillActivity.SavePaintProgressTask.getPictureIdOf(host)).getAbsolutePath(), options);
            BitmapDrawable drawable2 = new BitmapDrawable(ColorFillActivity.SavePaintProgressTask.getContextOf(host).getResources(), bitmap);
            // Layer order matters: the bitmap is drawn first and the SVG picture on top, so
            // transparent parts of the picture show the bitmap beneath.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable2, drawable});
            // The output size uses the larger of the two layers in each dimension. For example, an
            // 800x600 bitmap with a 1000x500 picture gives 1000x600, a ratio of min(0.512, 0.853)
            // = 0.512, and a 512x307 PNG.
            int width = Math.max(drawable2.getIntrinsicWidth(), drawable.getIntrinsicWidth());
            int height = Math.max(drawable2.getIntrinsicHeight(), drawable.getIntrinsicHeight());
            float ratio = Math.min(512f / width, 512f / height);
            file = BitmapFileSaver.saveDrawableAsPng(ColorFillActivity.SavePaintProgressTask.getContextOf(host),
                    layerDrawable, host.taskId, (int) (width * ratio), (int) (height * ratio));
        } else {
            // The scaling works in both directions. A 1024x768 picture gives a ratio of 0.5 and a
            // 512x384 PNG, while a 256x256 picture gives a ratio of 2 and is enlarged to 512x512.
            float ratio = Math.min(512f / drawable.getIntrinsicWidth(), 512f / drawable.getIntrinsicHeight());
            file = BitmapFileSaver.saveDrawableAsPng(ColorFillActivity.SavePaintProgressTask.getContextOf(host),
                    drawable, host.taskId, (int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio));
        }
        // A newer save may have started since this render began, so only the task whose id is
        // still current copies its PNG to outputFile. A failed copy is only printed.
        if (ColorFillActivity.currentTaskId.equals(host.taskId)) {
            try {
                FileUtils.copyFile(file, outputFile, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
