package app.core.messaging.datamodel.data;

import android.database.Cursor;
import android.net.Uri;

/** One SMS of the app's messages table, with its text (its parts row). */
public class MessageData {
    public String messageId;
    public String conversationId;
    public String participantId;
    public String selfId;
    public String smsMessageUri;
    public String text;
    public String address;
    public int status;
    public long sentTimestamp;
    public long receivedTimestamp;
    public boolean seen;
    public boolean read;
    public boolean blocked;

    /** Reads the messages row the cursor stands on. */
    public void bind(Cursor cursor) {
        messageId = string(cursor, "_id");
        conversationId = string(cursor, "conversation_id");
        participantId = string(cursor, "sender_id");
        selfId = string(cursor, "self_id");
        smsMessageUri = string(cursor, "sms_message_uri");
        address = string(cursor, "address");
        status = (int) number(cursor, "message_status");
        sentTimestamp = number(cursor, "sent_timestamp");
        receivedTimestamp = number(cursor, "received_timestamp");
        seen = number(cursor, "seen") == 1;
        read = number(cursor, "read") == 1;
        blocked = number(cursor, "blocked_status") != 0;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    /** A received SMS (status 100, "received"). */
    public static MessageData createReceivedSms(Uri uri, String conversationId, String participantId, String selfId,
            String text, String subject, long sentTimestamp, long receivedTimestamp, boolean seen, boolean read,
            boolean blocked, String address) {
        MessageData message = create(conversationId, participantId, selfId, text, sentTimestamp, receivedTimestamp,
                seen, read, blocked, address);
        message.smsMessageUri = uri == null ? null : uri.toString();
        message.status = 100;
        return message;
    }

    /** An SMS the phone sent, with its send status. */
    public static MessageData createSentSms(String uri, String participantId, String selfId, String conversationId,
            int status, boolean seen, boolean read, long sentTimestamp, long receivedTimestamp, String text,
            boolean blocked, String address) {
        MessageData message = create(conversationId, participantId, selfId, text, sentTimestamp, receivedTimestamp,
                seen, read, blocked, address);
        message.smsMessageUri = uri;
        message.status = status;
        return message;
    }

    private static MessageData create(String conversationId, String participantId, String selfId, String text,
            long sentTimestamp, long receivedTimestamp, boolean seen, boolean read, boolean blocked, String address) {
        MessageData message = new MessageData();
        message.conversationId = conversationId;
        message.participantId = participantId;
        message.selfId = selfId;
        message.text = text;
        message.sentTimestamp = sentTimestamp;
        message.receivedTimestamp = receivedTimestamp;
        message.seen = seen;
        message.read = read;
        message.blocked = blocked;
        message.address = address;
        return message;
    }
}
