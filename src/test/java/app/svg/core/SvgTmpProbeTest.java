package app.svg.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgTmpProbeTest {
    @Test
    public void probe() {
        String svg = "<svg width=\"100\" height=\"100\" viewBox=\"0 0 200 200\"><g><path id=\"a\" fill=\"#f00\" d=\"M0 0L200 0 200 100H0z\"/>"
                + "<path fill=\"#00ff00\" d=\"m0 100 l200 0 v100 h-200 Z M10 10 c1 2 3 4 5 6 q1-2 3-4e0 z\"/><circle cx=\"100\" cy=\"150\" r=\"10\" fill=\"blue\"/></g></svg>";
        SvgDocument doc = SvgDocument.parse(svg);
        final SvgDrawable[] d = new SvgDrawable[1];
        doc.render(r -> d[0] = r.getDrawable());
        assertEquals(100, d[0].getIntrinsicWidth());
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d[0].draw(new Canvas(b));
        assertEquals(0xFFFF0000, b.getPixel(10, 20));
        assertEquals(0xFF00FF00, b.getPixel(10, 80));
        assertEquals(0xFF0000FF, b.getPixel(50, 75));
    }
}
