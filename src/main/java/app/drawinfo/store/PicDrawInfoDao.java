/*
 * Reads and writes pic_draw_info rows through the shared app database helper, decoding each row
 * with PicDrawInfoCursor. Queries where order matters sort by modified_time, newest first. save
 * writes through the writable database: it stamps modified_time with the current time and derives
 * is_finish from the point count. countFinished and loadLatestUnfinished later filter on that
 * is_finish flag.
 */
package app.drawinfo.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;

import com.rennonix.paintist.main.model.PicDrawInfo;

import app.coloring.main.common.db.AppDatabaseHelper;
import app.coloring.main.common.db.BaseDao;
import app.core.helper.AppUtils;
import app.core2.Logger;

import java.util.ArrayList;
import java.util.List;

public class PicDrawInfoDao extends BaseDao {

  static {
    Logger.create(PicDrawInfoDao.class);
  }

  public PicDrawInfoDao(Context context) {
    super(context, AppDatabaseHelper.getInstance(context));
  }

  /**
   * Counts rows whose is_finish is 1 by taking the cursor's row count; a null cursor gives 0.
   */
  public int countFinished() {
    Cursor cursor = dbHelper.getReadableDatabase().query(
            "pic_draw_info",
            null,
            "is_finish=?",
            new String[]{String.valueOf(1)},
            null,
            null,
            "modified_time DESC",
            null
    );
    int count = 0;
    if (cursor != null) {
      count = cursor.getCount();
      cursor.close();
    }
    return count;
  }

  /**
  Returns:
	  the latest modified pic draw info that is not finished , or null
   */
  public PicDrawInfo loadLatestUnfinished() {
    // Unfinished rows come back newest first, so the first row is the latest one.
    Cursor cursor = dbHelper.getReadableDatabase().query(
            "pic_draw_info",
            null,
            "is_finish=?",
            new String[]{String.valueOf(0)},
            null,
            null,
            "modified_time DESC",
            null
    );

    PicDrawInfo ret = null;
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        PicDrawInfoCursor picDrawInfoCursor = new PicDrawInfoCursor(cursor);
        picDrawInfoCursor.moveToPosition(0);
        ret = picDrawInfoCursor.readDrawInfo();
      }
      // The cursor is closed whether or not a row was read.
      cursor.close();
    }
    return ret;
  }

  /**
   * Returns null when no row matches or when the row fails to decode, such as a point_list segment
   * that does not parse. Because source_id is UNIQUE, at most one row matches.
   */
  public PicDrawInfo findBySourceId(String sourceId) {
    Cursor cursor = dbHelper.getReadableDatabase()
            .query("pic_draw_info",
                    null,
                    "source_id=?",
                    new String[]{sourceId},
                    null,
                    null,
                    null,
                    null);

    if (cursor != null) {
      PicDrawInfo ret = null;
      if (cursor.moveToFirst()) {
        try {
          PicDrawInfoCursor picDrawInfoCursor = new PicDrawInfoCursor(cursor);
          picDrawInfoCursor.moveToPosition(0);
          ret = picDrawInfoCursor.readDrawInfo();
        } catch (Exception e){
          // A malformed row yields null
        } finally {
          // The finally block closes the cursor even when decoding throws.
          cursor.close();
        }
      } else {
        cursor.close();
      }
      return ret;
    }
    return null;
  }

  /**
   * Returns:
   *  0 : no such item,  >=1 : update success
   */
  public int save(PicDrawInfo picDrawInfo) {
    ContentValues beautyContentValues = new ContentValues();
    List<Point> pointList = picDrawInfo.getPointList();
    beautyContentValues.put(
            "point_list",
            AppUtils.pointsToString(pointList)
    );
    beautyContentValues.put(
            "last_color",
            picDrawInfo.getLastSelectedColor()
    );
    // A picture counts as finished once its stored points reach the seed count: with a total of
    // 12, 12 points give 1 and 11 give 0. A null list gives 0.
    beautyContentValues.put(
            "is_finish",
            pointList != null && pointList.size() >= picDrawInfo.getTotalSeedCount() ? 1 : 0
    );
    // Stamping the current time moves this row to the front of the queries that sort by
    // modified_time DESC.
    beautyContentValues.put(
            "modified_time",
            System.currentTimeMillis()
    );

    return dbHelper.getWritableDatabase().update(
            "pic_draw_info",
            beautyContentValues,
            "source_id=?",
            new String[]{picDrawInfo.getId()}
    );
  }

  /**
   * Returns every row, newest first; an empty table or a null cursor gives an empty list.
   */
  public List<PicDrawInfo> loadAll() {
    Cursor cursor = dbHelper.getReadableDatabase().query(
            "pic_draw_info",
            null,
            null,
            null,
            null,
            null,
            "modified_time DESC",
            null
    );

    List<PicDrawInfo> ret = new ArrayList<>();
    if (cursor != null) {
      cursor.moveToFirst();
      for (int i = 0; i < cursor.getCount(); i++) {
        // Each row gets a new wrapper, which repeats the column lookup, and is then positioned at
        // index i.
        PicDrawInfoCursor picDrawInfoCursor = new PicDrawInfoCursor(cursor);
        picDrawInfoCursor.moveToPosition(i);
        ret.add(picDrawInfoCursor.readDrawInfo());
      }
      cursor.close();
    }
    return ret;
  }
}
