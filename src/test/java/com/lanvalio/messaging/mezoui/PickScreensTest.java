/*
 * Runs the call-log and inbox pickers against a fake phone data store and checks what picking a
 * row does to blocking. setUp registers one PhoneStore class under the call-log, contacts and SMS
 * authorities, so every query the screens make gets the fixed rows below. For each screen,
 * loadedList waits for the list to fill. The test then taps a row and the plus icon, and the
 * SmsFilter verdict or the blocklist file shows the effect.
 */
package com.lanvalio.messaging.mezoui;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.lanvalio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.data.model.SmsFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The call-log and inbox pickers, started directly (nothing in the app routes to them). */
@RunWith(RobolectricTestRunner.class)
public class PickScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The phone's call log with two calls, its SMS store with two threads, and a phone book that
     * knows none of the numbers.
     */
    public static class PhoneStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A query with no projection gets a single _id column, and any URI not matched below,
            // contacts lookups included, gets this cursor with no rows.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id"});
            if (uri.getAuthority().equals("call_log")) {
                // Each call-log row carries four values, so the screen's projection must have
                // exactly four columns or MatrixCursor.addRow throws.
                cursor.addRow(new Object[]{"+447700900123", 1, "", 0});
                cursor.addRow(new Object[]{"+447700900456", 1, "", 0});
            } else if (uri.toString().equals("content://sms/conversations")) {
                cursor = new MatrixCursor(new String[]{"thread_id"});
                cursor.addRow(new Object[]{1});
                cursor.addRow(new Object[]{2});
            } else if (uri.getAuthority().equals("sms")) {
                cursor = new MatrixCursor(new String[]{"address", "body"});
                // Each message query returns one row: a selection ending in 1 is taken as thread 1
                // and gets the loan message's sender, and any other selection gets the second
                // sender.
                cursor.addRow(selection.endsWith("1") ? new Object[]{"+447700900777", "Cheap loans"}
                        : new Object[]{"+447700900888", "See you"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registering the same provider class under three authorities routes all the screens'
        // queries to this one fixed data set.
        Robolectric.setupContentProvider(PhoneStore.class, "call_log");
        Robolectric.setupContentProvider(PhoneStore.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneStore.class, "sms");
    }

    private ListView loadedList(android.app.Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.ListView01);
        // Polls up to 50 times, sleeping 50 ms and draining the main looper each time, until the
        // adapter is set, so a load finished off the main thread can post back. One more second of
        // looper time then runs any follow-up work.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    private int verdict(String sender) {
        return new SmsFilter(sender, "Hello", app).classifyFull(false, System.currentTimeMillis()).verdict;
    }

    @Test
    public void aCallerPickedFromTheCallLogIsBlocked() throws Exception {
        NewCallLogAcitivity screen = Robolectric.buildActivity(NewCallLogAcitivity.class,
                new Intent(app, NewCallLogAcitivity.class)).setup().get();
        ListView list = loadedList(screen);
        assertEquals(2, list.getAdapter().getCount());
        // Picks only the second caller, so only that number may become blocked.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The plus icon applies the pick, and idling lets its posted work finish.
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, verdict("+447700900456"));
        assertNotEquals(1, verdict("+447700900123"));
    }

    @Test
    public void aCallerAllowedFromTheCallLogLeavesTheBlockList() throws Exception {
        // The blocklist file starts with a single record for the first caller.
        app.openFileOutput("blocklist.txt", 0).write("+447700900123,+447700900123;".getBytes());
        NewCallLogAcitivityAllow screen = Robolectric.buildActivity(NewCallLogAcitivityAllow.class,
                new Intent(app, NewCallLogAcitivityAllow.class)).setup().get();
        ListView list = loadedList(screen);
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, verdict("+447700900123"));
        // Allowing that caller gives it verdict 2 and leaves the blocklist file entirely empty.
        assertEquals("", SenderFragment.readFile(app, "blocklist.txt"));
    }

    @Test
    public void allowingACallerKeepsTheOtherBlockListRecords() throws Exception {
        // A record with an empty second field comes before the caller's record.
        app.openFileOutput("blocklist.txt", 0).write("Ann,;Bob,+447700900123;".getBytes());
        NewCallLogAcitivityAllow screen = Robolectric.buildActivity(NewCallLogAcitivityAllow.class,
                new Intent(app, NewCallLogAcitivityAllow.class)).setup().get();
        ListView list = loadedList(screen);
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The caller's record is dropped, and the other record comes back with its first field
        // written into both fields.
        assertEquals("Ann,Ann;", SenderFragment.readFile(app, "blocklist.txt"));
    }

    @Test
    public void aSenderPickedFromTheInboxIsBlocked() throws Exception {
        NewInboxTab screen = Robolectric.buildActivity(NewInboxTab.class,
                new Intent(app, NewInboxTab.class).putExtra("activate", "BLOCKLIST")).setup().get();
        ListView list = loadedList(screen);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is thread 1, whose message comes from the loan sender, so that sender is blocked
        // and thread 2's sender is not.
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, verdict("+447700900777"));
        assertNotEquals(1, verdict("+447700900888"));
    }
}
