/*
 * Each SMS is handled in its own transaction: copy walks a date-ordered cursor over the phone's
 * store and hands every row to copyMessage. copyMessage skips rows already copied, then resolves
 * the sender and self participants, finds or creates the conversation for the thread, inserts the
 * message and refreshes the conversation. syncItem is separate: it commits its message,
 * participant and block-list changes as one unit. Both entry points notify the list observers only
 * after their database work has finished, and syncNow is copy without progress reporting.
 */
package app.datamodel.action2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import java.util.ArrayList;

import app.core.messaging.datamodel.data.ConversationListItemData;
import app.core.messaging.datamodel.data.MessageData;
import app.core.messaging.datamodel.data.ParticipantData;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

/**
 * Copies SMS from the phone's store (the Telephony provider) into the app's tables through
 * BugleDatabaseOperations: one conversation per SMS thread (blocked when its sender is on the block
 * list), and a message with its text part per SMS. Messages already copied (same sms_message_uri)
 * are left alone.
 */
public class SyncHelper {
    /**
     * copyMessage reads these columns by position (0 is _ID, 9 is SUBSCRIPTION_ID), so reordering
     * or inserting a column shifts every read there.
     */
    private static final String[] COLUMNS = {Telephony.Sms._ID, Telephony.Sms.THREAD_ID,
            Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.DATE_SENT,
            Telephony.Sms.TYPE, Telephony.Sms.READ, Telephony.Sms.SEEN, Telephony.Sms.SUBSCRIPTION_ID};

