package app.core.messaging.datamodel.data;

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

    /** The columns bind reads, for a messages table aliased m joined with its parts p. */
    public static final String COLUMNS = "m._id, m.conversation_id, m.sender_id, m.sms_message_uri, p.text,"
            + " m.received_timestamp, m.message_status, m.read, m.address, p.uri, p.content_type";
    public static final int INDEX_TIMESTAMP = 5;
    /** An attached picture, when the part holds one. */
    public String partUri;
    public String contentType;

    public void bind(android.database.Cursor cursor) {
        messageId = cursor.getString(0);
        conversationId = cursor.getString(1);
        senderId = cursor.getString(2);
        smsMessageUri = cursor.getString(3);
        text = cursor.getString(4) == null ? "" : cursor.getString(4);
        receivedTimestamp = cursor.getLong(INDEX_TIMESTAMP);
        status = cursor.getInt(6);
        read = cursor.getInt(7) != 0;
        address = cursor.getString(8);
        partUri = cursor.getString(9);
        contentType = cursor.getString(10);
    }

    /** Received messages have the incoming statuses (100 and up). */
    public boolean isIncoming() {
        return status >= 100;
    }
}
