/*
 * Writes a three-shape svg into pic1's svg file in its stored coded form and saves progress for
 * pic1 with one point. It then runs SvgLoadTask.doInBackground directly on the test thread. The
 * saved point (140, 30) matches the yellow path, so that path must be the only filled area. The
 * colour groups must leave it out, keeping only the blue group with its two areas.
 */
package app.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;

import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.PicDrawInfo;

import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A downloaded picture is split into colour groups of areas, and an area in saved progress counts as filled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SvgLoadTaskTest {

    @Test
    public void savedSeedFillsItsArea() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each shape id is three numbers joined by underscores, and the saved point's x and y
        // match the first two numbers of "140_30_30"; the rect and the circle share the fill
        // #7EC8F0.
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"200\" viewBox=\"0 0 200 200\">"
                + "<rect id=\"0_0_100\" fill=\"#7EC8F0\" x=\"0\" y=\"0\" width=\"200\" height=\"130\"/>"
                + "<path id=\"140_30_30\" fill=\"#FFD23F\" d=\"M140 30 h30 v30 h-30 z\"/>"
                + "<circle id=\"20_150_20\" fill=\"#7EC8F0\" cx=\"30\" cy=\"160\" r=\"15\"/></svg>";
        // Stored as the download leaves it: every byte XOR 0x79.
        byte[] bytes = svg.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x79;
        }
        File file = StoragePaths.getSvgFile(context, "pic1");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        PicDrawInfoDao dao = new PicDrawInfoDao(context);
        ContentValues values = new ContentValues();
        values.put("source_id", "pic1");
        values.put("point_total_count", 3);
        values.put("point_list", "");
        // As in the DAO test, the row is inserted first so that save has an existing pic1 record
        // to update with its point list.
        dao.dbHelper.getWritableDatabase().insert("pic_draw_info", null, values);
        // point_total_count 3 matches the three shapes, and the single saved point (140, 30) is
        // the one expected to mark the yellow path as filled.
        dao.save(new PicDrawInfo("pic1", 3, Collections.singletonList(new Point(140, 30)), 0, false, 0L, 0, false));

        SvgLoadTask task = new SvgLoadTask(context, "pic1", 0);
        // Calling doInBackground directly runs the work synchronously, so its result fields can be
        // read right after.
        task.doInBackground();

        assertEquals(1, task.fillAreas.size());
        assertEquals("140_30_30", task.fillAreas.get(0).getId());
        // The yellow group lost its only area and is dropped; the blue one keeps both of its areas.
        assertEquals(1, task.colorFillData.getColorIndexItemList().size());
        ColorFillIndex blue = task.colorFillData.getColorIndexItemList().get(0);
        // The #7EC8F0 fill is expected as an opaque ARGB int, hence the 0xFF alpha byte in front.
        assertEquals(0xFF7EC8F0, blue.getColor());
        assertEquals(2, blue.getAreaList().size());
        // The expected width of 200 matches the svg's width and viewBox.
        assertEquals(200f, task.svgWidth, 0f);
    }
}
