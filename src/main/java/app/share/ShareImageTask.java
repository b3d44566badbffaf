/*
 * Renders a shared or saved picture to a PNG on a background thread and reports the file path back
 * on the main thread. With fill infos it tiles up to two 512-pixel images per row on a 1024-wide
 * canvas; without them it loads one image at 1024. The image may get a small bottom-right overlay,
 * is given rounded corners and written under DCIM/Paintist, and is handed to the media scanner.
 * The progress dialog and the completion callback both depend on the listener field, which must be
 * set before execute.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import app.ads.util.AndroidUtils;
import app.core.FragmentDialogs;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.media.util.StoragePaths;
import app.svg.core.SvgDocument;
import app.svg.core.SvgParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ShareImageTask extends AsyncTask<Void, String, String> {

    public static final Logger LOG = Logger.create(ShareImageTask.class);

    /**
     * onPrepare runs on the main thread before any work starts; onComplete receives the task's key
     * and the absolute path returned by doInBackground.
     */
    public interface ShareListener {
        void onPrepare();

        void onComplete(String key, String path);
    }

    @SuppressLint("StaticFieldLeak")
    public final FragmentActivity activity;
    public final String itemId;
    /**
     * This field is public and assigned by the caller. While it is null, no progress dialog is
     * shown and no completion is reported.
     */
    public ShareListener listener;
    public final String key;
    /**
     * The list constructor sets this to -1. It is used as the loadBitmap type only when there are
     * no fill infos, and only 0 and 1 produce a bitmap.
     */
    public final int source;
    /**
     * Selects the output folder: 0 is a hidden temp folder cleared on each run, 1 is DCIM/Paintist
     * itself, and 2 leaves no folder. It also chooses the dialog message.
     */
    public final int mode;
    public final boolean watermark;
    /**
     * Left null by the single-item constructor, which routes rendering to the single-image branch.
     */
    public List<ColorFillInfo> fillInfos;

    public ShareImageTask(FragmentActivity activity, String key, String itemId, List<ColorFillInfo> fillInfos, int mode, boolean watermark) {
        this.activity = activity;
        this.itemId = itemId;
        this.fillInfos = fillInfos;
        this.key = key;
        this.source = -1;
        this.mode = mode;
        this.watermark = watermark;
    }

    public ShareImageTask(FragmentActivity activity, String key, String itemId, int source, int mode, boolean watermark) {
        this.activity = activity;
        this.itemId = itemId;
        this.key = key;
        this.source = source;
        this.mode = mode;
        this.watermark = watermark;
    }

    public static FragmentActivity getActivity(ShareImageTask task) {
        return task.activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (activity == null) {
            return;
        }

        if (listener != null) {
            listener.onPrepare();

            int rid;
            // Mode 0 uses one message string and every other mode uses the other.
            if (mode == 0) {
                rid = R.string.m0;
            } else {
                rid = R.string.sg;
            }
            // When a dialog with this tag already exists, onPrepare has still been called but no
            // second dialog is added.
            if (activity.getSupportFragmentManager().findFragmentByTag("share_or_save_progress_dialog") != null) {
                return;
            }

            Context context = activity.getApplicationContext();
            ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
            parameter.message = context.getString(rid);
            // The dialog cannot be dismissed by the user; only onPostExecute removes it by the
            // same tag.
            parameter.cancelable = false;
            parameter.taskId = UUID.randomUUID().toString();
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
            progressDialogFragment.setArguments(ProgressDialogFragment.createArguments(parameter));
            progressDialogFragment.listener = null;
            ProgressDialogFragment.Listener fragmentListener = progressDialogFragment.listener;
            if (fragmentListener != null) {
                progressDialogFragment.listenerId = fragmentListener.getId();
            }
            if (progressDialogFragment.isAdded()) {
                return;
            }

            FragmentDialogs.showDialogFragment(activity, progressDialogFragment, "share_or_save_progress_dialog");
        }
    }

    @Override
    public String doInBackground(Void... params) {
        // This is the public DCIM directory, so mode 1 output lands where gallery apps list
        // photos.
        final File targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Paintist");
        if (!targetDirectory.exists()) {
            boolean madeTargetDir = targetDirectory.mkdirs();
            // A failed mkdirs is only logged, and the write further down then fails inside its own
            // try block.
            if (!madeTargetDir) {
                LOG.error("application data root folder make failed!");
            }
        }
        File destDirectory = null;
        switch (mode) {
            case 0: {
                destDirectory = new File(targetDirectory, ".tmp");
                boolean resultMade;
                // The .nomedia marker keeps media scanners from indexing the temp folder. It is
                // created only when the folder is made fresh, not for a folder that already
                // exists.
                if (!destDirectory.exists()) {
                    resultMade = destDirectory.mkdirs();
                    if (resultMade) {
                        File noMedia = new File(destDirectory, ".nomedia");
                        try {
                            noMedia.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LOG.error("application data temp folder make failed!");
                    }
                } else {
                    // Every earlier file except the marker is removed, so after this run the temp
                    // folder holds only the new share image.
                    File[] tempFiles = destDirectory.listFiles();
                    if (tempFiles != null && tempFiles.length > 0) {
                        for (File file : tempFiles) {
                            if (!".nomedia".equals(file.getName())) {
                                boolean resultDeleted = file.delete();
                                if (!resultDeleted) {
                                    LOG.error("delete old share file failed!");
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1:
                destDirectory = targetDirectory;
                break;
            // With a null parent, new File(null, name) is just the bare file name, resolved
            // against the process working directory.
            case 2:
                break;
        }
        Bitmap destBitmap = null;
        Canvas destCanvas = null;
        boolean isColor = fillInfos != null && fillInfos.size() > 0;
        float boxSize = isColor ? 512f : 1024f;
        // 宽度为 1024，拼图时一排 2 张图并排在一起，高度则随图片数量计算
        int destWidth = (int) 1024f;
        // Rows are rounded up with integer math: 3 fill infos give (3+1)/2 = 2 rows, so the height
        // is 2 × 512 = 1024; 4 infos also give 2 rows.
        int destHeight = isColor ? (int) (boxSize * ((fillInfos.size() + 1) / 2)) : (int) boxSize;
        LOG.debug("color ::: width ===> " + destWidth + ", height ===> " + destHeight);
        LOG.debug("water ::: width ===> " + destWidth + ", height ===> " + destHeight);

        if (isColor) {
            // This recomputes the same height as above, so both code paths agree.
            destHeight = (int) (((fillInfos.size() + 1) / 2) * boxSize);
            destBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            destCanvas = new Canvas(destBitmap);
            int index = 0;
            for (ColorFillInfo info : fillInfos) {
                // The index advances even for skipped or failed entries, so a missing image leaves
                // an empty cell and does not shift the later tiles.
                if (info != null && !TextUtils.isEmpty(info.getId())) {
                    Bitmap imageBitmap = loadBitmap(boxSize, info.getType(), info.getId());
                    if (imageBitmap != null) {
                        // 向下取整获取行坐标
                        int row = (int) (index * 1f / 2f);
                        // 余数为取得列坐标
                        int col = index % 2;
                        // For example, index 3 gives row 1 and column 1, so the tile is drawn at
                        // (512, 512).
                        destCanvas.drawBitmap(imageBitmap, col * boxSize, row * boxSize, null);
                        // Each tile is recycled right after drawing so that only the combined
                        // bitmap stays in memory.
                        imageBitmap.recycle();
                    }
                }
                index++;
            }
        } else {
            Bitmap srcBitmap = loadBitmap(boxSize, source, itemId);
            if (srcBitmap != null) {
                // In the single-image branch the canvas takes the loaded bitmap's own size, which
                // loadBitmap has already scaled to fit within 1024.
                destWidth = srcBitmap.getWidth();
                destHeight = srcBitmap.getHeight();
                destBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
                destCanvas = new Canvas(destBitmap);
                destCanvas.drawBitmap(srcBitmap, 0, 0, null);
            }
        }

        File imageFile = new File(destDirectory, System.currentTimeMillis() + ".png");
        Bitmap imageData;
        // This runs when the watermark flag is false. The resource is scaled to 50×61 dp and drawn
        // 55 dp from the right edge and 65 dp from the bottom, which leaves margins of 5 dp and 4
        // dp.
        if (!watermark) {
            Bitmap watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.a0a);
            imageData = Bitmap.createScaledBitmap(watermarkBitmap, AndroidUtils.dipToPx(activity, 50f), AndroidUtils.dipToPx(activity, 61f), true);
            // The canvas is null when no picture loaded, and the overlay is then skipped.
            if (destCanvas != null) {
                destCanvas.drawBitmap(imageData, destWidth - AndroidUtils.dipToPx(activity, 55f), destHeight - AndroidUtils.dipToPx(activity, 65f), null);
            }
        }

        FileOutputStream output = null;
        try {
            // The file is opened before the null check, so when nothing loaded an empty file still
            // exists and its path is still returned.
            output = new FileOutputStream(imageFile);
            if (destBitmap == null) {
                throw new IOException("no picture loaded");
            }
            // A 30-pixel corner radius is applied to a new bitmap, which is then written as a
            // lossless PNG. Quality 100 does not affect PNG output.
            Bitmap destRoundBitmap = AppUtils.roundCorners(destBitmap, 30f);
            destRoundBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (IOException e) {
            LOG.exception(e);
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        if (activity != null) {
            // The scan runs asynchronously, and its completion goes to MediaScanListener, not to
            // this method.
            MediaScannerConnection.scanFile(activity, new String[]{imageFile.getAbsolutePath()}, null, new MediaScanListener(this));
        } else {
            LOG.error("MediaScanner context or destPath is null");
            Exception exception = new Exception("MediaScanner context or destPath is null");
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        // The path is returned even when writing failed, so callers may receive a path to an empty
        // file.
        return imageFile.getAbsolutePath();
    }

    @Override
    public void onPostExecute(String dest) {
        super.onPostExecute(dest);

        // Without a listener no dialog was shown in onPreExecute, so there is nothing to dismiss.
        if (listener != null) {
            AndroidUtils.dismissFragmentByTag(activity, "share_or_save_progress_dialog");
            listener.onComplete(key, dest);
        }
    }

    /**
     * Type 0 reads the item's SVG file, type 1 decodes its bottom raster file with subsampling,
     * and any other type returns null. Either result is sized relative to the given box size.
     */
    public final Bitmap loadBitmap(float size, int type, String itemId) {
        Bitmap bitmap = null;
        if (type == 0) {
            String path = StoragePaths.getSvgFile(activity, itemId).getAbsolutePath();
            byte[] bytes = null;
            try (FileInputStream inputStream = new FileInputStream(path)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // Each read chunk is XORed byte by byte with the character 'y' before the first
                // length bytes are appended.
                while ((length = inputStream.read(buffer)) != -1) {
                    //解密
                    for (int i = 0; i < buffer.length; i++) {
                        buffer[i] = ((byte) (buffer[i] ^ 'y'));
                    }
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();

                bytes = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // The bytes become text using the platform default charset.
            String str = new String(bytes);
            // loadFlags is a static field, so this setting also applies to any other SvgDocument
            // parse that happens after it.
            SvgDocument.loadFlags = 3;
            SvgDocument document = SvgDocument.parse(str);

            // countDown runs on this same thread before await, so await returns at once. On
            // failure, SvgParseException is thrown before await is reached.
            final CountDownLatch latch = new CountDownLatch(1);
            final Drawable[] drawable = new Drawable[1];

            InputStream inputStream = null;
            try {
                inputStream = document.openStream();
                // The rendered drawable is kept in a one-element array, and its intrinsic size
                // drives the scaling below.
                drawable[0] = document.renderStream(inputStream).getDrawable();
                latch.countDown();
            } catch (final IOException ex) {
                // The checked IOException is wrapped in SvgParseException and propagates out of loadBitmap and
                // doInBackground.
                throw new SvgParseException(ex);
            } finally {
                if (inputStream != null) {
                    try {
                        document.closeStream(inputStream);
                    } catch (final IOException ex) {
                        throw new SvgParseException(ex);
                    }
                }
            }

            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The smaller ratio fits the drawable inside a square box. For example, with a box of
            // 512 and a 1000×800 drawable, min(0.512, 0.64) = 0.512, which gives 512×409.
            float values = Math.min(size / drawable[0].getIntrinsicWidth(),
                    size / drawable[0].getIntrinsicHeight());
            final int width = (int) (drawable[0].getIntrinsicWidth() * values);
            final int height = (int) (drawable[0].getIntrinsicHeight() * values);
            bitmap = AppUtils.drawableToBitmap(drawable[0], width, height);
        } else if (type == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(StoragePaths.getBottomFile(activity, itemId).getAbsolutePath(), options);
            // The sample size is the truncated smaller ratio of image size to box size. For
            // example, 2048×1536 with a box of 1024 gives min(2, 1.5) = 1.5, truncated to 1, so
            // the image decodes at full size. Values below 1 are treated as 1.
            options.inSampleSize = (int) Math.min((float) options.outWidth / size, (float) options.outHeight / size);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(StoragePaths.getBottomFile(activity, itemId).getAbsolutePath(), options);
        }
        return bitmap;
    }
}
