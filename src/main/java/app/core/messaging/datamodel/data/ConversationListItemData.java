package app.core.messaging.datamodel.data;

import android.database.Cursor;

/**
 * One row of a conversation list, read from the app's tables: the conversation, its sender, the
 * latest message and how many of its messages are unread.
 */
public class ConversationListItemData {
    /** The columns {@link #bind} reads, in order, for a conversations table aliased c. */
    public static final String COLUMNS = "c._id, c.name, c.snippet_text, c.sort_timestamp, c.icon,"
            + " c.participant_contact_id, c.participant_lookup_key, c.participant_normalized_destination,"
            + " c.notification_enabled, c.archive_status,"
            + " (SELECT COUNT(*) FROM messages m WHERE m.conversation_id = c._id AND m.read = 0) AS unread,"
            + " (SELECT participant_id FROM conversation_participants p WHERE p.conversation_id = c._id) AS participant_id";

    public String conversationId;
    public String name;
    public String snippet;
    public long timestamp;
    /** The sender's logo name (an attr color_&lt;logo&gt;), empty for a person. */
    public String logo;
    /** The avatar colour: an index in the mycolor array (picked by the sender) for a person, else an attr. */
    public int colorValue;
    public long contactId;
    public String lookupKey;
    public String destination;
    public boolean notificationEnabled;
    public boolean archived;
    public int unreadCount;
    public String participantId;

    public void bind(Cursor cursor) {
        conversationId = cursor.getString(0);
        destination = cursor.getString(7) == null ? "" : cursor.getString(7);
        name = cursor.getString(1) == null ? destination : cursor.getString(1);
        snippet = cursor.getString(2) == null ? "" : cursor.getString(2);
        timestamp = cursor.getLong(3);
        logo = cursor.getString(4) == null ? "" : cursor.getString(4);
        contactId = cursor.getLong(5);
        lookupKey = cursor.getString(6);
        notificationEnabled = cursor.getInt(8) != 0;
        archived = cursor.getInt(9) != 0;
        unreadCount = cursor.getInt(10);
        participantId = cursor.getString(11);
        colorValue = Math.abs(destination.hashCode())
                % app.core.AppHolder.instance.getResources().getIntArray(com.lanvalio.R.array.mycolor).length;
    }

    public boolean isRead() {
        return unreadCount == 0;
    }

    /** The name a new conversation gets: its participants' display destinations, comma-joined. */
    public static String buildConversationName(java.util.ArrayList<ParticipantData> participants) {
        StringBuilder name = new StringBuilder();
        for (ParticipantData participant : participants) {
            name.append(name.length() == 0 ? "" : ", ").append(participant.displayDestination);
        }
        return name.toString();
    }
}
