/*
 * Shows one coloring picture full screen with fade transitions. For type 0 it reads the picture's
 * SVG file, XORs each byte with 121, and parses and renders the result through callbacks. For
 * other types a background task decodes the bottom image file and puts the bitmap into the zoom
 * view. A single tap on the view goes to BigImageGestureListener.
 */
package com.rennonix.paintist.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Fade;
import android.view.WindowManager;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import app.ui.base.mvp.BaseMvpActivity;
import app.ui.listener.BigImageDrawableCallback;
import app.ui.listener.BigImageEmptyCallback;
import app.ui.listener.BigImageGestureListener;
import app.ui.listener.BigImagePaintCallback;
import app.media.util.StoragePaths;
import app.core2.TaskExecutor;
import app.svg.core.SvgDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BigImageShowActivity extends BaseMvpActivity {

    public ColorFillInfo fillInfo;
    public ZoomImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a_);
        // 获取传过来的ColorFillInfo
        fillInfo = getIntent().getParcelableExtra("color_fill_info");

        Fade fade = new Fade();
        // The same 500 ms fade is used for both entering and leaving.
        fade.setDuration(500);
        getWindow().setEnterTransition(fade);
        getWindow().setExitTransition(fade);

        imageView = findViewById(R.id.abo);
        imageView.setImageSingleTapUpListener(new BigImageGestureListener(this));
        if (fillInfo.getType() == 0) {
            File svgFile = StoragePaths.getSvgFile(this, fillInfo.getId());
            String absolutePath = svgFile.getAbsolutePath();
            byte[] result = null;
            FileInputStream fis;
            try {
                fis = new FileInputStream(absolutePath);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                // 读取时逐字节异或 0x79 解码
                while ((n = fis.read(b)) != -1) {
                    // The XOR covers the whole 1024-byte buffer, but only the first n bytes, which
                    // were just read, are written. The stale tail from an earlier read never
                    // reaches the output.
                    for (int i = 0; i < b.length; i++) {
                        b[i] ^= 121;
                    }
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.flush();
                bos.close();
                result = bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String svgContent = new String(result);
            SvgDocument.loadFlags = 3;
            SvgDocument svgDocument = SvgDocument.parse(svgContent);
            svgDocument.paintCallback = new BigImagePaintCallback(this);
            svgDocument.render(new BigImageDrawableCallback(this));
        } else {
            BigImageEmptyCallback emptyCallback = new BigImageEmptyCallback(this);
            // The task keeps only the application context; the listener is what links its result
            // back to this activity.
            LoadImageTask loadImageTask = new LoadImageTask(this, fillInfo.getId());
            loadImageTask.listener = emptyCallback;
            TaskExecutor.execute(loadImageTask, new Void[0]);
        }
    }

    /**
     * Decodes the bottom image file for the given color id on a background thread. onPreExecute
     * and onPostExecute cast the listener to BigImageEmptyCallback, so any other Listener type
     * fails there.
     */
    public static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        public interface Listener {
            void onLoadStart();
        }

        public Listener listener;
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public final String colorId;

        public LoadImageTask(Context context, String colorId) {
            this.appContext = context.getApplicationContext();
            this.colorId = colorId;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            File file = StoragePaths.getBottomFile(appContext, colorId);
            // BitmapFactory returns null when the file is missing or cannot be decoded, and that
            // null is then set on the view, leaving it empty.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (listener != null) {
                BigImageEmptyCallback imageEmptyCallback = (BigImageEmptyCallback) listener;
                // Runs only when a listener is set; the view comes from the activity held by the
                // callback.
                getImageView(imageEmptyCallback.activity).setImageBitmap(result);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                BigImageEmptyCallback imageEmptyCallback = (BigImageEmptyCallback) listener;
                imageEmptyCallback.onLoadStart();
            }
        }
    }

    public static ZoomImageView getImageView(BigImageShowActivity activity) {
        return activity.imageView;
    }
}
