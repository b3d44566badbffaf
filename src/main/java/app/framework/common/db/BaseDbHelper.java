package app.framework.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper that creates and upgrades the tables registered with it, each table in its own
 * BaseTable.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    /**
     * Creates one table and steps it up from older database versions.
     */
    public abstract static class BaseTable {
        public abstract void onCreate(SQLiteDatabase db);

        public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public final List<BaseTable> tables = new ArrayList<>();

    public BaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public void addTable(BaseTable table) {
        tables.add(table);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseTable table : tables) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (BaseTable table : tables) {
            table.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
