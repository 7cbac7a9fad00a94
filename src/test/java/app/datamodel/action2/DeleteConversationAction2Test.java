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
    @Test
    public void theNotificationsMarkReadButtonMarksTheMessageRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeSmsProvider sms = Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        ContentValues values = new ContentValues();
        values.put("thread_id", 5);
        values.put("address", "+15550002");
        values.put("body", "are you there?");
        values.put("date", 1000);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put("read", 0);
        values.put("seen", 0);
        sms.insert(Telephony.Sms.CONTENT_URI, values);
        SyncHelper.copy(app, null, 2000, false);
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        String conversationId;
        String uri;
        try (Cursor c = db.query("messages", new String[]{"conversation_id", "sms_message_uri"}, null, null, null, null, null)) {
            c.moveToFirst();
            conversationId = c.getString(0);
            uri = c.getString(1);
        }

        DeleteConversationAction2.createPendingIntent(app, conversationId, 7, uri).send();
        Robolectric.buildService(ActionServiceImpl.class, Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 1);

        String state = "";
        for (int i = 0; i < 100 && !state.equals("1 1"); i++) {
            Thread.sleep(50);
            try (Cursor c = db.query("messages", new String[]{"read", "seen"}, null, null, null, null, null)) {
                c.moveToFirst();
                state = c.getInt(0) + " " + c.getInt(1);
            }
        }
        assertEquals("1 1", state);
    }
}
