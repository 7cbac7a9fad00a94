/*
 * Deletes one message by id in executeAction. It first looks up the message's SMS URI and
 * conversation id, then deletes the row through BugleDatabaseOperations. When a row was deleted
 * and its conversation is known, it refreshes that conversation and notifies both its message list
 * and the conversation list. The phone's copy is removed last, by URI.
 */
package app.core.messaging.datamodel.action;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.core.messaging.util.TelephonyUtil;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action2.Action;

/** Deletes one message from the app's tables and from the phone's SMS store, off the main thread. */
public class DeleteMessageAction extends Action {
    public DeleteMessageAction(String messageId) {
        actionParameters.putString("message_id", messageId);
    }

    @Override
    public Bundle executeAction() {
        String messageId = actionParameters.getString("message_id");
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        String uri = null;
        String conversationId = null;
        // These are read before the delete, because afterward the row is gone; if no row matches,
        // both stay null, so nothing is refreshed and no phone copy is deleted.
        try (Cursor c = db.query("messages", new String[]{"sms_message_uri", "conversation_id"}, "_id=?",
                new String[]{messageId}, null, null, null)) {
            if (c.moveToFirst()) {
                uri = c.getString(0);
                conversationId = c.getString(1);
            }
        }
        if (BugleDatabaseOperations.deleteMessage(db, messageId) > 0 && conversationId != null) {
            BugleDatabaseOperations.refreshConversation(db, conversationId, false, true);
            MessagingContentProvider.notifyMessagesChanged(conversationId);
            MessagingContentProvider.notifyConversationListChanged();
        }
        if (uri != null) {
            TelephonyUtil.deleteMessage(Uri.parse(uri));
        }
        return null;
    }
}
