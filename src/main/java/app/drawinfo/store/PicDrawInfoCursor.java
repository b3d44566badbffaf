/*
 * Wraps an Android cursor over pic_draw_info rows and turns the row it currently points at into a
 * PicDrawInfo. The constructor looks up each column index once, and every later read reuses those
 * indexes. Callers position the cursor with moveToPosition before calling readDrawInfo, and close
 * releases the underlying cursor.
 */
package app.drawinfo.store;

import android.database.Cursor;
import android.graphics.Point;

import com.rennonix.paintist.main.model.PicDrawInfo;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class PicDrawInfoCursor implements Closeable {
  /**
   * These hold positions from getColumnIndex, which returns -1 for a column that the query did not
   * return.
   */
  public int sourceIdIndex;
  public int pointTotalCountIndex;
  public int pointListIndex;
  public int lastColorIndex;
  public int isFinishIndex;
  public int modifiedTimeIndex;
  public int sourceTypeIndex;
  public int sourceLockIndex;
  public Cursor cursor;

  public PicDrawInfoCursor(Cursor cursor) {
    this.cursor = cursor;
    sourceIdIndex = cursor.getColumnIndex("source_id");
    pointTotalCountIndex = cursor.getColumnIndex("point_total_count");
    pointListIndex = cursor.getColumnIndex("point_list");
    lastColorIndex = cursor.getColumnIndex("last_color");
    isFinishIndex = cursor.getColumnIndex("is_finish");
    modifiedTimeIndex = cursor.getColumnIndex("modified_time");
    sourceTypeIndex = cursor.getColumnIndex("source_type");
    sourceLockIndex = cursor.getColumnIndex("source_lock");
  }

  /**
   * Reads only the row the cursor is on now, so the cursor must already sit on a valid row.
   */
  public PicDrawInfo readDrawInfo() {
    String sourceId = cursor.getString(sourceIdIndex);
    int pointTotalCount = cursor.getInt(pointTotalCountIndex);

    // Points are stored as "x,y|x,y|..."
    String pointListStr = cursor.getString(pointListIndex);
    List<Point> pointList = new ArrayList<>();
    if(pointListStr != null && pointListStr.length() != 0){
      // For example, "3,4|10,2" splits into "3,4" and "10,2", which gives Point(3,4) and
      // Point(10,2); a null or empty string leaves the list empty.
      String[] pointStrs = pointListStr.split("\\|");
      for (String pointStr: pointStrs){
        String[] xAndy = pointStr.split(",");
        // A segment with no comma, or with text that is not a number, throws here and fails the
        // whole read.
        int x = Integer.parseInt(xAndy[0]);
        int y = Integer.parseInt(xAndy[1]);
        pointList.add(new Point(x,y));
      }
    }
    int lastColor = cursor.getInt(lastColorIndex);
    // Flags are stored as integers, and only exactly 1 counts as true.
    boolean isFinish = cursor.getInt(isFinishIndex) == 1;
    long modifiedTime = cursor.getLong(modifiedTimeIndex);
    int sourceType = cursor.getInt(sourceTypeIndex);
    boolean sourceLock = cursor.getInt(sourceLockIndex) == 1;
    return new PicDrawInfo(
        sourceId,
        pointTotalCount,
        pointList,
        lastColor,
        isFinish,
        modifiedTime,
        sourceType,
        sourceLock
    );
  }

  @Override
  public void close() {
    // The null check lets close run on a wrapper that holds no cursor.
    if (cursor != null) {
      cursor.close();
    }
  }

  public boolean moveToPosition(int position){
    // Returns false without moving when there is no cursor or when the position is out of range.
    return cursor != null && cursor.moveToPosition(position);
  }
}
