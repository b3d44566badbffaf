/*
 * Keeps one shared helper for the app's database at schema version 5, with the
 * PicDrawInfoMigration table registered on it.
 */
package app.coloring.main.common.db;

import android.content.Context;

import app.drawinfo.store.PicDrawInfoMigration;
import app.framework.common.db.BaseDbHelper;

/**
 * The app's one database, "paintist.db", holding the pic_draw_info table of saved progress.
 */
public class AppDatabaseHelper extends BaseDbHelper {

    public static volatile AppDatabaseHelper instance;

    private AppDatabaseHelper(Context context) {
        super(context, "paintist.db", 5);
        addTable(new PicDrawInfoMigration());
    }

    public static AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseHelper.class) {
                if (instance == null) {
                    // Double-checked locking on the volatile field builds the helper once; the
                    // application context keeps it from holding an activity alive.
                    instance = new AppDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
