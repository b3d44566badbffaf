/*
 * Creates the pic_draw_info table with all of its current columns and brings older tables forward
 * on upgrade. The upgrade checks are cumulative, so a database at version 1 runs all of them in
 * order: first the rows are wiped, then modified_time, source_type, source_lock and is_finish are
 * added.
 */
package app.drawinfo.store;

import android.database.sqlite.SQLiteDatabase;

import app.framework.common.db.BaseDbHelper;

public class PicDrawInfoMigration extends BaseDbHelper.BaseTable {

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Because source_id is UNIQUE, each picture has at most one row; IF NOT EXISTS leaves an
    // existing table untouched.
    db.execSQL("CREATE TABLE IF NOT EXISTS `pic_draw_info` (_id INTEGER PRIMARY KEY AUTOINCREMENT, source_id TEXT NOT NULL UNIQUE, point_total_count INTEGER DEFAULT 0, point_list TEXT NOT NULL, last_color INTEGER DEFAULT -1, modified_time INTEGER DEFAULT 0, source_type INTEGER DEFAULT 0, is_finish INTEGER DEFAULT 0, source_lock INTEGER DEFAULT 0)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 2) {
      // Deletes every row but keeps the table.
      db.delete("pic_draw_info",null,null);
    }
    if (oldVersion<3){
      db.execSQL("ALTER TABLE pic_draw_info ADD COLUMN modified_time INTEGER NOT NULL DEFAULT 0");
    }
    if (oldVersion<4){
      db.execSQL("ALTER TABLE pic_draw_info ADD COLUMN source_type INTEGER NOT NULL DEFAULT 0");
    }
    if (oldVersion<5){
      // The new columns are NOT NULL with a default of 0, so existing rows read as unfinished,
      // unlocked and type 0.
      db.execSQL("ALTER TABLE pic_draw_info ADD COLUMN source_lock INTEGER NOT NULL DEFAULT 0");
      db.execSQL("ALTER TABLE pic_draw_info ADD COLUMN is_finish INTEGER NOT NULL DEFAULT 0");
    }
  }
}
