package app.core.starred;

/**
 * A starred message as kept in the "STARRED_MESSGES"/starred JSON map: its ids, its uri in the
 * phone's store, its text, and its kind (messageType 1 a message of the inbox lists, 0 one kept
 * only in the app's tables).
 */
public class StarredMessageEntry {
    public String messageId;
    public int messageType;
    public String conversationId;
    public String messageUri;
    public String text;
}
