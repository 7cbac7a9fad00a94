/*
 * Exercises the spam screen, ArchivedConversationListActivity, and its jobs against Robolectric
 * content providers. setUp registers the app's provider and a PhoneSmsStore under the sms
 * authority, makes the app the default SMS package and presets sync_done. Tests that need data
 * call phoneWithSpam to fill the block list and the phone store and copy the SMS into the app
 * database. start opens the screen and waits until the expected rows are bound and laid out.
 * Results are then read from the app database (appValue), the phone store (phoneCount), rendered
 * rows (row), the alarm manager and the intents the activity or app started.
 */
package com.lanvalio.messaging.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.TestTabs.AutoDe;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.mezoui.SearchableActivityBlock;
import com.lanvalio.messaging.receiver.PhoneSmsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action2.SyncHelper;

/** The spam screen's jobs, started as the blocked-SMS notification starts it (SpamScreenTest opens it from the drawer). */
@RunWith(RobolectricTestRunner.class)
public class SpamScreenJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance, so SMS dates, the backdating of a message and the alarm-time
     * check all share one clock reading.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Both providers must be registered before anything queries them, because the app's
        // content resolver only reaches authorities set up this way.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Robolectric.setupContentProvider(PhoneSmsStore.class, "sms");
        // On Android only the default SMS app may write to the SMS provider, so the app is made
        // default before any test deletes phone messages.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // SpamScreenTest waits for the app's own sync to set this flag. Setting it here up front
        // starts these tests from a synced state, and phoneWithSpam then copies the messages
        // explicitly.
        app.getSharedPreferences("PREF_SYNC", 0).edit().putInt("sync_done", 1).commit();
    }

    /** Two blocked senders (two SMS from the first) and one ordinary one, copied into the app. */
    private void phoneWithSpam() {
        BlockListDatabase blockList = new BlockListDatabase(app);
        for (String sender : new String[]{"+15550001", "AD-SPAM"}) {
            ContentValues entry = new ContentValues();
            entry.put("sender_number", sender);
            entry.put("status", 1);
            blockList.getWritableDatabase().insert("lsbtable", null, entry);
        }
        blockList.close();
        // Dates step by one second, oldest first. In the spam list AD-SPAM, the newer blocked
        // sender, ends up at row 0 and the first blocked sender at row 1, as the tests below rely
        // on. The thread 3 message comes from a sender not on the block list.
        sms(1, "+15550001", "win a cruise", now - 3000);
        sms(1, "+15550001", "claim your cruise", now - 2000);
        sms(2, "AD-SPAM", "cheap loans", now - 1000);
        sms(3, "+15550003", "see you at six", now);
        // Called after the block list is filled, so the copy can mark the two senders' messages as
        // blocked. With a null sender and Long.MAX_VALUE, all four SMS are expected in the app
        // database.
        SyncHelper.copy(app, null, Long.MAX_VALUE, false);
    }

    /**
     * Inserts one unread, unseen inbox SMS through the content resolver. Telephony.Sms.CONTENT_URI
     * has the sms authority, so the insert lands in the PhoneSmsStore registered in setUp.
     */
    private void sms(long thread, String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put("read", 0);
        values.put("seen", 0);
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
    }

    /**
     * Polls up to 100 rounds. Each round sleeps 50 ms of real time for background threads and
     * advances the paused main looper by 100 ms for posted and delayed work. After that, about 5 s
     * real and 10 s looper time, the final assert fails the test if the condition still does not
     * hold.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Queries the app's own database and returns the first column of the first row as a string, or
     * null if there is no row. COUNT and MAX results therefore come back as strings such as "2",
     * and ids as their decimal text.
     */
    private static String appValue(String sql, String... args) {
        try (Cursor c = ActionBase.getInstance().getDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Counts the phone-store SMS that match the where clause; a null clause counts every row.
     */
    private int phoneCount(String where) {
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, where, null, null)) {
            return c.getCount();
        }
    }

    /**
     * The RecyclerView of the all-blocked tab. blockAllFragment must already have a view, which
     * start's wait condition checks first.
     */
    private static RecyclerView allList(ArchivedConversationListActivity activity) {
        return activity.blockAllFragment.getView().findViewById(android.R.id.list);
    }

    /**
     * Renders a row as "name | unread" or "name | read", depending on whether the unread badge is
     * visible. findViewByPosition returns null for a position that is not laid out, so callers
     * wait for layout first.
     */
    private static String row(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.conversation_name)).getText() + " | "
                + (row.findViewById(R.id.conversation_unread_count).getVisibility() == View.VISIBLE ? "unread" : "read");
    }

    /**
     * Waits until both the adapter count and the RecyclerView's child count equal rows. A nonzero
     * adapter count alone does not mean the row views exist yet.
     */
    private ArchivedConversationListActivity start(int rows) throws InterruptedException {
        ArchivedConversationListActivity activity = Robolectric.buildActivity(ArchivedConversationListActivity.class,
                new Intent(app, ArchivedConversationListActivity.class)).setup().get();
        waitFor(() -> activity.blockAllFragment != null && allList(activity).getAdapter().getItemCount() == rows
                && allList(activity).getChildCount() == rows);
        return activity;
    }

    @Test
    public void withNoSpamTheEmptyStateShowsInsteadOfTheSpinner() throws InterruptedException {
        ArchivedConversationListActivity activity = start(0);
        View fragment = activity.blockAllFragment.getView();
        // The empty state may show a little after the list reports zero rows, so it is polled on
        // its own before the spinner is checked.
        waitFor(() -> fragment.findViewById(R.id.no_messages).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.findViewById(R.id.imageLoading).getVisibility());
    }

    @Test
    public void openingASpamConversationMarksItRead() throws InterruptedException {
        phoneWithSpam();
        ArchivedConversationListActivity activity = start(2);
        // Row 1 is the first blocked sender. The started conversation must carry the _id of that
        // sender's conversations_block row as its conversation_id extra.
        allList(activity).getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(appValue("SELECT _id FROM conversations_block WHERE participant_normalized_destination='+15550001'"),
                shadowOf(activity).getNextStartedActivity().getStringExtra("conversation_id"));
        // The read state changes after the click, so the row is polled. AD-SPAM's row, which was
        // not opened, must stay unread.
        waitFor(() -> row(allList(activity), 1).equals("+15550001 | read"));
        assertEquals("AD-SPAM | unread", row(allList(activity), 0));
    }

    @Test
    public void theAutoDeleteAlarmDeletesOnlySpamOlderThanTheSettingAndArmsTheNext() throws InterruptedException {
        phoneWithSpam();
        // 2 is the value the screen saves for the after-one-day choice, as SpamScreenTest checks.
        // Here it makes the alarm remove blocked messages older than one day.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("auto_delete_logs", 2).commit();
        // The first SMS of +15550001 is two days old when the alarm goes off.
        ContentValues old = new ContentValues();
        // Only the app's messages row is backdated, not the phone SMS. The assertions below show
        // the alarm must still delete the phone copy, found through the app row.
        old.put("received_timestamp", now - 2 * 24 * 3600 * 1000L);
        ActionBase.getInstance().getDatabase().update("messages", old,
                "_id IN (SELECT message_id FROM parts WHERE text='win a cruise')", null);
        // The broadcast goes straight to the AutoDe receiver, as the alarm would deliver it, and
        // the idle runs everything it posts.
        app.sendBroadcast(new Intent(app, AutoDe.class));
        shadowOf(app.getMainLooper()).idle();

        // 4 phone SMS minus the old one leave 3, and 3 blocked app messages minus one leave 2. The
        // first sender's conversation snippet moves to its remaining message.
        assertEquals(0, phoneCount("body='win a cruise'"));
        assertEquals(3, phoneCount(null));
        assertEquals("2", appValue("SELECT COUNT(*) FROM messages WHERE blocked_status=1"));
        assertEquals("claim your cruise", appValue("SELECT snippet_text FROM conversations_block WHERE participant_normalized_destination='+15550001'"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The receiver must arm its next run one day from the shared now, with a minute of
        // tolerance for the time the test itself takes.
        assertTrue(Math.abs(alarms.getNextScheduledAlarm().triggerAtTime - (now + 24 * 3600 * 1000L)) < 60_000);
    }

    @Test
    public void cancellingTheAutoDeletePanelRestoresTheListAndTheButton() throws InterruptedException {
        // With this premium flag the auto-delete panel opens. The unpaid test below shows the
        // other branch, where pressing set opens Benefits instead.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("premiumstatusInApp", "purchasedInapp").commit();
        ArchivedConversationListActivity activity = start(0);
        activity.findViewById(R.id.rt_prem_main).performClick();
        // The panel opens and closes with animations. Each click is followed by 500 ms of looper
        // time so the pager's alpha and the button's visibility are final when checked.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.layoutcancel).performClick();
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, activity.viewPager.getAlpha(), 0f);
        assertTrue(activity.multipleActionsFab.isShown());
    }

    @Test
    public void searchFindsABlockedMessage() throws InterruptedException {
        phoneWithSpam();
        ArchivedConversationListActivity activity = start(2);
        // Robolectric only records started activities, so the search screen is built here from the
        // intent the menu click recorded.
        shadowOf(activity).clickMenuItem(R.id.imageSearchR);
        SearchableActivityBlock search = Robolectric.buildActivity(SearchableActivityBlock.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        search.searchView.setQuery("loans", false);
        waitFor(() -> search.recyclerView.getAdapter().getItemCount() == 1);
        // Measuring and laying out by hand creates the child row views, so getChildAt(0) is not
        // null once the adapter holds one result.
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals("cheap loans", ((TextView) search.recyclerView.getChildAt(0).findViewById(R.id.result_snippet)).getText().toString());
    }

    @Test
    public void theUnreadToggleShowsOnlyUnreadSpamUntilBack() throws InterruptedException {
        phoneWithSpam();
        ContentValues read = new ContentValues();
        read.put("read", 1);
        // Marking AD-SPAM's app messages read leaves only the first sender's conversation unread,
        // so the toggle should cut the list from 2 rows to 1.
        ActionBase.getInstance().getDatabase().update("messages", read, "address='AD-SPAM'", null);
        ArchivedConversationListActivity activity = start(2);

        shadowOf(activity).clickMenuItem(R.id.imageUnreadR);
        waitFor(() -> allList(activity).getAdapter().getItemCount() == 1);
        assertTrue(activity.unreadActive);
        assertEquals(View.VISIBLE, activity.batteryOptionLayout.getVisibility());

        // Back must leave unread mode and bring back both rows, not finish the activity.
        activity.onBackPressed();
        waitFor(() -> allList(activity).getAdapter().getItemCount() == 2);
        assertTrue(!activity.unreadActive && !activity.isFinishing());
    }

    @Test
    public void moveToInboxAllowsTheSenderAndTakesTheConversationOffTheSpamList() throws InterruptedException {
        phoneWithSpam();
        BlockListDatabase blockList = new BlockListDatabase(app);
        // AD-SPAM is taken off the block list before the screen opens. The later move-to-inbox
        // test keeps its sender blocked and is sent to the block list instead.
        blockList.getWritableDatabase().delete("lsbtable", "sender_number='AD-SPAM'", null);
        blockList.close();
        ArchivedConversationListActivity activity = start(2);

        // Row 0 is AD-SPAM. The long click starts selection, the menu item asks for confirmation,
        // and layoutOkT confirms it.
        allList(activity).getLayoutManager().findViewByPosition(0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_move_to_inbox);
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();

        waitFor(() -> allList(activity).getAdapter().getItemCount() == 1);
        assertEquals("+15550001 | unread", row(allList(activity), 0));
        // A MAX of 0 means none of AD-SPAM's app messages keeps blocked_status 1 after the move.
        assertEquals("0", appValue("SELECT MAX(blocked_status) FROM messages WHERE address='AD-SPAM'"));
        blockList = new BlockListDatabase(app);
        assertTrue(blockList.isAllowed("AD-SPAM", 4));
        blockList.close();
    }

    @Test
    public void autoDeleteIsPremiumSoAnUnpaidSetOpensBenefitsAndArmsNoAlarm() throws InterruptedException {
        ArchivedConversationListActivity activity = start(0);
        activity.findViewById(R.id.rt_prem_main).performClick();
        activity.findViewById(R.id.radio_after_one_day).performClick();
        // With no premium flag set, pressing set after choosing one day must open Benefits, leave
        // auto_delete_logs at 0, schedule no alarm and show the premium notice on the summary
        // line.
        activity.findViewById(R.id.layoutset).performClick();

        assertEquals(com.lanvalio.TestTabs.Benefits.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, android.preference.PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_delete_logs", 0));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals("Off (Premium feature)", ((TextView) activity.findViewById(R.id.txt_spam_auto_line)).getText().toString());
    }

    @Test
    public void theSpamSelectionOffersDeleteAndMoveToInboxNotTheInboxActions() throws InterruptedException {
        phoneWithSpam();
        ArchivedConversationListActivity activity = start(2);
        allList(activity).getLayoutManager().findViewByPosition(0).performLongClick();
        // The idle lets selection mode put its menu into toolbar2 before the visibility of the
        // items is read.
        shadowOf(app.getMainLooper()).idle();
        android.view.Menu menu = activity.toolbar2.getMenu();
        assertTrue(menu.findItem(R.id.action_delete).isVisible() && menu.findItem(R.id.action_move_to_inbox).isVisible());
        assertTrue(!menu.findItem(R.id.action_archive).isVisible() && !menu.findItem(R.id.action_block).isVisible());
    }

    @Test
    public void moveToInboxOfASenderStillOnTheBlockListSendsTheUserToTheBlockList() throws InterruptedException {
        phoneWithSpam();
        ArchivedConversationListActivity activity = start(2);
        allList(activity).getLayoutManager().findViewByPosition(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_move_to_inbox);
        // OK is clicked on the latest dialog twice before the started activity is checked. This
        // sender is still on the block list, so both of its app messages must keep blocked_status
        // 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();

        assertEquals(com.lanvalio.messaging.mezoui.ActivityBlockVer2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", appValue("SELECT COUNT(*) FROM messages WHERE address='+15550001' AND blocked_status=1"));
    }

    @Test
    public void theTabStripShowsItsTitlesInTheThemesColours() throws InterruptedException {
        ArchivedConversationListActivity activity = start(0);
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        // findViewsWithText matches on case-insensitive containment, and exactly one match is
        // expected inside the tab strip. A text colour with zero alpha would be invisible, so the
        // alpha must be above 0.
        activity.findViewById(R.id.magic_indicator_block).findViewsWithText(titles, "ALL BLOCKED", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        assertTrue(android.graphics.Color.alpha(((TextView) titles.get(0)).getCurrentTextColor()) > 0);
    }

    @Test
    public void theBarShowsItsTitleOnOneLineAndEachIconOnce() throws InterruptedException {
        ArchivedConversationListActivity activity = start(0);
        TextView title = activity.actionBarView.findViewById(R.id.txt_title);
        // Text and line count are joined, so "Spam SMS 1" means the title reads Spam SMS and takes
        // one line.
        assertEquals("Spam SMS 1", title.getText() + " " + title.getLineCount());
        // shown searches the whole app bar, so 1 means the icon is visible once, not as both the
        // bar's own view and a menu item.
        assertEquals(1, shown(activity.findViewById(R.id.appbar), R.id.imageSearchR));
        assertEquals(1, shown(activity.findViewById(R.id.appbar), R.id.imageUnreadR));
    }

    /** How many views with that id show under view (the bar's own and the menu's icons share ids). */
    private static int shown(View view, int id) {
        // The view counts itself if it has the id and isShown, then adds each descendant's count.
        // isShown is false under any hidden ancestor, so a hidden subtree adds nothing. For
        // example, a visible bar icon plus a hidden menu icon with the same id gives 1.
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            count += shown(((android.view.ViewGroup) view).getChildAt(i), id);
        }
        return count;
    }

    @Test
    public void deletingSpamReportsItsProgressThroughNotifyPersNoti() throws InterruptedException {
        phoneWithSpam();
        ArchivedConversationListActivity activity = start(2);
        // Row 1 is the first blocked sender, the one with two SMS. The menu delete is confirmed
        // through layoutOkT in the dialog.
        allList(activity).getLayoutManager().findViewByPosition(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();
        waitFor(() -> allList(activity).getAdapter().getItemCount() == 1);

        // The service intent is read only after the list has dropped to one row, so the delete has
        // already run. The action and both extras are checked in one joined string.
        Intent progress = shadowOf(app).getNextStartedService();
        assertEquals(com.lanvalio.TestTabs.NotifyPersNoti.class.getName(), progress.getComponent().getClassName());
        assertEquals("DELETE 2 1", progress.getAction() + " " + progress.getIntExtra("delrt", 0) + " " + progress.getIntExtra("delal", 0));
    }

    @Test
    public void deletingOneSpamConversationDeletesItsMessagesFromThePhoneThoughOneHasNoPhoneUri() {
        phoneWithSpam();
        ContentValues noUri = new ContentValues();
        // The literal string "null" is stored, not SQL NULL. Totals then expect 3 of 4 phone SMS
        // left with "claim your cruise" gone, so the message without a URI stays on the phone
        // while its sibling is deleted.
        noUri.put("sms_message_uri", "null");
        ActionBase.getInstance().getDatabase().update("messages", noUri,
                "_id IN (SELECT message_id FROM parts WHERE text='win a cruise')", null);
        // Built with a null argument and run with executeAction. The assertions follow directly,
        // with no looper wait. conversation_id is the first sender's, taken from any of its app
        // messages.
        app.datamodel.action2.DeleteConversationAction delete = new app.datamodel.action2.DeleteConversationAction(null);
        delete.actionParameters.putString("conversation_id", appValue("SELECT conversation_id FROM messages WHERE address='+15550001'"));
        delete.executeAction();

        // Only that conversation's phone SMS may go; the ordinary sender's and AD-SPAM's must
        // remain.
        assertEquals(0, phoneCount("body='claim your cruise'"));
        assertEquals(3, phoneCount(null));
    }
}
