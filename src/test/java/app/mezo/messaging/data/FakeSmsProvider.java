/*
 * Stands in for the platform SMS provider. Each instance keeps an in-memory SQLite table named
 * sms, created in onCreate. query, insert, update and delete run straight against that table and
 * ignore the URI, except for a trailing numeric id.
 */
package app.mezo.messaging.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The phone's SMS store for tests: content://sms over an in-memory table. */
public class FakeSmsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // read and seen default to 1, so rows inserted without them count as already read; sub_id
        // also defaults to 1.
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INT, address TEXT, body TEXT,"
                + " date INT, date_sent INT, type INT, read INT DEFAULT 1, seen INT DEFAULT 1, sub_id INT DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("sms", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI with the new row id appended; SQLiteDatabase.insert returns -1 on
        // error, so the URI then ends in -1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String id = uri.getLastPathSegment();
        return id != null && id.matches("\\d+") ? db.update("sms", values, "_id=?", new String[]{id}) : db.update("sms", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String id = uri.getLastPathSegment();
        if (id != null && id.matches("\\d+")) {
            return db.delete("sms", "_id=?", new String[]{id});
        }
        return db.delete("sms", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
