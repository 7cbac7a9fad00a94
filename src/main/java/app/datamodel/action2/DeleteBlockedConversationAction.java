/*
 * Marks every message of one blocked conversation that is still unread or unseen as read and seen.
 * It then passes each of those messages' stored telephony uris to
 * TelephonyUtil.updateMessageStatus with status 1. doBackgroundWork first collects the uris, then
 * updates the local rows in a transaction, refreshes the blocked conversation and sends three
 * change notifications. Only after the transaction closes does it touch the telephony side. The
 * conversation id travels in actionParameters: the String constructor sets it, and writeToParcel
 * and the Parcel constructor carry it across a Parcel.
 */
package app.datamodel.action2;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.util.FontProvider;
import app.core.messaging.util.TelephonyUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteBlockedConversationAction extends Action
        implements Parcelable {
    @Override
    public Object doBackgroundWork() {
        String conversationId = this.actionParameters.getString("conversation_id");
        DatabaseHandle queryDatabase = ActionBase.getInstance().getDatabase();
        ArrayList<Uri> messageUris = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The uris must be read before the update below, because once the rows are read and
            // seen this same filter no longer matches them.
            cursor = queryDatabase.query("messages", new String[]{"sms_message_uri"}, "(read !=1 OR seen !=1 ) AND conversation_id=? AND blocked_status= 1", new String[]{conversationId}, null, null, null);
            while (cursor.moveToNext()) {
                String uriString = cursor.getString(0);
                // A uri that fails to parse is logged and skipped, so one bad row does not stop
                // the rest of the list.
                try {
                    messageUris.add(Uri.parse(uriString));
                } catch (Exception e) {
                    FontProvider.log(6, "MessagingAppDataModel", "DeleteConversationAction: Could not parse message uri " + uriString);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseHandle database = ActionBase.getInstance().getDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // The conversation_id written equals the one in the where clause, so matched rows keep
            // their conversation.
            values.put("conversation_id", conversationId);
            values.put("read", Integer.valueOf(1));
            values.put("seen", Integer.valueOf(1));
            // The refresh and notifications run only when at least one row changed; with no unread
            // blocked messages the transaction still commits, having done nothing.
            if (database.update("messages", values, "(read !=1 OR seen !=1 ) AND conversation_id=? AND blocked_status= 1", new String[]{conversationId}) > 0) {
                BugleDatabaseOperations.refreshBlockedConversation(database, conversationId, true, false);
                MessagingContentProvider.notifyBlockedConversationChanged(conversationId);
                MessagingContentProvider.notifyBlockedConversationMessagesChanged(conversationId);
                MessagingContentProvider.notifyBlockedMessagesChanged();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        Log.d("gotnoti", "507");
        // Runs after endTransaction, outside the database transaction; a uri whose update returns
        // 0 or less is logged at warning level and the loop goes on.
        Iterator<Uri> iterator = messageUris.iterator();
        while (iterator.hasNext()) {
            Uri uri = iterator.next();
            if (TelephonyUtil.updateMessageStatus(uri, 1) > 0) {
                if (Log.isLoggable("MessagingAppDataModel", 3)) {
                    FontProvider.log(3, "MessagingAppDataModel", "UpdateMessages: Deleted telephony message " + uri);
                }

            } else {
                FontProvider.log(5, "MessagingAppDataModel", "UpdateMessages: Could not delete telephony message " + uri);
            }
        }


        return null;
    }


    public static final Parcelable.Creator<DeleteBlockedConversationAction> CREATOR = new Parcelable.Creator()
    {
        public DeleteBlockedConversationAction createFromParcel(Parcel parcel)
        {
            return new DeleteBlockedConversationAction(parcel);
        }

        public DeleteBlockedConversationAction[] newArray(int size)
        {
            return new DeleteBlockedConversationAction[size];
        }
    };

    public DeleteBlockedConversationAction(Parcel parcel)
    {
        super(parcel);
    }

    public DeleteBlockedConversationAction(String conversationId)
    {
        this.actionParameters.putString("conversation_id", conversationId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Writes the key and then the parameters bundle, the order in which the parcel reaches the
        // superclass through the Parcel constructor.
        parcel.writeString(actionKey);
        parcel.writeBundle(this.actionParameters);
    }
}
