/*
 * Opens the spam screen the way a user reaches it. openSpamScreen registers the app provider and a
 * FakeSmsProvider holding three SMS, then blocks two senders. It starts the main activity, waits
 * for its sync to set sync_done, follows the drawer's spam link, selects pager page 1 and waits
 * for two blocked conversations. Tests act on that screen and read the app database through count,
 * the phone store through the kept provider, and preferences and alarms.
 */
package com.lanvalio.messaging.ui.conversationlist;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Telephony;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action2.SyncHelper;
import app.mezo.messaging.data.FakeSmsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpamScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in openSpamScreen and kept so a test can add to, and query, the same phone store
     * the app reads.
     */
    private FakeSmsProvider provider;

    /**
     * The date is 1000 ms times the thread id, so newer threads have larger dates. No seen column
     * is set.
     */
    private static ContentValues sms(long thread, String address, String body) {
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", address);
        values.put("body", body);
        values.put("date", 1000 * thread);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put("read", 0);
        return values;
    }

    /**
     * Opens, writes and closes the block-list database for each sender, so nothing stays open
     * across the activity start.
     */
    private void block(String sender) {
        BlockListDatabase blockList = new BlockListDatabase(app);
        ContentValues entry = new ContentValues();
        entry.put("display_name", sender);
        entry.put("sender_number", sender);
        entry.put("status", 1);
        blockList.getWritableDatabase().insert("lsbtable", null, entry);
        blockList.close();
    }

    /**
     * Up to 100 rounds of a 50 ms real sleep plus 100 ms of looper time, then an assert that fails
     * the test on timeout.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A phone with one inbox and two blocked conversations, synced; the spam screen opened from the drawer. */
    private ArchivedConversationListActivity openSpamScreen() throws InterruptedException {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        provider = Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        provider.insert(Telephony.Sms.CONTENT_URI, sms(1, "+15550001", "see you at six"));
        provider.insert(Telephony.Sms.CONTENT_URI, sms(2, "VM-PRIZES", "you won"));
        provider.insert(Telephony.Sms.CONTENT_URI, sms(3, "+15559999", "cheap loans"));
        // Both senders are blocked before the main activity starts and syncs, and later only their
        // two conversations are expected in the spam list.
        block("VM-PRIZES");
        block("+15559999");
        ActivityBlockVer99 main = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup().get();
        waitFor(() -> app.getSharedPreferences("PREF_SYNC", 0).getInt("sync_done", 0) == 1);
        main.findViewById(R.id.nav_field_spam).performClick();
        // The drawer click only records the intent, so the spam screen is built from it here.
        ArchivedConversationListActivity spam = Robolectric.buildActivity(ArchivedConversationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Page 1 is selected first. blockAllFragment can still be null when waiting starts, hence
        // the null check inside the condition.
        spam.viewPager.setCurrentItem(1);
        waitFor(() -> spam.blockAllFragment != null && spam.blockAllFragment.conversationAdapter.getItemCount() == 2);
        return spam;
    }

    /**
     * Returns the first column of the first row as a long. The queries used here, COUNT and MAX,
     * always return one row.
     */
    private static long count(String sql) {
        try (android.database.Cursor cursor = ActionBase.getInstance().getDatabase().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void theDrawersSpamLinkListsTheBlockedConversationsOnly() throws InterruptedException {
        ArchivedConversationListActivity spam = openSpamScreen();
        RecyclerView list = spam.blockAllFragment.getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The app database holds three conversations, one inbox and two blocked, while the list
        // shows only the two blocked ones.
        assertEquals(3, count("SELECT COUNT(*) FROM conversations"));
    }

    @Test
    public void markAllReadClearsTheUnreadStateOfTheBlockedMessages() throws InterruptedException {
        ArchivedConversationListActivity spam = openSpamScreen();
        shadowOf(spam).clickMenuItem(R.id.item_clear_unread);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();
        // After confirming, no blocked message may stay unread, while the inbox SMS must still be
        // unread, so the action touches blocked messages only.
        waitFor(() -> count("SELECT COUNT(*) FROM messages WHERE blocked_status=1 AND read=0") == 0);
        assertEquals(1, count("SELECT COUNT(*) FROM messages WHERE blocked_status=0 AND read=0"));
    }

    @Test
    public void settingAutoDeleteArmsTheAutoDeleteAlarm() throws InterruptedException {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("premiumstatusInApp", "purchasedInapp").commit();
        ArchivedConversationListActivity spam = openSpamScreen();
        spam.findViewById(R.id.rt_prem_main).performClick();
        // setChecked(true) makes the one-day option the checked one before set is pressed.
        spam.findViewById(R.id.radio_after_one_day).performClick();
        ((android.widget.RadioButton) spam.findViewById(R.id.radio_after_one_day)).setChecked(true);
        spam.findViewById(R.id.layoutset).performClick();
        // The one-day choice is saved as 2. The alarm must be at least 23 hours away, and its
        // PendingIntent must target the AutoDe receiver.
        assertEquals(2, android.preference.PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_delete_logs", 0));
        android.app.AlarmManager alarms = app.getSystemService(android.app.AlarmManager.class);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 23 * 3600_000L);

        assertEquals("com.lanvalio.TestTabs.AutoDe", shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void deletingASelectedConversationRemovesItsSmsButKeepsAStarredOne() throws InterruptedException {
        ArchivedConversationListActivity spam = openSpamScreen();
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // A second SMS for the thread 3 sender is added after the screen has loaded. The
        // default-SMS setting before it allows the later phone delete.
        provider.insert(Telephony.Sms.CONTENT_URI, sms(3, "+15559999", "loan offer, starred"));
        // Copies the new SMS for this sender up to the current time. Its _id, the largest for the
        // sender, is then stored in STARRED_MESSGES as a one-element array string.
        SyncHelper.copy(app, "+15559999", System.currentTimeMillis(), false);
        long starred = count("SELECT MAX(_id) FROM messages WHERE address='+15559999'");
        app.getSharedPreferences("STARRED_MESSGES", 0).edit().putString("starred_mID", "[\"" + starred + "\"]").commit();

        RecyclerView list = spam.blockAllFragment.getView().findViewById(android.R.id.list);
        // Measured and laid out by hand so child 0 exists. It must be the newest conversation,
        // thread 3.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ConversationListItemView row = (ConversationListItemView) list.getChildAt(0);
        assertEquals("+15559999", row.data.destination);
        row.performLongClick();
        shadowOf(spam).clickMenuItem(R.id.action_delete);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();
        // Waits until one blocked conversation remains. The phone must then keep only the starred
        // SMS of that sender, and the app none of its older messages.
        waitFor(() -> count("SELECT COUNT(*) FROM conversations_block") == 1);

        try (android.database.Cursor phone = provider.query(Telephony.Sms.CONTENT_URI, new String[]{"body"}, "address=?", new String[]{"+15559999"}, null)) {
            assertEquals(1, phone.getCount());
            phone.moveToFirst();
            assertEquals("loan offer, starred", phone.getString(0));
        }
        assertEquals(0, count("SELECT COUNT(*) FROM messages WHERE address='+15559999' AND _id<" + starred));
    }
}
