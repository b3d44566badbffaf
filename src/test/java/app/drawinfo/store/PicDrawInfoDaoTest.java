/*
 * Checks PicDrawInfoDao on a Robolectric SQLite database. In the first test a row is inserted
 * directly and then updated through save. It must read back its points, colour and finished flag,
 * and it must move from the unfinished query to the finished count. The second test writes a
 * version-4 database file by hand and then opens it through a new DAO, so the helper upgrades it.
 * The old half-done row must still come back as the latest unfinished picture, with its point list
 * parsed.
 */
package app.drawinfo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.rennonix.paintist.main.model.PicDrawInfo;

import app.coloring.main.common.db.AppDatabaseHelper;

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
        // With an empty point_list, point_total_count 2 and no finished flag, the row counts as
        // unfinished, so loadLatestUnfinished is expected to return pic1 at this point.
        dao.dbHelper.getWritableDatabase().insert("pic_draw_info", null, values);
        assertEquals("pic1", dao.loadLatestUnfinished().getId());

        // Two points against a total of 2, with the fill-finished flag set to true; the other
        // constructor arguments are taken as given.
        PicDrawInfo progress = new PicDrawInfo("pic1", 2, Arrays.asList(new Point(3, 4), new Point(10, 2)),
                0xFF336699, false, 0L, 1, true);
        // save is expected to report exactly one row for the pic1 record that already exists.
        assertEquals(1, dao.save(progress));

        PicDrawInfo read = dao.findBySourceId("pic1");
        // Point compares x and y in equals, so this checks both the order and the coordinates of
        // the points after their trip through the point_list text column.
        assertEquals(Arrays.asList(new Point(3, 4), new Point(10, 2)), read.getPointList());
        assertEquals(0xFF336699, read.getLastSelectedColor());
        assertTrue(read.isFillFinished());
        // After this save the row counts as finished and leaves the unfinished query, while an
        // unknown source id yields null rather than an exception.
        assertEquals(1, dao.countFinished());
        assertNull(dao.loadLatestUnfinished());
        assertNull(dao.findBySourceId("other"));
    }

    @Test
    public void progressSavedBeforeTheUpgradeToVersion5IsStillFound() {
        Context context = RuntimeEnvironment.getApplication();
        // An install still at version 4: its table has no is_finish column, and one picture is half done.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("paintist.db"), null);
        old.execSQL("CREATE TABLE pic_draw_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, source_id TEXT NOT NULL UNIQUE, point_total_count INTEGER DEFAULT 0, point_list TEXT NOT NULL, last_color INTEGER DEFAULT -1, modified_time INTEGER NOT NULL DEFAULT 0, source_type INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("INSERT INTO pic_draw_info (source_id, point_total_count, point_list, modified_time) VALUES ('pic1', 2, '3,4', 100)");
        // setVersion sets SQLite's user_version, which SQLiteOpenHelper compares with its own
        // version to decide whether onUpgrade runs.
        old.setVersion(4);
        old.close();
        // Clearing the helper singleton makes the DAO open a new helper on the hand-made file
        // instead of reusing one left by another test; the finally block clears it again so that
        // later tests don't share the upgraded database.
        AppDatabaseHelper.instance = null;
        try {
            PicDrawInfoDao dao = new PicDrawInfoDao(context);

            // The row had no is_finish value before the upgrade, so it must not count as finished
            // afterwards.
            assertEquals(0, dao.countFinished());
            PicDrawInfo latest = dao.loadLatestUnfinished();
            assertEquals("pic1", latest.getId());
            // The stored text '3,4' must parse into the single point (3, 4).
            assertEquals(Arrays.asList(new Point(3, 4)), latest.getPointList());
        } finally {
            AppDatabaseHelper.instance = null;
        }
    }
}
