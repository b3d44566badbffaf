package app.drawinfo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;

import com.rennonix.paintist.main.model.PicDrawInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Colouring progress saved through the DAO is read back with its points, and a full one counts as finished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicDrawInfoDaoTest {

    @Test
    public void savedProgressIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PicDrawInfoDao dao = new PicDrawInfoDao(context);
        // The first save of a picture inserts its row, as the colouring screen does.
        ContentValues values = new ContentValues();
        values.put("source_id", "pic1");
        values.put("point_total_count", 2);
        values.put("point_list", "");
        dao.dbHelper.getWritableDatabase().insert("pic_draw_info", null, values);
        assertEquals("pic1", dao.loadLatestUnfinished().getId());

        PicDrawInfo progress = new PicDrawInfo("pic1", 2, Arrays.asList(new Point(3, 4), new Point(10, 2)),
                0xFF336699, false, 0L, 1, true);
        assertEquals(1, dao.save(progress));

        PicDrawInfo read = dao.findBySourceId("pic1");
        assertEquals(Arrays.asList(new Point(3, 4), new Point(10, 2)), read.getPointList());
        assertEquals(0xFF336699, read.getLastSelectedColor());
        assertTrue(read.isFillFinished());
        assertEquals(1, dao.countFinished());
        assertNull(dao.loadLatestUnfinished());
        assertNull(dao.findBySourceId("other"));
    }
}
