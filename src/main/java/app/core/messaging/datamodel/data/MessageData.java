/*
 * Holds one SMS in memory and builds it in two ways. The static factories fill the fields through
 * a shared create helper and then set the status: 100 for a received SMS, or the caller's value
 * for a sent one. bind reads a cursor row by column name. The string and number helpers let bind
 * work on cursors that lack some columns, returning null or 0 for a missing or NULL column.
 */
package app.core.messaging.datamodel.data;

import android.database.Cursor;
import android.net.Uri;

/** One SMS of a conversation, as the messages and parts tables keep it. */
public class MessageData {
    public String messageId;
    public String conversationId;
    public String senderId;
    public String selfId;
    public String smsMessageUri;
    public String text;
    public String address;
    public long sentTimestamp;
    public long receivedTimestamp;
    public int status;
    public boolean seen;
    public boolean read;
    public boolean blocked;

    /**
     * Sets every field except status and messageId; each factory sets status afterward.
     */
    private static MessageData create(String uri, String conversationId, String senderId, String selfId,
            String text, long sent, long received, boolean seen, boolean read, boolean blocked, String address) {
        MessageData message = new MessageData();
        message.smsMessageUri = uri;
        message.conversationId = conversationId;
        message.senderId = senderId;
        message.selfId = selfId;
        message.text = text;
        message.sentTimestamp = sent;
        message.receivedTimestamp = received;
        message.seen = seen;
        message.read = read;
        message.blocked = blocked;
        message.address = address;
        return message;
    }

    /** A received SMS (status 100, incoming complete); subject is not kept for SMS. */
    public static MessageData createReceivedSms(Uri uri, String conversationId, String senderId, String selfId,
            String text, String subject, long sent, long received, boolean seen, boolean read, boolean blocked, String address) {
        // String.valueOf gives the text "null" for a null Uri, so this factory never leaves
        // smsMessageUri null.
        MessageData message = create(String.valueOf(uri), conversationId, senderId, selfId, text, sent, received, seen, read, blocked, address);
        message.status = 100;
        return message;
    }

    public static MessageData createSentSms(String uri, String senderId, String selfId, String conversationId, int status,
            boolean seen, boolean read, long sent, long received, String text, boolean blocked, String address) {
        MessageData message = create(uri, conversationId, senderId, selfId, text, sent, received, seen, read, blocked, address);
        message.status = status;
        return message;
    }

    /**
     * The columns of a conversation screen's rows, for a messages table aliased m joined with its
     * parts p; received_timestamp is at INDEX_TIMESTAMP.
     */
    public static final String COLUMNS = "m._id AS _id, m.conversation_id AS conversation_id, m.sender_id AS sender_id,"
            + " m.sms_message_uri AS sms_message_uri, p.text AS text, m.received_timestamp AS received_timestamp,"
            + " m.message_status AS message_status, m.read AS read, m.address AS address, p.uri AS part_uri,"
            + " p.content_type AS content_type";
    /**
     * Must match the position of received_timestamp in COLUMNS: _id 0, conversation_id 1,
     * sender_id 2, sms_message_uri 3, text 4, received_timestamp 5.
     */
    public static final int INDEX_TIMESTAMP = 5;
    /** An attached picture, when the part holds one. */
    public String partUri;
    public String contentType;

    /** Received messages have the incoming statuses (100 and up). */
    public boolean isIncoming() {
        // For example, the 100 set by createReceivedSms counts as incoming, while any status below
        // 100 does not.
        return status >= 100;
    }

    /** Reads the messages row the cursor stands on. */
    public void bind(Cursor cursor) {
        // Columns are looked up by name, so this reads both full messages rows and the narrower
        // COLUMNS projection. With COLUMNS, self_id, sent_timestamp, seen and blocked_status are
        // absent and come out null, 0 or false.
        messageId = string(cursor, "_id");
        conversationId = string(cursor, "conversation_id");
        senderId = string(cursor, "sender_id");
        selfId = string(cursor, "self_id");
        smsMessageUri = string(cursor, "sms_message_uri");
        address = string(cursor, "address");
        status = (int) number(cursor, "message_status");
        sentTimestamp = number(cursor, "sent_timestamp");
        receivedTimestamp = number(cursor, "received_timestamp");
        // seen and read need exactly 1, while blocked counts any nonzero value.
        seen = number(cursor, "seen") == 1;
        read = number(cursor, "read") == 1;
        blocked = number(cursor, "blocked_status") != 0;
        // A missing or NULL text becomes empty, so text is never null after bind.
        text = string(cursor, "text") == null ? "" : string(cursor, "text");
        partUri = string(cursor, "part_uri");
        contentType = string(cursor, "content_type");
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an absent column, which is treated the same as NULL.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Absent or NULL numbers read as 0, so a row without message_status is not incoming.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
