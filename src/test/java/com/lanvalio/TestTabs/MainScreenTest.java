/*
 * Exercises ActivityBlockVer99 and the screens it opens against a phone store of two inbox SMS: an
 * unread one from +15550001 in thread 1, dated 1000, and a read one from AD-BANK in thread 2,
 * dated 2000. Most tests start the screen through startAndSync, which waits until the first sync
 * has finished and the list shows both rows. They then act through views, menu items and dialogs.
 * Results are checked in the list rows, the app database through count or ActionBase, the phone
 * store, or the intents started. waitFor lets worker threads and the main looper run together.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.ui.conversation.ConversationActivity;
import com.lanvalio.messaging.ui.conversationlist.ConversationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.datamodel.action.ActionBase;
import app.mezo.messaging.data.FakeSmsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an inbox SMS row; read and seen both take the read flag, so 0 makes the message
     * unread and unseen.
     */
    public static ContentValues sms(long thread, String address, String body, long date, int read) {
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put("read", read);
        values.put("seen", read);
        return values;
    }

    @Before
    public void phoneWithTwoConversations() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        FakeSmsProvider provider = Robolectric.setupContentProvider(FakeSmsProvider.class, "sms");
        provider.insert(Telephony.Sms.CONTENT_URI, sms(1, "+15550001", "see you at six", 1000, 0));
        provider.insert(Telephony.Sms.CONTENT_URI, sms(2, "AD-BANK", "balance is 10", 2000, 1));
        // Every test starts with the single-list layout; the dual-layout test sets the flag to
        // true before building its activity.
        app.getSharedPreferences("Tab", 0).edit().putBoolean("dual", false).commit();
    }

    /** Lets the main looper and the data model's worker run until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each of up to 100 rounds sleeps 50 ms so worker threads advance, then runs 100 ms of
        // main-looper time; the final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    public static RecyclerView list(ActivityBlockVer99 activity) {
        ConversationListFragment messages = activity.allMessagesFragment;
        // Returns the list inside the all-messages fragment's view; the fragment must already have
        // created that view.
        return messages.getView().findViewById(android.R.id.list);
    }

    private static String row(RecyclerView list, int position) {
        // findViewByPosition finds only laid-out rows, so the position must be on screen; read or
        // unread comes from whether the unread count view is visible.
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.conversation_name)).getText() + " | "
                + ((TextView) row.findViewById(R.id.conversation_snippet)).getText() + " | "
                + (row.findViewById(R.id.conversation_unread_count).getVisibility() == View.VISIBLE ? "unread" : "read");
    }

    private ActivityBlockVer99 startAndSync() throws InterruptedException {
        ActivityController<ActivityBlockVer99> controller = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup();
        ActivityBlockVer99 activity = controller.get();
        // Waits for sync_done to be 1, for the adapter to hold both conversations and for both
        // rows to be laid out as children, so row() can find them.
        waitFor(() -> app.getSharedPreferences("PREF_SYNC", 0).getInt("sync_done", 0) == 1
                && list(activity).getAdapter().getItemCount() == 2 && list(activity).getChildCount() == 2);
        return activity;
    }

    @Test
    public void afterTheFirstSyncTheMainScreenListsTheConversations() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        RecyclerView list = list(activity);
        // Newest first: AD-BANK's message is dated 2000 and +15550001's 1000.
        assertEquals("AD-BANK | balance is 10 | read", row(list, 0));
        assertEquals("+15550001 | see you at six | unread", row(list, 1));
    }

    @Test
    public void aBlockedSendersConversationShowsOnlyOnTheSpamScreen() throws InterruptedException {
        app.data.model.BlockListDatabase blockList = new app.data.model.BlockListDatabase(app);
        ContentValues entry = new ContentValues();
        entry.put("sender_number", "AD-BANK");
        entry.put("status", 1);
        blockList.getWritableDatabase().insert("lsbtable", null, entry);
        blockList.close();
        // The block-list row is written before the activity is built, so it is in place when the
        // first sync runs.
        ActivityBlockVer99 activity = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup().get();
        waitFor(() -> app.getSharedPreferences("PREF_SYNC", 0).getInt("sync_done", 0) == 1
                && count("SELECT COUNT(*) FROM conversations_block") == 1 && list(activity).getChildCount() == 1);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("+15550001 | see you at six | unread", row(list(activity), 0));
    }

    @Test
    public void aStartAfterTheFirstSyncShowsNoSyncCard() throws InterruptedException {
        startAndSync();
        ActivityBlockVer99 later = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup().get();
        // Read right after setup, without waiting: on a start after sync_done is 1 the sync card
        // is already gone.
        assertEquals(View.GONE, later.findViewById(R.id.syncrela).getVisibility());
    }

    @Test
    public void aRowShowsItsLetterAvatarAndTime() throws InterruptedException {
        View row = list(startAndSync()).getLayoutManager().findViewByPosition(0);
        android.widget.ImageView avatar = row.findViewById(R.id.conversation_icon);
        // An ImageView draws nothing of a drawable whose size is 0 by 0.
        assertTrue(avatar.isShown() && avatar.getDrawable().getIntrinsicWidth() != 0 && avatar.getDrawable().getIntrinsicHeight() != 0);
        TextView time = row.findViewById(R.id.conversation_timestamp);
        // A line count of 1 requires the time to fit on one line at its laid-out width.
        assertTrue(time.isShown() && time.getWidth() > 0 && time.length() > 0 && time.getLineCount() == 1);
    }

    @Test
    public void markAllReadClearsTheUnreadState() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        shadowOf(activity).clickMenuItem(R.id.item_clear_unread);
        // Confirms through the dialog's OK view; row 1 is the unread +15550001 conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutOkT).performClick();
        waitFor(() -> row(list(activity), 1).endsWith("| read"));
        // Checks the app database as well, so the read state is stored and not only shown.
        try (Cursor unread = ActionBase.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM messages WHERE read=0", null)) {
            unread.moveToFirst();
            assertEquals(0, unread.getInt(0));
        }
    }

    @Test
    public void buyingFromTheDrawerFindsBillingUnavailableAndGrantsNoPremium() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        activity.findViewById(R.id.btn_monthly).performClick();
        // Gives the purchase flow three seconds of main-looper time before the checks.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("None", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("premiumstatusInApp", "None"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_main_prem).getVisibility());
        assertTrue(!activity.isFinishing() && !activity.progressDialog.isShowing());
    }

    @Test
    public void aRowOpensTheConversationWithItsMessages() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        // Row 1 is the +15550001 conversation; its click starts ConversationActivity, which the
        // shadow records and the test builds with that intent.
        list(activity).getLayoutManager().findViewByPosition(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        RecyclerView messages = conversation.findViewById(R.id.messages_list);
        // A RecyclerView creates its child views during layout, so without this measure and layout
        // pass getChildAt(0) would be null; measure(0, 0) passes UNSPECIFIED specs.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("see you at six", ((TextView) messages.getChildAt(0).findViewById(R.id.message_text)).getText().toString());
        assertEquals("+15550001", conversation.getTitle().toString());
    }

    @Test
    public void openingAConversationMarksItsMessagesRead() throws InterruptedException {
        // A second unread SMS in thread 1, inserted through the resolver so it reaches the
        // FakeSmsProvider registered before the test.
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, sms(1, "+15550001", "are you there?", 1500, 0));
        ActivityBlockVer99 activity = startAndSync();
        list(activity).getLayoutManager().findViewByPosition(1).performClick();
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> row(list(activity), 1).endsWith("| read"));
        assertEquals(0, count("SELECT COUNT(*) FROM messages WHERE read=0"));
        // Opening must also reach the phone store: no row there may keep read=0.
        try (Cursor unread = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, "read=0", null, null)) {
            assertEquals(0, unread.getCount());
        }
    }

    @Test
    public void aSentMessageSitsOnTheRightAndAReceivedOneOnTheLeft() throws InterruptedException {
        // Dated 500, before the inbox message at 1000, so the sent message is the first child.
        ContentValues sent = sms(1, "+15550001", "leaving now", 500, 1);
        sent.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, sent);
        ActivityBlockVer99 activity = startAndSync();
        list(activity).getLayoutManager().findViewByPosition(1).performClick();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView messages = conversation.findViewById(R.id.messages_list);
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        View sentRow = messages.getChildAt(0);
        View receivedRow = messages.getChildAt(1);
        // A sent bubble ends at the row's end padding and a received bubble starts at its start
        // padding; the width check shows rows span the whole 1080-pixel list.
        assertEquals(sentRow.getWidth() - sentRow.getPaddingEnd(), sentRow.findViewById(R.id.message_bubble).getRight());
        assertEquals(receivedRow.getPaddingStart(), receivedRow.findViewById(R.id.message_bubble).getLeft());
        assertEquals(1080, sentRow.getWidth());
    }

    @Test
    public void theComposeBoxSendsTheSmsAndStoresIt() throws InterruptedException {
        startAndSync();
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:+15550001")).setPackage(app.getPackageName())).setup().get();
        ((TextView) conversation.findViewById(R.id.compose_message_text)).setText("on my way");
        conversation.findViewById(R.id.send_message_button).performClick();

        // ShadowSmsManager records the last text sent through SmsManager.getDefault(), so this
        // shows the message went out.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent =
                shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550001 on my way", sent.getDestinationAddress() + " " + sent.getText());
        try (Cursor stored = ActionBase.getInstance().getDatabase().rawQuery("SELECT p.text FROM messages m JOIN parts p"
                + " ON p.message_id = m._id WHERE m.address='+15550001' ORDER BY m.received_timestamp DESC", null)) {
            stored.moveToFirst();
            assertEquals("on my way", stored.getString(0));
        }
        // Two items: the synced message and the one just sent.
        assertEquals(2, ((RecyclerView) conversation.findViewById(R.id.messages_list)).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsTheConversationOfAMatchingMessage() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        shadowOf(activity).clickMenuItem(R.id.imageSearchR);
        com.lanvalio.messaging.mezoui.SearchableActivity search = Robolectric.buildActivity(
                com.lanvalio.messaging.mezoui.SearchableActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // false only sets the query text and does not submit it.
        search.searchView.setQuery("six", false);
        waitFor(() -> search.recyclerView.getAdapter().getItemCount() == 1);
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals("see you at six", ((TextView) search.recyclerView.getChildAt(0).findViewById(R.id.result_snippet)).getText().toString());
    }

    @Test
    public void aLongPressSelectsARowAndArchiveTakesItOffTheList() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        // Row 0 is AD-BANK; the long press puts the screen into selection mode.
        list(activity).getLayoutManager().findViewByPosition(0).performLongClick();
        assertTrue(activity.isInSelectionMode());
        shadowOf(activity).clickMenuItem(R.id.action_archive);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("+15550001 | see you at six | unread", row(list(activity), 0));
    }

    @Test
    public void checkForUpdatesReportsTheInstalledVersionWhenPlayHasNone() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        shadowOf(activity).clickMenuItem(R.id.app_update);
        waitFor(() -> activity.updateProgress.getVisibility() == View.GONE);
        assertTrue(activity.updateStatusText.getText().toString().startsWith("You have the latest version"));
    }

    @Test
    public void benefitsListsThePremiumFeaturesAndAPlanTapBuysNothing() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        activity.findViewById(R.id.benefitRL).performClick();
        Benefits benefits = Robolectric.buildActivity(Benefits.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // More than ten benefit entries, without pinning the exact count.
        assertTrue(benefits.benefitsRecycler.getAdapter().getItemCount() > 10);
        benefits.findViewById(R.id.button60).performClick();
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("None", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("premiumstatusInApp", "None"));
        assertTrue(!benefits.isFinishing());
    }

    @Test
    public void theSetDefaultCardAsksThePlatformForTheSmsRole() throws InterruptedException {
        // Makes another package the default SMS app for this test.
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        ActivityBlockVer99 activity = startAndSync();
        android.app.role.RoleManager roles = activity.getSystemService(android.app.role.RoleManager.class);
        ((org.robolectric.shadows.ShadowRoleManager) org.robolectric.shadow.api.Shadow.extract(roles)).addAvailableRole(android.app.role.RoleManager.ROLE_SMS);
        // With the sync card shown, the set-default card sits below it.
        View window = activity.getWindow().getDecorView();
        // Measures the whole window at exactly 1080 by 1920 so the two cards get real positions to
        // compare.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertTrue(activity.syncLayout.isShown() && activity.setDefaultLayout.isShown());
        assertTrue(activity.setDefaultLayout.getTop() >= activity.syncLayout.getBottom());
        activity.findViewById(R.id.btnRate).performClick();
        // The button starts an activity for a result, and its action must match the platform's own
        // role request intent for ROLE_SMS.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(roles.createRequestRoleIntent(android.app.role.RoleManager.ROLE_SMS).getAction(), request.getAction());
    }

    @Test
    public void theUnreadIconShowsOnlyTheConversationsWithUnreadMessages() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        shadowOf(activity).clickMenuItem(R.id.imageUnreadR);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1 && list(activity).getChildCount() == 1);
        assertEquals("+15550001 | see you at six | unread", row(list(activity), 0));
        assertEquals(activity.getString(R.string.unread), ((TextView) activity.customActionView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theDualLayoutListsANumbersConversationUnderPersonalAndASendersUnderBusiness() throws InterruptedException {
        app.getSharedPreferences("Tab", 0).edit().putBoolean("dual", true).commit();
        ActivityBlockVer99 activity = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup().get();
        // Four pages in the dual layout, titled in this order.
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals("PERSONAL BUSINESS STATEMENT REMINDERS", activity.pagerAdapter.getPageTitle(0) + " "
                + activity.pagerAdapter.getPageTitle(1) + " " + activity.pagerAdapter.getPageTitle(2) + " " + activity.pagerAdapter.getPageTitle(3));
        // Both fragments may still be null right after setup, so the wait checks them before
        // reading their adapters.
        waitFor(() -> activity.personalFragment != null && activity.businessFragment != null
                && activity.personalFragment.adapter.getItemCount() == 1 && activity.businessFragment.adapter.getItemCount() == 1);
        RecyclerView business = activity.businessFragment.getView().findViewById(android.R.id.list);
        // Laid out by hand so getChildAt(0) exists.
        business.measure(0, 0);
        business.layout(0, 0, 1080, 1920);
        assertEquals("AD-BANK", ((TextView) business.getChildAt(0).findViewById(R.id.conversation_name)).getText().toString());
    }

    @Test
    public void blockingASelectedConversationMovesItToSpamAndUndoBringsItBack() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        // Selects row 1, +15550001, then confirms the block with the dialog's positive button.
        list(activity).getLayoutManager().findViewByPosition(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.action_block);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM conversations_block"));

        // The undo is the action view of the snackbar shown after blocking, found by the material
        // library's id.
        View undo = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals(0, count("SELECT COUNT(*) FROM conversations_block"));
    }

    @Test
    public void theComposeButtonOpensANewConversationThatKeepsTheTextUntilANumberIsGiven() throws InterruptedException {
        ActivityBlockVer99 activity = startAndSync();
        activity.findViewById(R.id.fab).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent shows which activity handles it, whatever form the intent itself
        // takes.
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(compose, 0).activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, compose).setup().get();
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.recipient_text).getVisibility());
        assertEquals(0, ((RecyclerView) conversation.findViewById(R.id.messages_list)).getAdapter().getItemCount());

        TextView text = conversation.findViewById(R.id.compose_message_text);
        text.setText("on my way");
        conversation.findViewById(R.id.send_message_button).performClick();
        // Without a recipient, the send sets an error on the recipient field and leaves the typed
        // text in place.
        assertEquals(conversation.getString(R.string.recipient_needed),
                String.valueOf(((TextView) conversation.findViewById(R.id.recipient_text)).getError()));
        assertEquals("on my way", text.getText().toString());
    }

    /**
     * Returns the first column of the first row; meant for COUNT queries, which always return
     * exactly one row.
     */
    private static long count(String sql) {
        try (Cursor cursor = ActionBase.getInstance().getDatabase().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void aStartAfterTheFirstSyncShowsTheBannerOfABillDueSoon() throws InterruptedException {
        startAndSync();
        // A card alarm due in one hour (3600_000 ms), added after the first sync.
        com.lanvalio.messaging.datamodel.BugleDatabaseOperations.addCardAlarm("4321", 77L, System.currentTimeMillis() + 3600_000L, 15200, 3, "4321", app);
        // The app becomes the default SMS app for this later start.
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // The banner's reminder query waits until the screen is laid out.
        app.datamodel.action.DatabaseHandle database = ActionBase.getInstance().getDatabase();
        database.beginTransaction();
        ActivityBlockVer99 later = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup().get();
        waitFor(() -> !later.getWindow().getDecorView().isLayoutRequested());
        // The transaction is ended only after the decor view has no layout pending.
        database.endTransaction();
        View banner = later.findViewById(R.id.bottoms);
        // The banner's texts are filled in later, so the test waits for the due text instead of
        // reading it at once.
        waitFor(() -> ((TextView) banner.findViewById(R.id.due_at)).getText().toString().startsWith("Due T"));
        assertEquals("Credit Card Bill", ((TextView) banner.findViewById(R.id.card_header)).getText().toString());
    }
}
