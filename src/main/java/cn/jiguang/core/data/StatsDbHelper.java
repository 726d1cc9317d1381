/*
 * Keeps event statistics in a single SQLite table, one row per stat_key, behind a process-wide
 * helper made on first use. open must be called before any query or write, since every other
 * method uses the db field that open sets; open returns false instead of throwing when the
 * database cannot be opened. Rows are written whole: insertRecord and updateRecord both build the
 * full column set and stamp last_time with the current time, while only insertRecord sets
 * first_time. readEntry turns the current cursor row into a StatsEntry, and getBound reads the
 * time span covered by all rows.
 */
package cn.jiguang.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

// The store of event statistics, one row per key. The query methods return a cursor already on
// its first row, or null when nothing matches.
public final class StatsDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "stats";
    /**
     * Made on the first getInstance call that has a non-null Context, then shared.
     */
    private static StatsDbHelper instance;

    private SQLiteDatabase db;

    private StatsDbHelper(Context context) {
        // Version 1 of stats.db; the framework calls onCreate the first time the file is opened
        // and the table is missing.
        super(context, "stats.db", null, 1);
    }

    public static synchronized StatsDbHelper getInstance(Context context) {
        // A null Context before the first creation leaves instance null and so returns null; once
        // it is created, later Contexts are ignored. The application context is kept, so the
        // helper holds no activity.
        if (instance == null && context != null) {
            instance = new StatsDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (stat_key TEXT PRIMARY KEY, user_id TEXT, channel TEXT,"
                + " version TEXT, event_id TEXT, total INTEGER, count INTEGER, fast INTEGER, medium INTEGER,"
                + " slow INTEGER, extra INTEGER, first_time INTEGER, last_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean open(boolean writable) {
        try {
            // Each call replaces db, which all later queries and writes use.
            db = writable ? getWritableDatabase() : getReadableDatabase();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    public boolean hasRecord(String key) {
        Cursor cursor = queryRecord(key);
        if (cursor == null) {
            return false;
        }
        // Only whether a row exists matters, so the cursor is closed here rather than handed back.
        cursor.close();
        return true;
    }

    public Cursor queryRecord(String key) {
        return onFirstRow(db.query(TABLE, null, "stat_key = ?", new String[] {key}, null, null, null));
    }

    public Cursor queryRecords() {
        return onFirstRow(db.query(TABLE, null, null, null, null, null, null));
    }

    // the records that have timed events in their buckets
    public Cursor queryDetailedRecords() {
        // Rows whose three bucket counts add up to more than zero; extra is not part of the sum,
        // and rows with only total or count set are left out.
        return onFirstRow(db.query(TABLE, null, "fast + medium + slow > 0", null, null, null, null));
    }

    /**
     * Moves to the first row so callers can read at once. An empty result is closed here and
     * becomes null, so callers test for null, not for an empty cursor. A non-null cursor must be
     * closed by the caller.
     */
    private static Cursor onFirstRow(Cursor cursor) {
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    public StatsEntry readEntry(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // Reads each column by name, so the column order in the table doesn't matter; first_time
        // and last_time are not carried into the entry.
        return new StatsEntry(text(cursor, "stat_key"), text(cursor, "user_id"), text(cursor, "channel"),
                text(cursor, "version"), text(cursor, "event_id"), number(cursor, "total"), number(cursor, "count"),
                number(cursor, "fast"), number(cursor, "medium"), number(cursor, "slow"), number(cursor, "extra"));
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public void insertRecord(String key, String userId, String channel, String version, String eventId, int total,
                             int count, int fast, int medium, int slow, int extra) {
        ContentValues values = values(key, userId, channel, version, eventId, total, count, fast, medium, slow, extra);
        // A new row starts with first_time equal to the last_time that values() just stamped, so
        // both times match until an update moves last_time on.
        values.put("first_time", values.getAsLong("last_time"));
        // stat_key is the primary key, so inserting a key that is already present fails and
        // returns -1 rather than replacing the row; updateRecord is the path for an existing key.
        db.insert(TABLE, null, values);
    }

    public void updateRecord(String key, String userId, String channel, String version, String eventId, int total,
                             int count, int fast, int medium, int slow, int extra) {
        // Rewrites every column but first_time, so the counts passed in replace the stored ones
        // rather than adding to them; a key with no row changes nothing.
        db.update(TABLE, values(key, userId, channel, version, eventId, total, count, fast, medium, slow, extra),
                "stat_key = ?", new String[] {key});
    }

    private static ContentValues values(String key, String userId, String channel, String version, String eventId,
                                        int total, int count, int fast, int medium, int slow, int extra) {
        ContentValues values = new ContentValues();
        values.put("stat_key", key);
        values.put("user_id", userId);
        values.put("channel", channel);
        values.put("version", version);
        values.put("event_id", eventId);
        values.put("total", total);
        values.put("count", count);
        values.put("fast", fast);
        values.put("medium", medium);
        values.put("slow", slow);
        values.put("extra", extra);
        // Stamped when the values are built, so each insert or update records the time of that
        // write.
        values.put("last_time", System.currentTimeMillis());
        return values;
    }

    // the time of the first recorded event (first) or of the last one; 0 when the store is empty
    public long getBound(boolean first) {
        // MIN and MAX give one row even on an empty table, so moveToFirst succeeds and the 0 comes
        // from getLong reading the NULL aggregate.
        Cursor cursor = db.rawQuery(first ? "SELECT MIN(first_time) FROM " + TABLE
                : "SELECT MAX(last_time) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            // Closed in finally so an exception from getLong doesn't leak the cursor.
            cursor.close();
        }
    }

    public void clearRecords() {
        // Deletes every row but keeps the table; getBound then gives 0 for both ends.
        db.delete(TABLE, null, null);
    }
}
