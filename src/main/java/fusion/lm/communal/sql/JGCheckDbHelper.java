/*
 * Keeps pending orders in a one-table SQLite database, one row per server order ID. init has to
 * run before getInstance returns anything but null, and it keeps the application context so the
 * helper is not tied to any activity. PolymerChannelSdk.order adds a row for each order it sends
 * to a channel and then reads all rows back for the order check, and removeLog deletes a single
 * row by server order ID.
 */
package fusion.lm.communal.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders that still wait for the server's answer. The Application hands it its context.
 */
public class JGCheckDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "check_list";
    /**
     * Null until init; a second init replaces it with a new helper.
     */
    private static JGCheckDbHelper instance;

    private JGCheckDbHelper(Context context) {
        // Database version 1; onUpgrade is empty, so raising the version changes no tables.
        super(context, "lm_check.db", null, 1);
    }

    public static void init(Context context) {
        instance = new JGCheckDbHelper(context.getApplicationContext());
    }

    public static JGCheckDbHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // naf_order_id is the primary key, so one server order has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (naf_order_id TEXT PRIMARY KEY, cp_order_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addLog(CheckListLog log) {
        ContentValues values = new ContentValues();
        values.put("naf_order_id", log.naf_orderId);
        values.put("cp_order_id", log.cp_orderId);
        // Adding the same server order again overwrites its row instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<CheckListLog> getLogs() {
        List<CheckListLog> logs = new ArrayList<>();
        // No filter and no ordering: every stored row, in no set order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"naf_order_id", "cp_order_id"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Read by position, matching the projection above: 0 the server order ID, 1 the game's
            // order ID.
            logs.add(new CheckListLog(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return logs;
    }

    /**
     * The number of rows removed: 1 when the order was stored.
     */
    public int removeLog(String nafOrderId) {
        // 0 when no row matches; the ? placeholder passes the ID as a bound value.
        return getWritableDatabase().delete(TABLE, "naf_order_id = ?", new String[]{nafOrderId});
    }
}
