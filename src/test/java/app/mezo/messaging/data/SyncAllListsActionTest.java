/*
 * Runs SyncAllListsAction against a phone store of three SMS in two threads, one of them from a
 * sender in the block list. It then checks what the first sync leaves behind: the sync_done and
 * ccnt preferences, the copied conversations, messages and parts, the spam count, a scheduled job
 * and the last progress broadcast. The action is sent through ActionBase and is not finished when
 * send returns, so the test polls for the job before asserting.
 */
package app.mezo.messaging.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

@RunWith(RobolectricTestRunner.class)
public class SyncAllListsActionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one phone-store row; read, seen and sub_id fall back to FakeSmsProvider's column
     * defaults.
     */
    private static ContentValues sms(long thread, String address, String body, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        return values;
    }

    @Test
    public void firstSyncCopiesTheThreadsAndMarksTheSyncDone() throws Exception {
        FakeSmsProvider provider = Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        provider.insert(Telephony.Sms.CONTENT_URI, sms(1, "+15550001", "hello", 1000, Telephony.Sms.MESSAGE_TYPE_INBOX));
        provider.insert(Telephony.Sms.CONTENT_URI, sms(1, "+15550001", "see you", 2000, Telephony.Sms.MESSAGE_TYPE_SENT));
        provider.insert(Telephony.Sms.CONTENT_URI, sms(2, "AD-BANK", "balance 10", 3000, Telephony.Sms.MESSAGE_TYPE_INBOX));

        BlockListDatabase blockList = new BlockListDatabase(app);
        ContentValues blocked = new ContentValues();
        blocked.put("sender_number", "AD-BANK");
        blocked.put("status", 4);
        blockList.getWritableDatabase().insert("lsbtable", null, blocked);

        ActionBase.send(new SyncAllListsAction());
        SharedPreferences sync = app.getSharedPreferences("PREF_SYNC", 0);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Polls at most 100 times, 50 ms apart, so for about 5 seconds, until job 11000 is
        // scheduled; the assertions below run either way and fail if it never appears.
        for (int i = 0; i < 100 && jobs.getPendingJob(11000) == null; i++) {
            Thread.sleep(50);
        }

        assertEquals(1, sync.getInt("sync_done", 0));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("ccnt", 0));
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // One row per conversation: IFNULL takes the snippet from conversations_block when the
        // conversation has a row there and otherwise from conversations, and GROUP_CONCAT joins
        // the texts of its parts with '|'.
        try (Cursor c = db.rawQuery("SELECT c.sms_thread_id, IFNULL(b.snippet_text, c.snippet_text), COUNT(m._id), GROUP_CONCAT(p.text, '|')"
                + " FROM conversations c LEFT JOIN conversations_block b ON b._id = c._id JOIN messages m ON m.conversation_id = c._id"
                + " JOIN parts p ON p.message_id = m._id GROUP BY c._id ORDER BY c.sms_thread_id", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Thread 1 holds two messages, and its snippet is the later one, dated 2000.
            assertEquals("1 see you 2 hello|see you", c.getLong(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3));
            c.moveToNext();
            // Thread 2, from the blocked sender, is still listed with its single message.
            assertEquals("2 balance 10 1 balance 10", c.getLong(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3));
        }
        assertEquals(1, BugleDatabaseOperations.getSpamCount());
        assertEquals("com.lanvalio.TestTabs.UpdateCardStatForPb", jobs.getPendingJob(11000).getService().getClassName());
        // getBroadcastIntents lists the application's broadcasts in the order they were sent, so
        // the last entry is the final progress update.
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.syncprogress", last.getAction());
        assertEquals(4, last.getIntExtra("jksdjksd", 0));
    }
}
