/*
 * Writes a one-path SVG, in its stored byte form, to the file StoragePaths gives for picture
 * p_sun. It then opens BigImageShowActivity with a ColorFillInfo for that id. The test checks that
 * the zoom view got a drawable from the file and that a short down-up tap on it finishes the
 * activity.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.media.util.StoragePaths;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The big preview of a finished picture: its stored drawing is shown, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class BigImageShowActivityTest {

    @Test
    public void theStoredPictureIsShownAndATapClosesThePreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"200\" viewBox=\"0 0 200 200\">"
                + "<path id=\"20_20_40\" fill=\"#F06292\" d=\"M10 10 L190 10 L190 190 L10 190 Z\"/></svg>").getBytes("UTF-8");
        // Stored as a download leaves it: every byte XOR 0x79.
        for (int i = 0; i < svg.length; i++) {
            // XOR with a fixed byte undoes itself, so applying the same XOR again gives back the
            // plain SVG text.
            svg[i] ^= 0x79;
        }
        File file = StoragePaths.getSvgFile(context, "p_sun");
        // mkdirs creates any missing folders; without them the FileOutputStream would throw
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(svg);
        }

        Intent intent = new Intent(context, BigImageShowActivity.class)
                .putExtra("color_fill_info", new ColorFillInfo("p_sun", 0, false));
        BigImageShowActivity activity = Robolectric.buildActivity(BigImageShowActivity.class, intent).setup().get();
        // Loading may post work back to the main looper, so the looper is idled before the
        // drawable is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ZoomImageView image = activity.findViewById(R.id.abo);
        assertNotNull(image.getDrawable());

        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Down and up 50 ms apart at the same point (100, 100) make a tap with no movement, not a
        // drag or a long press.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
