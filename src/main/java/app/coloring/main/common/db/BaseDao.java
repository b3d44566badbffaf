package app.coloring.main.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the table accessors: holds the context and the database helper they query.
 */
public class BaseDao {

    public final Context context;
    public final SQLiteOpenHelper dbHelper;

    public BaseDao(Context context, SQLiteOpenHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }
}
