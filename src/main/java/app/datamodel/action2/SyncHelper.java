package app.datamodel.action2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

/**
 * Copies SMS from the phone's store (the Telephony provider) into the app's tables: one
 * conversation per SMS thread (with a conversations_block row of the same id when its sender is
 * on the block list), one participant per address, and a messages row plus a parts row per SMS.
 * Messages already copied (same sms_message_uri) are left alone.
 */
public class SyncHelper {
    private static final String[] COLUMNS = {Telephony.Sms._ID, Telephony.Sms.THREAD_ID,
            Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.DATE_SENT,
            Telephony.Sms.TYPE, Telephony.Sms.READ, Telephony.Sms.SEEN, Telephony.Sms.SUBSCRIPTION_ID};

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
        String selection = Telephony.Sms.DATE + "<=?" + (address == null ? "" : " AND " + Telephony.Sms.ADDRESS + "=?");
        String[] args = address == null ? new String[]{String.valueOf(upTo)} : new String[]{String.valueOf(upTo), address};
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        BlockListDatabase blockList = new BlockListDatabase(context);
        int done = 0;
        try (Cursor sms = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, COLUMNS, selection, args, Telephony.Sms.DATE + " ASC")) {
            int total = sms == null ? 0 : sms.getCount();
            if (reportProgress) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ccnt", total).apply();
            }
            while (sms != null && sms.moveToNext()) {
                copyMessage(db, blockList, sms);
                done++;
                if (reportProgress && (done % 25 == 0 || done == total)) {
                    sendProgress(context, done, done);
                }
            }
            if (reportProgress) {
                sendProgress(context, total + 1, total);
            }
        } finally {
            blockList.close();
        }
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyBlockedConversationListChanged();
        MessagingContentProvider.notifyMessagesChanged();
        return done;
    }

    private static void sendProgress(Context context, int progress, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("msgsto_s", count).apply();
        context.sendBroadcast(new Intent("com.syncprogress").setPackage(context.getPackageName())
                .putExtra("jksdjksd", progress).putExtra("blk", count));
    }

    private static void copyMessage(DatabaseHandle db, BlockListDatabase blockList, Cursor sms) {
        String uri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, sms.getLong(0)).toString();
        try (Cursor existing = db.query("messages", new String[]{"_id"}, "sms_message_uri=?", new String[]{uri}, null, null, null)) {
            if (existing.moveToFirst()) {
                return;
            }
        }
        long threadId = sms.getLong(1);
        String address = sms.isNull(2) ? "" : sms.getString(2);
        String body = sms.isNull(3) ? "" : sms.getString(3);
        long date = sms.getLong(4);
        int type = sms.getInt(6);
        boolean incoming = type == Telephony.Sms.MESSAGE_TYPE_INBOX;
        boolean blocked = blockList.isBlocked(address, 1) || blockList.isBlocked(address, 4);
        db.beginTransaction();
        try {
            long participantId = participant(db, address, sms.getInt(9));
            long conversationId = conversation(db, "conversations", threadId, address, participantId, -1);
            if (blocked) {
                conversation(db, "conversations_block", threadId, address, participantId, conversationId);
            }
            ContentValues message = new ContentValues();
            message.put("conversation_id", conversationId);
            message.put("sender_id", incoming ? participantId : -1);
            message.put("sent_timestamp", incoming ? sms.getLong(5) : date);
            message.put("received_timestamp", date);
            message.put("message_protocol", 0);
            message.put("message_status", incoming ? 100 : type == Telephony.Sms.MESSAGE_TYPE_FAILED ? 8 : 1);
            message.put("read", sms.getInt(7));
            message.put("seen", sms.getInt(8));
            message.put("sms_message_uri", uri);
            message.put("sms_message_size", body.length());
            message.put("blocked_status", blocked ? 1 : 0);
            message.put("address", address);
            message.put("sub_id", sms.getInt(9));
            long messageId = db.insert("messages", null, message);
            ContentValues part = new ContentValues();
            part.put("message_id", messageId);
            part.put("text", body);
            part.put("content_type", "text/plain");
            part.put("timestamp", date);
            part.put("conversation_id", conversationId);
            db.insert("parts", null, part);
            ContentValues latest = new ContentValues();
            latest.put("latest_message_id", messageId);
            latest.put("snippet_text", body);
            latest.put("sort_timestamp", date);
            String[] id = {String.valueOf(conversationId)};
            db.update("conversations", latest, "_id=? AND sort_timestamp<=?", new String[]{id[0], String.valueOf(date)});
            if (blocked) {
                db.update("conversations_block", latest, "_id=? AND sort_timestamp<=?", new String[]{id[0], String.valueOf(date)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static long participant(DatabaseHandle db, String address, int subId) {
        try (Cursor cursor = db.query("participants", new String[]{"_id"}, "normalized_destination=?", new String[]{address}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("normalized_destination", address);
        values.put("send_destination", address);
        values.put("display_destination", address);
        values.put("sub_id", subId);
        return db.insert("participants", null, values);
    }

    /** The conversation of threadId in table, made when missing (with the given _id when not -1). */
    private static long conversation(DatabaseHandle db, String table, long threadId, String address, long participantId, long id) {
        try (Cursor cursor = db.query(table, new String[]{"_id"}, "sms_thread_id=?", new String[]{String.valueOf(threadId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put("_id", id);
        }
        values.put("sms_thread_id", threadId);
        values.put("name", address);
        values.put("participant_normalized_destination", address);
        values.put("participant_count", 1);
        long conversationId = db.insert(table, null, values);
        if (id == -1) {
            ContentValues link = new ContentValues();
            link.put("conversation_id", conversationId);
            link.put("participant_id", participantId);
            db.insert("conversation_participants", null, link);
        }
        return conversationId;
    }

    /**
     * Moves a conversation of the spam list back to the inbox: its messages are no longer blocked,
     * it leaves conversations_block and shows again in the main lists.
     */
    public static void syncItem(String conversationId, String participantId) {
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        String[] id = {conversationId};
        ContentValues unblocked = new ContentValues();
        unblocked.put("blocked_status", 0);
        db.update("messages", unblocked, "conversation_id=?", id);
        db.delete("conversations_block", "_id=?", id);
        ContentValues inbox = new ContentValues();
        inbox.put("archive_status", 0);
        db.update("conversations", inbox, "_id=?", id);
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyBlockedConversationListChanged();
    }
}
