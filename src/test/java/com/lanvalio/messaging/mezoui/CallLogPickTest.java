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

/** The call-log pickers, started directly (nothing in the app routes to them). */
@RunWith(RobolectricTestRunner.class)
public class CallLogPickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's call log with two calls, and a phone book that knows neither number. */
    public static class PhoneStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getAuthority().equals("call_log")) {
                cursor.addRow(new Object[]{"+447700900123", 1, "", 0});
                cursor.addRow(new Object[]{"+447700900456", 1, "", 0});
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
        Robolectric.setupContentProvider(PhoneStore.class, "call_log");
        Robolectric.setupContentProvider(PhoneStore.class, "com.android.contacts");
    }

    private ListView loadedList(android.app.Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.ListView01);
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
        list.performItemClick(list.getChildAt(1), 1, 0);
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, verdict("+447700900456"));
        assertNotEquals(1, verdict("+447700900123"));
    }

    @Test
    public void aCallerAllowedFromTheCallLogLeavesTheBlockList() throws Exception {
        app.openFileOutput("blocklist.txt", 0).write("+447700900123,+447700900123;".getBytes());
        NewCallLogAcitivityAllow screen = Robolectric.buildActivity(NewCallLogAcitivityAllow.class,
                new Intent(app, NewCallLogAcitivityAllow.class)).setup().get();
        ListView list = loadedList(screen);
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, verdict("+447700900123"));
        assertEquals("", SenderFragment.readFile(app, "blocklist.txt"));
    }
}
