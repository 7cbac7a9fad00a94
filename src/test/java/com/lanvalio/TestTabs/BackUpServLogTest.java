/*
 * Runs a restore with BackUpServLog from a backup database in the app's external Mezo_restore
 * folder, then checks the phone's SMS store. Before each test the app's provider, a PhoneStore for
 * sms and a Threads provider for mms-sms are registered, external storage is reported as mounted
 * and a two-message backup is written. restore() runs the service's work on the test thread, waits
 * for the folder to disappear and then idles the main looper. The tests then read back the store,
 * the next started activity and the app's own messages table.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;

import app.datamodel.action.ActionBase;
import app.mezo.messaging.data.FakeSmsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackUpServLogTest {
    /** The phone's SMS store: like the platform's, a row written through a folder URI gets that folder's type. */
    public static class PhoneStore extends FakeSmsProvider {
        /**
         * A table of its own, apart from FakeSmsProvider's private one; it adds a status column
         * and has no defaults for read and seen.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INT, address TEXT, body TEXT, date INT,"
                    + " date_sent INT, type INT, status INT, read INT, seen INT, sub_id INT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPathSegments().contains("inbox")) values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
            if (uri.getPathSegments().contains("sent")) values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
        }
    }

    /**
     * Answers any mms-sms query with one _id row derived from the recipient parameter, so the same
     * recipient always gets the same thread id.
     */
    public static class Threads extends FakeSmsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // The remainder of a negative hashCode is negative, so abs keeps the id in 0..999: a
            // hash of -1234 gives -234 and then 234. The query must carry a recipient parameter.
            cursor.addRow(new Object[]{Math.abs(uri.getQueryParameter("recipient").hashCode() % 1000)});
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private File restoreFolder;

    @Before
    public void writeABackup() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Robolectric.setupContentProvider(PhoneStore.class, "sms");
        Robolectric.setupContentProvider(Threads.class, "mms-sms");
        // Sets the external storage state reported by Environment to mounted.
        ShadowEnvironment.setExternalStorageState("mounted");
        restoreFolder = new File(app.getExternalFilesDir(null), "Mezo_restore");
        restoreFolder.mkdirs();
        SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(new File(restoreFolder, "bugle_db.db"), null);
        backup.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, conversation_id INT, address TEXT, message_status INT,"
                + " received_timestamp INT, sent_timestamp INT, blocked_status INT, read INT, seen INT, sms_message_uri TEXT)");
        backup.execSQL("CREATE TABLE parts (message_id INT, conversation_id INT, text TEXT, timestamp INT)");
        // Message 1 has message_status 100 and message 2 has 1; the first test expects them back
        // as an inbox SMS and a sent SMS.
        backup.execSQL("INSERT INTO messages VALUES (1, 7, '+15550001', 100, 1600000000000, 1599999990000, 0, 1, 1, 'content://sms/1')");
        backup.execSQL("INSERT INTO messages VALUES (2, 7, '+15550001', 1, 1600000100000, 1600000100000, 0, 1, 1, 'content://sms/2')");
        backup.execSQL("INSERT INTO parts VALUES (1, 7, 'Are you coming?', 1600000000000)");
        backup.execSQL("INSERT INTO parts VALUES (2, 7, 'On my way', 1600000100000)");
        backup.close();
    }

    private void restore() throws InterruptedException {
        Intent intent = new Intent(app, BackUpServLog.class);
        Robolectric.buildService(BackUpServLog.class, intent).create().get().onHandleWork(intent);
        // Waits up to 200 times 50 ms, about 10 seconds, for the restore folder to be removed. It
        // then idles the main looper so work the restore posted there, such as starting an
        // activity, runs.
        for (int i = 0; i < 200 && restoreFolder.exists(); i++) Thread.sleep(50);
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void aRestoreWritesTheBackupsMessagesToThePhoneStoreWithSentOnesAsSent() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        restore();

        // Sorted by date, so message 1, received at 1600000000000, comes first.
        try (Cursor sms = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"body", "type", "address"}, null, null, "date")) {
            assertEquals(2, sms.getCount());
            sms.moveToNext();
            assertEquals("Are you coming? 1 +15550001", sms.getString(0) + " " + sms.getInt(1) + " " + sms.getString(2));
            sms.moveToNext();
            // Type 2 shows the second message was stored as sent.
            assertEquals("On my way 2", sms.getString(0) + " " + sms.getInt(1));
        }
        assertEquals("com.lanvalio.TestTabs.ActivityBlockVer99", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(restoreFolder.exists());
    }

    @Test
    public void aMessageWithoutAPartIsRestoredEmptyNotAsTheOneBefore() throws Exception {
        // Adds a third message, in conversation 8, with no row in parts, on top of the backup
        // written before the test.
        SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(new File(restoreFolder, "bugle_db.db"), null);
        backup.execSQL("INSERT INTO messages VALUES (3, 8, '+15550003', 100, 1600000200000, 1600000200000, 0, 1, 1, 'content://sms/3')");
        backup.close();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        restore();

        try (Cursor sms = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"body", "address"}, null, null, "date")) {
            assertEquals(3, sms.getCount());
            sms.moveToLast();
            // The leading space shows an empty body: a null would print as "null" and a reused
            // text would show "On my way".
            assertEquals(" +15550003", sms.getString(0) + " " + sms.getString(1));
        }
    }

    @Test
    public void whenNotTheDefaultSmsAppItStopsWithoutWipingTheAppsTables() throws Exception {
        // No default SMS package is set in this test, unlike the other two.
        ContentValues kept = new ContentValues();
        kept.put("address", "+15550002");
        ActionBase.getInstance().getDatabase().insert("messages", null, kept);
        restore();

        try (Cursor sms = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, null)) {
            // Nothing reached the phone store, and the row inserted above is still in the app's
            // messages table.
            assertEquals(0, sms.getCount());
        }
        try (Cursor messages = ActionBase.getInstance().getDatabase().rawQuery("SELECT address FROM messages", null)) {
            assertTrue(messages.moveToFirst());
            assertEquals("+15550002", messages.getString(0));
        }
    }
}
