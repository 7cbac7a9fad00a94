/*
 * Queues a background action that changes a conversation's archive status. archive and unarchive
 * both pack the conversation id and a flag into the action's parameters and hand the action to
 * ActionBase.send. doBackgroundWork later reads them back, updates the conversation through
 * BugleDatabaseOperations and tells the conversation lists to reload.
 */
package app.core.messaging.datamodel.action;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;

/** Archives a conversation (it leaves the lists) or brings it back, on the data model's thread. */
public class ArchiveActions extends Action {

    public static void archive(String conversationId) {
        send(conversationId, true);
    }

    public static void unarchive(String conversationId) {
        send(conversationId, false);
    }

    private static void send(String conversationId, boolean archive) {
        ArchiveActions action = new ArchiveActions();
        action.actionParameters.putString("conversation_id", conversationId);
        action.actionParameters.putBoolean("archive", archive);
        ActionBase.send(action);
    }

    @Override
    public Object doBackgroundWork() {
        boolean archive = actionParameters.getBoolean("archive");
        // The flag and its inverse are passed together, so one call covers both directions; the
        // parameter keys must match the ones send wrote.
        BugleDatabaseOperations.updateConversationStatus(ActionBase.getInstance().getDatabase(),
                actionParameters.getString("conversation_id"), !archive, archive);
        MessagingContentProvider.notifyConversationListChanged();
        return null;
    }
}
