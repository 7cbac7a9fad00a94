/*
 * Wraps the one SQLiteDatabase that ActionBase opens. Each method passes its arguments straight to
 * the SQLiteDatabase call of the same name and returns that call's result unchanged. Cursors
 * returned by the query methods belong to the caller, who must close them.
 */
package app.datamodel.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The app's database as the data layer hands it out: a thin wrapper over one SQLiteDatabase. */
public class DatabaseHandle {
    private final SQLiteDatabase database;

    public DatabaseHandle(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // insert returns the new row's id, or -1 when the insert fails.
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // update and delete return the number of rows they affected.
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * Call these in the order beginTransaction, setTransactionSuccessful, endTransaction, with
     * endTransaction in a finally block. endTransaction commits only if setTransactionSuccessful
     * ran since the begin; otherwise it rolls the transaction back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // limit is the SQL LIMIT text, for example "1" for at most one row; null means no limit.
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // When distinct is true, duplicate result rows are dropped.
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