    /**
     * Moves a conversation from the spam list to the inbox: its messages stop counting as blocked
     * and its participant loses the blocked mark.
     */
    public static void syncItem(String conversationId, String participantId) {
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // All three table writes and the refresh commit together; if any step throws,
        // endTransaction runs without setTransactionSuccessful and nothing is kept.
        db.beginTransaction();
        try {
            ContentValues unblocked = new ContentValues();
            unblocked.put("blocked_status", 0);
            db.update("messages", unblocked, "conversation_id=?", new String[]{conversationId});
            ContentValues participant = new ContentValues();
            participant.put("blocked", 0);
            db.update("participants", participant, "_id=?", new String[]{participantId});
            // Removes the conversation's block-list row, keyed by the conversation id.
            db.delete("conversations_block", "_id=?", new String[]{conversationId});
            // The refresh runs inside the transaction, so it works on the rows just unblocked.
            BugleDatabaseOperations.refreshConversation(db, conversationId, true, false);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // These notifications are sent after the transaction has ended, so observers that query
        // again get the committed rows.
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyBlockedConversationListChanged();
    }

    /** Copies the SMS of address dated up to upTo. */
    public static void syncNow(String address, long upTo) {
        copy(ActionBase.getInstance().context, address, upTo, false);
    }

    /**
     * Copies the SMS dated up to upTo, of one address or (address null) of all. With
     * reportProgress the total goes to default pref ccnt and com.syncprogress broadcasts carry the
     * count done (jksdjksd, blk); the last one carries total + 1, which tells the main screen the
     * sync is over. Returns the number of SMS looked at.
     */
    public static int copy(Context context, String address, long upTo, boolean reportProgress) {
        // With address null the filter is "date<=?" and args holds [upTo]. With an address such as
        // "+100" it is "date<=? AND address=?" and args holds [upTo, "+100"]. The args order must
        // match the placeholders.
        String selection = Telephony.Sms.DATE + "<=?" + (address == null ? "" : " AND " + Telephony.Sms.ADDRESS + "=?");
        String[] args = address == null ? new String[]{String.valueOf(upTo)} : new String[]{String.valueOf(upTo), address};
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        int done = 0;
        // Ascending date makes older SMS copied first. A null cursor is allowed by
        // try-with-resources, and the cursor is closed even if copyMessage throws.
        try (Cursor sms = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, COLUMNS, selection, args, Telephony.Sms.DATE + " ASC")) {
            // A null cursor counts as zero rows: the loop is skipped, and with reportProgress a
            // single final broadcast goes out with progress 1 and count 0.
            int total = sms == null ? 0 : sms.getCount();
            if (reportProgress) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ccnt", total).apply();
            }
            while (sms != null && sms.moveToNext()) {
                copyMessage(db, sms);
                done++;
                // For total 60 the broadcasts carry 25, 50 and 60, then the final one carries 61.
                // For total 50, the 50 broadcast matches both tests but is sent once.
                if (reportProgress && (done % 25 == 0 || done == total)) {
                    sendProgress(context, done, done);
                }
            }
            if (reportProgress) {
                // The final call also writes total to msgsto_s.
                sendProgress(context, total + 1, total);
            }
        }
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyBlockedConversationListChanged();
        MessagingContentProvider.notifyMessagesChanged();
        // done also counts rows that copyMessage skipped as already copied, so it equals the rows
        // read, not the rows inserted.
        return done;
    }

    private static void sendProgress(Context context, int progress, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("msgsto_s", count).apply();
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent("com.syncprogress").setPackage(context.getPackageName())
                .putExtra("jksdjksd", progress).putExtra("blk", count));
    }

    private static void copyMessage(DatabaseHandle db, Cursor sms) {
        // The phone-store URI built from _ID is both the duplicate key checked below and the value
        // stored on the new message.
        String uri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, sms.getLong(0)).toString();
        try (Cursor existing = db.query("messages", new String[]{"_id"}, "sms_message_uri=?", new String[]{uri}, null, null, null)) {
            // Any matching row means this SMS was copied before, so running copy again over the
            // same range inserts nothing twice.
            if (existing.moveToFirst()) {
                return;
            }
        }
        long threadId = sms.getLong(1);
        // A null address or body becomes "", so the participant lookup and the message text never
        // get null.
        String address = sms.isNull(2) ? "" : sms.getString(2);
        String body = sms.isNull(3) ? "" : sms.getString(3);
        long date = sms.getLong(4);
        int type = sms.getInt(6);
        boolean read = sms.getInt(7) == 1;
        boolean seen = sms.getInt(8) == 1;
        int subId = sms.getInt(9);
        // This check runs before the transaction. Its result sets the blocked flag of the message
        // and of a newly created conversation, and it picks which refresh runs below.
        boolean blocked = BugleDatabaseOperations.isBlockedDestination(db, address);
        db.beginTransaction();
        try {
            ParticipantData sender = ParticipantData.getFromDestination(address, subId);
            String senderId = BugleDatabaseOperations.getOrCreateParticipant(db, sender, subId);
            String selfId = BugleDatabaseOperations.getOrCreateParticipant(db, ParticipantData.getSelfParticipant(subId), subId);
            // An existing conversation for the thread is reused as it is; only a new one takes the
            // blocked flag, with the sender as its sole participant.
            String conversationId = BugleDatabaseOperations.getConversationIdForThread(db, threadId);
            if (conversationId == null) {
                ArrayList<ParticipantData> participants = new ArrayList<>();
                participants.add(sender);
                conversationId = BugleDatabaseOperations.createConversation(db, threadId,
                        ConversationListItemData.buildConversationName(participants), selfId, participants, blocked, false, false, null);
            }
            // Only MESSAGE_TYPE_INBOX gives a received message, passing DATE_SENT and then DATE.
            // Every other type (sent, outbox, draft, queued, failed) becomes a sent message with
            // self as both sender and self, DATE for both times, and status 8 for failed or 1
            // otherwise.
            MessageData message = type == Telephony.Sms.MESSAGE_TYPE_INBOX
                    ? MessageData.createReceivedSms(Uri.parse(uri), conversationId, senderId, selfId, body, "", sms.getLong(5), date, seen, read, blocked, address)
                    : MessageData.createSentSms(uri, selfId, selfId, conversationId, type == Telephony.Sms.MESSAGE_TYPE_FAILED ? 8 : 1,
                            seen, read, date, date, body, blocked, address);
            BugleDatabaseOperations.insertMessage(db, message);
            // A blocked sender's conversation goes through the blocked refresh; any other goes
            // through the normal one.
            if (blocked) {
                BugleDatabaseOperations.refreshBlockedConversation(db, conversationId, true, true);
            } else {
                BugleDatabaseOperations.refreshConversation(db, conversationId, true, true);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
