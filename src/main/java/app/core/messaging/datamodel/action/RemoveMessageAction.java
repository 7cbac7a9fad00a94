package app.core.messaging.datamodel.action;

import android.os.Bundle;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;

/** Removes one message from the app's tables only (the phone's store is left as it is). */
public class RemoveMessageAction extends Action {
    public static void removeMessage(String messageId) {
        RemoveMessageAction action = new RemoveMessageAction();
        action.actionParameters.putString("message_id", messageId);
        ActionBase.send(action);
    }

    @Override
    public Bundle executeAction() {
        BugleDatabaseOperations.deleteMessage(ActionBase.getInstance().getDatabase(), actionParameters.getString("message_id"));
        return null;
    }
}
