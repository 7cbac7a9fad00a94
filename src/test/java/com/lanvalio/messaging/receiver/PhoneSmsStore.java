/*
 * Serves the sms authority from an in-memory SQLite table and answers mms-sms queries with one
 * computed thread id. Tests register the class once per authority, and each registration gets its
 * own empty table.
 */
package com.lanvalio.messaging.receiver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's stores for tests: content://sms over an in-memory table, and content://mms-sms
 * answering thread-id look-ups (one thread per recipient).
 */
public class PhoneSmsStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so registering again yields an empty store.
        // Columns an insert leaves out take the defaults: read, seen and sub_id 1, status -1,
        // error_code 0.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INT, address TEXT, body TEXT, date INT,"
                + " date_sent INT, protocol INT, type INT, read INT DEFAULT 1, seen INT DEFAULT 1, sub_id INT DEFAULT 1,"
                + " status INT DEFAULT -1, error_code INT DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if ("mms-sms".equals(uri.getAuthority())) {
            MatrixCursor thread = new MatrixCursor(new String[]{"_id"});
            // The id comes from the recipient's hash code, so the same recipient always gets the
            // same thread id; two recipients can share one.
            thread.addRow(new Object[]{Math.abs(uri.getQueryParameter("recipient").hashCode()) % 1000 + 1});
            return thread;
        }
        return db.query("sms", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(Uri.parse("content://sms"), db.insert("sms", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Update and delete ignore the selection and act only on the row whose id is the URI's
        // last segment.
        return db.update("sms", values, "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (!"sms".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Unknown URL " + uri); // as the phone's own store answers
        }
        return db.delete("sms", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
