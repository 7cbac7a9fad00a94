/*
 * Drives the app's SMS receiving end to end under Robolectric. Each test builds a real GSM deliver
 * PDU and broadcasts it as the platform would, then waits until the expected result shows in three
 * places: the app's own database, the phone's SMS store (PhoneSmsStore, mounted under the sms and
 * mms-sms authorities) and the posted notifications. Background work is awaited by polling.
 * Notification actions are exercised by replaying the saved intents of their PendingIntents into
 * the receiver or service they target. The tests cover plain delivery, blocking, OTP handling,
 * marking read, deleting, replying and a failed send.
 */
package com.lanvalio.messaging.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.datamodel.action.ActionServiceImpl;
import com.lanvalio.messaging.sl.Ba;
import com.lanvalio.messaging.ui.conversation.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.datamodel.action.ActionBase;

/** SMS delivered to the app as the platform delivers them, with real GSM deliver PDUs. */
@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {
    /**
     * Robolectric creates a new application for each test, so each test starts from its own
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // The same class is mounted twice, once per authority, and each registration is a separate
        // instance with its own in-memory table.
        Robolectric.setupContentProvider(PhoneSmsStore.class, "sms");
        Robolectric.setupContentProvider(PhoneSmsStore.class, "mms-sms");
        // Makes this app the default SMS app, the case in which it gets SMS_DELIVER and keeps the
        // phone store itself; one test switches the default to another package.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit text) from an international number. */
    private static byte[] deliverPdu(String number, String text) {
        // Writes the PDU octet by octet: an empty service-centre field, the first octet, the
        // sender address, the protocol and coding octets, a timestamp, and then the text packed as
        // septets. The first character of the number is always cut off, so numbers must start with
        // the plus.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = number.substring(1);
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not octets: for +15551234567 it is 11.
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits go two per octet with nibbles swapped, plus an F filler when the count is odd.
        // For 15551234567, the padded string 15551234567F gives the pairs 15, 55, 12, 34, 56 and
        // 7F, which become the octets 0x51, 0x55, 0x21, 0x43, 0x65 and 0xF7.
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        // The two zero octets are the protocol identifier and the data coding scheme, the latter
        // selecting the 7-bit default alphabet that the packing below produces.
        pdu.write(0x00);
        pdu.write(0x00);
        // Fills the fixed seven-octet timestamp field that comes before the user data.
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x31, 0x00, 0x00, 0x00}, 0, 7);
        // For 7-bit text the length counts characters, not octets. "Hello there, see you at six"
        // declares 27, although its 189 bits pack into 24 octets.
        pdu.write(text.length());
        // Packs each character into 7 bits, low bits first; acc holds the bits not yet written and
        // bits counts them. For "Hi", H (0x48) leaves 7 bits pending. Then i (0x69) shifted left
        // by 7 makes acc 0x34C8 with 14 bits, so 0xC8 is written and 6 bits remain. Character
        // codes are used as they are, so only characters below 128 fit their 7-bit slots.
        int acc = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            bits += 7;
            for (; bits >= 8; bits -= 8, acc >>= 8) {
                pdu.write(acc & 0xFF);
            }
        }
        // Flushes the last partial octet; for "Hi" this writes the remaining 0x34, giving C8 34.
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        return pdu.toByteArray();
    }

    /**
     * The pdus array and the 3gpp format are the extras a platform SMS broadcast carries.
     */
    private void deliver(String number, String text) {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(number, text)}).putExtra("format", "3gpp"));
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all. The sleep gives background
     * threads time to run, and each idle runs whatever they posted to the main looper. The test
     * fails if the condition still does not hold after the last try.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first column of the first row, read straight from the app's database, or null
     * when no row matches, so callers can wait for rows to appear or to vanish. The cursor is
     * closed before returning.
     */
    private static String appRow(String sql, String... args) {
        try (Cursor c = ActionBase.getInstance().getDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Looks up the notification under the row id of the message from +15551234567. It returns null
     * until both the row and the notification exist, and again once the notification is cancelled.
     */
    private Notification messageNotification() {
        String id = appRow("SELECT _id FROM messages WHERE address='+15551234567'");
        return id == null ? null : shadowOf(notifications).getNotification(Integer.parseInt(id));
    }

    /**
     * One delivery must leave an unread row with the text in the app's tables, an inbox row in the
     * phone store, and a notification showing the text.
     */
    @Test
    public void anOrdinarySmsIsStoredAndNotified() throws Exception {
        deliver("+15551234567", "Hello there, see you at six");

        waitFor(() -> messageNotification() != null);
        assertEquals("Hello there, see you at six", appRow("SELECT p.text FROM messages m JOIN parts p ON p.message_id = m._id"
                + " WHERE m.address='+15551234567' AND m.read=0"));
        // Body and type are joined into one string, so a failure shows both values at once.
        try (Cursor phone = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"body", "type"}, null, null, null)) {
            phone.moveToFirst();
            assertEquals("Hello there, see you at six " + Telephony.Sms.MESSAGE_TYPE_INBOX, phone.getString(0) + " " + phone.getInt(1));
        }
        assertEquals("Hello there, see you at six",
                messageNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * With another package as the default, that app has already stored the message, and this app
     * only gets SMS_RECEIVED. The notification must still appear while the phone store keeps a
     * single row, so the message is not written a second time.
     */
    @Test
    public void asNotTheDefaultAppItTakesTheSmsTheDefaultAppStored() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("org.example.sms");
        ContentValues stored = new ContentValues();
        stored.put("thread_id", 3);
        stored.put("address", "+15551234567");
        stored.put("body", "Lunch tomorrow?");
        stored.put("date", System.currentTimeMillis());
        stored.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        stored.put("read", 0);
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, stored);

        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("+15551234567", "Lunch tomorrow?")}).putExtra("format", "3gpp"));

        waitFor(() -> messageNotification() != null);
        assertEquals("Lunch tomorrow?", messageNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        try (Cursor phone = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, phone.getCount());
        }
    }

    /**
     * The first action must be Mark as read. Its saved intent is started in ActionServiceImpl with
     * start id 1, as if the PendingIntent had fired. Afterwards read must become 1 and the
     * notification must be gone.
     */
    @Test
    public void markAsReadFromTheNotificationClearsTheUnreadState() throws Exception {
        deliver("+15551234567", "Call me back");
        waitFor(() -> messageNotification() != null);
        Notification.Action markRead = messageNotification().actions[0];
        assertEquals("Mark as read", markRead.title.toString());

        Intent fired = shadowOf(markRead.actionIntent).getSavedIntent();
        Robolectric.buildService(ActionServiceImpl.class, fired).create().startCommand(0, 1);

        waitFor(() -> "1".equals(appRow("SELECT read FROM messages WHERE address='+15551234567'")));
        assertNull(messageNotification());
    }

    /**
     * Deleting the only message through the sender notification's delete broadcast must remove
     * both its messages row and its conversations row.
     */
    @Test
    public void deletingTheOnlySmsFromTheNotificationTakesItsConversationOffTheLists() throws Exception {
        deliver("+15551234567", "Call me back");
        waitFor(() -> messageNotification() != null);

        // As a sender's notification Delete button fires it: the message id in id_mess.
        app.sendBroadcast(new Intent(app, com.lanvalio.TestTabs.DeleteBroadcast.class)
                .putExtra("id_mess", Integer.parseInt(appRow("SELECT _id FROM messages"))));
        // The conversations row is checked only after the message row is gone, by which point the
        // delete has run.
        waitFor(() -> appRow("SELECT _id FROM messages") == null);
        assertNull(appRow("SELECT _id FROM conversations"));
    }

    /**
     * blocklist.txt in the app's private files lists numbers, each followed by a semicolon. A
     * message from a listed number must be stored with blocked_status 1 and get a
     * conversations_block row. It must post no notification, and it must raise both the per-sender
     * JSON count and today's count in preferences.
     */
    @Test
    public void aSenderOnTheBlockListIsBlockedAndCountedNotNotified() throws Exception {
        try (FileOutputStream list = app.openFileOutput("blocklist.txt", Context.MODE_PRIVATE)) {
            list.write("+15557654321;".getBytes());
        }
        deliver("+15557654321", "Win a free cruise now");

        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The remaining checks wait until job 3000 is pending.
        waitFor(() -> jobs.getPendingJob(3000) != null);
        assertEquals("1", appRow("SELECT blocked_status FROM messages WHERE address='+15557654321'"));
        assertNotNull(appRow("SELECT _id FROM conversations_block"));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("{\"+15557654321\":1}", app.getSharedPreferences("MYBLCKALRT", 0).getString("blckalertl", ""));
        assertEquals(1, app.getSharedPreferences("date_td", 0).getInt("tt_today", 0));

        // The job scheduler runs Ba's queued work.
        Robolectric.buildService(Ba.class).create().get()
                .onHandleWork(new Intent().putExtra("address", "+15557654321"));
        // Running Ba's work for the sender must post notification 187, whose title carries the
        // blocked count.
        waitFor(() -> shadowOf(notifications).getNotification(187) != null);
        assertEquals("1 SMS blocked", shadowOf(notifications).getNotification(187)
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /**
     * The six-digit code alone must land on the clipboard, and a notification must be posted under
     * id 1111.
     */
    @Test
    public void anOtpReachesReceiverTestAndTheClipboard() throws Exception {
        deliver("+15550001111", "Your OTP is 482913 for login");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals("482913", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(shadowOf(notifications).getNotification(1111));
    }

    /**
     * Two OTPs from different senders arrive ten seconds apart, and the second advance takes the
     * clock 21 seconds past the first delivery. After that, notification 1111 must still show the
     * newer code, with its digits separated by spaces.
     */
    @Test
    public void aNewerOtpIsNotReplacedByTheOlderOnesQuietNotification() throws Exception {
        deliver("+15550001111", "Your OTP is 482913 for login");
        waitFor(() -> shadowOf(notifications).getNotification(1111) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        deliver("+15550002222", "Your OTP is 735104 for login");
        // The title starts with the sender, so waiting on it confirms that id 1111 now holds the
        // second message.
        waitFor(() -> shadowOf(notifications).getNotification(1111).extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("+15550002222"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        // String.valueOf turns a missing text into "null" rather than throwing, so the assertion
        // reports it; trim drops the spacing around the digits.
        assertEquals("7 3 5 1 0 4", String.valueOf(shadowOf(notifications).getNotification(1111).extras.getCharSequence(Notification.EXTRA_TEXT)).trim());
    }

    /**
     * The OTP notification's Delete button must remove the app's message and conversation rows,
     * and also the phone row at the message's sms_message_uri.
     */
    @Test
    public void theOtpDeleteButtonDeletesTheMessage() throws Exception {
        deliver("+15550001111", "Your OTP is 482913 for login");
        waitFor(() -> shadowOf(notifications).getNotification(1111) != null);
        String uri = appRow("SELECT sms_message_uri FROM messages");

        // The extras ReceiverTest puts on the Delete button's intent.
        app.sendBroadcast(new Intent(app, DeleteOTP.class).putExtra("URI", uri)
                .putExtra("ConvID", appRow("SELECT conversation_id FROM messages"))
                .putExtra("msgID", appRow("SELECT _id FROM messages")));
        // The phone store deletion is waited for on its own, not asserted straight after the app
        // rows are gone.
        waitFor(() -> appRow("SELECT _id FROM messages") == null);
        assertNull(appRow("SELECT _id FROM conversations"));
        waitFor(() -> {
            try (Cursor phone = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, null)) {
                return phone.getCount() == 0;
            }
        });
    }

    /**
     * The last action is the reply action. Both it and a tap on the notification body must open
     * ConversationActivity on the sender's conversation, showing its one message.
     */
    @Test
    public void replyAndTappingTheNotificationOpenTheConversation() throws Exception {
        deliver("+15551234567", "Call me back");
        waitFor(() -> messageNotification() != null);
        Notification shown = messageNotification();
        Notification.Action reply = shown.actions[shown.actions.length - 1];
        assertEquals(app.getString(R.string.reply_activity_title), reply.title.toString());

        for (PendingIntent open : new PendingIntent[]{reply.actionIntent, shown.contentIntent}) {
            Intent intent = shadowOf(open).getSavedIntent();
            // Resolving through the package manager confirms that the saved intent reaches
            // ConversationActivity before the activity is built from that same intent.
            assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
            assertEquals("+15551234567", conversation.getTitle().toString());
            assertEquals(1, ((RecyclerView) conversation.findViewById(R.id.messages_list)).getAdapter().getItemCount());
        }
    }

    /**
     * A message composed to a new number is sent, then its sent PendingIntent is fired with result
     * code 1. The app row must then hold message_status 8, the phone row type FAILED, and the list
     * item a status starting with Not sent.
     */
    @Test
    public void aFailedSendIsRecordedAsFailed() throws Exception {
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15559990000")).setPackage(app.getPackageName())).setup().get();
        ((TextView) conversation.findViewById(R.id.compose_message_text)).setText("running late");
        conversation.findViewById(R.id.send_message_button).performClick();

        // As SmsManager fires the sent PendingIntent the send gave it: with the send's result code.
        Intent result = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        // An ordered broadcast carries an initial result code, which the receiving
        // BroadcastReceiver reads through getResultCode, as with SmsManager's own callback.
        app.sendOrderedBroadcast(result, null, null, null, 1 /* RESULT_ERROR_GENERIC_FAILURE */, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8", appRow("SELECT message_status FROM messages WHERE address='+15559990000'"));
        // The intent's data URI names the phone row that the send created; its last segment is the
        // row id used in the selection.
        try (Cursor phone = app.getContentResolver().query(result.getData(), new String[]{"type"}, "_id=?",
                new String[]{result.getData().getLastPathSegment()}, null)) {
            phone.moveToFirst();
            assertEquals(Telephony.Sms.MESSAGE_TYPE_FAILED, phone.getInt(0));
        }
        RecyclerView messages = conversation.findViewById(R.id.messages_list);
        // Measuring and laying out the list here binds its items to child views, so child 0 holds
        // the failed message.
        messages.measure(0, 0);
        messages.layout(0, 0, 1080, 1920);
        String status = ((TextView) messages.getChildAt(0).findViewById(R.id.message_status)).getText().toString();
        assertTrue(status, status.startsWith("Not sent"));
    }
}
