package app.datamodel.action;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

/** Tells the conversation lists that conversations were changed or deleted, so that they reload. */
public class ConversationUpdater {

    /** blocked: the spam list's conversations changed, else the main lists'. */
    public static void update(boolean blocked, String conversationId, int count) {
        update(blocked, count);
    }

    public static void update(boolean blocked, int count) {
        if (blocked) {
            MessagingContentProvider.notifyBlockedConversationListChanged();
        } else {
            MessagingContentProvider.notifyConversationListChanged();
        }
    }
}
