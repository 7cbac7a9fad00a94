/*
 * Sets a conversation's notification flag. setEnabled packs the id and the flag and sends the
 * action; doBackgroundWork writes 1 or 0 to notification_enabled for that _id and tells the
 * conversation list to reload.
 */
package app.core.messaging.datamodel.action;

import android.content.ContentValues;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;

/** Turns a conversation's notifications on or off, on the data model's thread. */
public class NotificationActions extends Action {

    public static void setEnabled(String conversationId, boolean enabled) {
        NotificationActions action = new NotificationActions();
        action.actionParameters.putString("conversation_id", conversationId);
        action.actionParameters.putBoolean("enabled", enabled);
        ActionBase.send(action);
    }

    @Override
    public Object doBackgroundWork() {
        ContentValues values = new ContentValues();
        // Stored as an integer, because the list reads it back with getInt(...) != 0.
        values.put("notification_enabled", actionParameters.getBoolean("enabled") ? 1 : 0);
        ActionBase.getInstance().getDatabase().update("conversations", values, "_id=?",
                new String[]{actionParameters.getString("conversation_id")});
        MessagingContentProvider.notifyConversationListChanged();
        return null;
    }
}
