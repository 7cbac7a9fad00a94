/*
 * Checks that a conversation from a sender in the block list, copied from the phone's SMS store by
 * SyncHelper.copy, first counts as spam and stops counting once SyncHelper.syncItem is called with
 * its conversation and sender ids. The block-list row and the SMS row are written first, then copy
 * fills the app's tables. The final query reads the app database that ActionBase holds.
 */
package app.datamodel.action2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.mezo.messaging.data.FakeSmsProvider;

@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {
    @Test
    public void aSpamConversationMovedToTheInboxLeavesTheSpamList() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues blocked = new ContentValues();
        // The sender here is the same string as the address of the SMS row written below.
        blocked.put("sender_number", "AD-OFFERS");
        blocked.put("status", 4);
        new BlockListDatabase(app).getWritableDatabase().insert("lsbtable", null, blocked);
        ContentValues sms = new ContentValues();
        sms.put("thread_id", 3);
        sms.put("address", "AD-OFFERS");
        sms.put("body", "50% off");
        sms.put("date", 1000);
        sms.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        Robolectric.setupContentProvider(FakeSmsProvider.class, "sms").insert(Telephony.Sms.CONTENT_URI, sms);
        SyncHelper.copy(app, null, 2000, false);
        assertEquals(1, BugleDatabaseOperations.getSpamCount());

        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // Only one SMS is in the phone store, so the first messages row is the one from AD-OFFERS
        // and supplies both ids.
        try (Cursor c = db.query("messages", new String[]{"conversation_id", "sender_id"}, null, null, null, null, null)) {
            c.moveToFirst();
            SyncHelper.syncItem(c.getString(0), c.getString(1));
        }

        assertEquals(0, BugleDatabaseOperations.getSpamCount());
        // Both values come from one row: the number of conversations_block rows, expected 0, and
        // the conversation's snippet, expected to still be the message text.
        try (Cursor c = db.rawQuery("SELECT (SELECT COUNT(*) FROM conversations_block), snippet_text FROM conversations", null)) {
            c.moveToFirst();
            assertEquals("0 50% off", c.getInt(0) + " " + c.getString(1));
        }
    }
}
