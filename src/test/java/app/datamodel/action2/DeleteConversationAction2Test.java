/*
 * Drives a notification's mark-as-read path from start to end under Robolectric. Messages go into
 * a fake SMS provider and are copied into the app's messages table by SyncHelper.copy. The test
 * then sends the PendingIntent from DeleteConversationAction2.createPendingIntent and runs the
 * started ActionServiceImpl by hand. markRead returns one line per message holding its uri, read
 * and seen, sorted by uri.
 */
package app.datamodel.action2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.action.ActionServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.mezo.messaging.data.FakeSmsProvider;

@RunWith(RobolectricTestRunner.class)
public class DeleteConversationAction2Test {
    /**
     * Every message is an unread, unseen inbox message in thread 5 from the same address.
     */
    private static void sms(FakeSmsProvider sms, long id, long date) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("thread_id", 5);
        values.put("address", "+15550002");
        values.put("body", "are you there? " + id);
        values.put("date", date);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put("read", 0);
        values.put("seen", 0);
        sms.insert(Telephony.Sms.CONTENT_URI, values);
    }

    /** Taps "mark as read" on the notification of the message with that uri; returns each message's read and seen. */
    private static String markRead(Application app, String uri) throws Exception {
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        String conversationId;
        try (Cursor c = db.query("messages", new String[]{"conversation_id"}, null, null, null, null, null)) {
            c.moveToFirst();
            conversationId = c.getString(0);
        }
        DeleteConversationAction2.createPendingIntent(app, conversationId, 7, uri).send();
        // Under Robolectric, sending the intent only records a started service; building the
        // service from that intent and calling startCommand runs the action.
        Robolectric.buildService(ActionServiceImpl.class, Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 1);

        String state = "";
        // Waits up to 100 × 50 ms = 5 s for a row whose read and seen are both 1; if none appears,
        // the last state is returned and the assertion fails.
        for (int i = 0; i < 100 && !state.contains("1 1"); i++) {
            Thread.sleep(50);
            state = "";
            try (Cursor c = db.query("messages", new String[]{"sms_message_uri", "read", "seen"}, null, null, null, null, "sms_message_uri")) {
                while (c.moveToNext()) {
                    state += c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + "\n";
                }
            }
        }
        return state;
    }

    @Test
    public void theNotificationsMarkReadButtonMarksTheMessageRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sms(Robolectric.setupContentProvider(FakeSmsProvider.class, "sms"), 1, 1000);
        SyncHelper.copy(app, null, 2000, false);
        assertEquals("content://sms/1 1 1\n", markRead(app, "content://sms/1"));
    }

    @Test
    public void itMarksOnlyThatMessageNotOneWhoseUriStartsWithIts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeSmsProvider sms = Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        // The uri of message 12 begins with the uri of message 1, and the expected state requires
        // it to stay 0 0.
        sms(sms, 12, 1000);
        sms(sms, 1, 1500);
        SyncHelper.copy(app, null, 2000, false);
        // The list of shown notifications holds ids 17 and 7; marking notification 7 must remove
        // only the entry 7.
        app.getSharedPreferences("SETNOTI", 0).edit().putString("NOTI", "17,7,").commit();
        assertEquals("content://sms/1 1 1\ncontent://sms/12 0 0\n", markRead(app, "content://sms/1"));
        // Only notification 7 leaves the list of shown ones, not the tail of 17.
        assertEquals("17,", app.getSharedPreferences("SETNOTI", 0).getString("NOTI", null));
    }
}
