/*
 * Deletes whole conversations given by id. For each id it first reads the messages' SMS URIs and
 * deletes those from the phone's store through the content resolver. It then removes the
 * conversation's parts, messages, participant links and the conversation row itself. One
 * list-changed notice follows the whole loop.
 */
package app.core.messaging.datamodel.action;

import android.database.Cursor;
import android.net.Uri;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import java.util.ArrayList;

import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action2.Action;

/**
 * Deletes conversations of the main lists: their SMS in the phone's store, then their rows in the
 * app's tables (messages, parts, participants link, conversation).
 */
public class DeleteMainAction extends Action {

    public DeleteMainAction(ArrayList<String> conversationIds) {
        actionParameters.putStringArrayList("conversation_id", conversationIds);
    }

    @Override
    public Object doBackgroundWork() {
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        for (String conversationId : actionParameters.getStringArrayList("conversation_id")) {
            String[] id = {conversationId};
            // The URIs must be read before the messages rows are deleted below, since they come
            // from those rows; null URIs are skipped.
            try (Cursor uris = db.query("messages", new String[]{"sms_message_uri"}, "conversation_id=?", id, null, null, null)) {
                while (uris.moveToNext()) {
                    if (uris.getString(0) != null) {
                        ActionBase.getInstance().context.getContentResolver().delete(Uri.parse(uris.getString(0)), null, null);
                    }
                }
            }
            // Child rows go before the conversation row they point to.
            db.delete("parts", "conversation_id=?", id);
            db.delete("messages", "conversation_id=?", id);
            db.delete("conversation_participants", "conversation_id=?", id);
            db.delete("conversations", "_id=?", id);
        }
        MessagingContentProvider.notifyConversationListChanged();
        return null;
    }
}
