/*
 * Marks every blocked message that is still unread or unseen, across all conversations, as read
 * and seen. doBackgroundWork runs two queries with the same filter, one for the affected messages'
 * telephony uris and one for their conversation ids. It then updates the rows in one transaction,
 * refreshes each collected conversation and notifies the blocked list and the blocked messages.
 * After that it calls ConversationUpdater.update and finally passes each uri to
 * TelephonyUtil.updateMessageStatus with status 1. It takes no parameters, so the no-argument
 * constructor leaves actionParameters as the superclass created it.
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
import app.datamodel.action.ConversationUpdater;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.util.FontProvider;
import app.core.messaging.util.TelephonyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DeleteBlockedMessagesAction extends Action
        implements Parcelable {
    public DeleteBlockedMessagesAction() {
    }

    public DeleteBlockedMessagesAction(Parcel parcel) {
        super(parcel);
    }

    @Override
    public Object doBackgroundWork() {
        DatabaseHandle database = ActionBase.getInstance()
                .getDatabase();
        DatabaseHandle uriDatabase = ActionBase.getInstance()
                .getDatabase();
        ArrayList<Uri> messageUris = new ArrayList<>();
        Cursor uriCursor = null;
        try {
            // No selection arguments are given, so the filter covers every conversation; both
            // queries must run before the update, because afterwards the rows no longer match.
            uriCursor = uriDatabase.query("messages",
                    new String[]{"sms_message_uri"},
                    "(read !=1 OR seen !=1 ) AND blocked_status = 1 ", null,
                    null, null, null);
            while (uriCursor.moveToNext()) {
                String uriString = uriCursor.getString(0);
                // A uri that fails to parse is logged and dropped, while the rest of the list is
                // still gathered.
                try {
                    messageUris.add(Uri.parse(uriString));
                } catch (Exception e) {
                    FontProvider.log(6,
                            "MessagingAppDataModel",
                            "DeleteConversationAction: Could not parse message uri "
                                    + uriString);
                }
            }
        } finally {
            if (uriCursor != null)
                uriCursor.close();
        }

        DatabaseHandle conversationDatabase = ActionBase.getInstance()
                .getDatabase();
        // A set makes each conversation refresh once: unread rows in conversations 5, 5 and 9 give
        // {5, 9}, so the refresh loop below runs twice.
        HashSet<String> conversationIds = new HashSet<>();
        Cursor conversationCursor = null;
        try {
            conversationCursor = conversationDatabase.query("messages",
                    new String[]{"conversation_id"},
                    "(read !=1 OR seen !=1 ) AND blocked_status = 1 ", null,
                    null, null, null);
            while (conversationCursor.moveToNext()) {
                String conversationId = conversationCursor.getString(0);
                try {
                    conversationIds.add(conversationId);
                } catch (Exception e) {
                    FontProvider
                            .log(6,
                                    "MessagingAppDataModel",
                                    "DeleteConversationAction: Could not parse message uri "
                                            + conversationId);
                }
            }
        } finally {
            if (conversationCursor != null)
                conversationCursor.close();
        }

        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("read", Integer.valueOf(1));
            values.put("seen", Integer.valueOf(1));
            // Uses the same filter as the two queries, so the rows changed here are the ones whose
            // uris and conversation ids were gathered above.
            int updatedCount = database.update("messages",
                    values,
                    "(read !=1 OR seen !=1 ) AND blocked_status = 1",
                    null);

            // With zero rows changed, no conversation is refreshed and no notification is sent,
            // though the empty transaction still commits.
            if (updatedCount > 0) {
                Iterator<String> iterator = conversationIds.iterator();
                while (iterator.hasNext()) {
                    String conversationId = iterator.next();
                    // Each refresh runs inside the open transaction, so the rows updated here and
                    // the refreshed conversations commit together.
                    BugleDatabaseOperations.refreshBlockedConversation(database, conversationId, true,
                            false);
                }

                MessagingContentProvider.notifyBlockedConversationListChanged();
                MessagingContentProvider.notifyBlockedMessagesChanged();
            }

            database.setTransactionSuccessful();
        } finally {

            database.endTransaction();
        }

        // Called on every run, whether or not any row changed, and only after the transaction has
        // ended.
        ConversationUpdater.update(false, 3);

        // Telephony updates come last and outside the transaction; a uri whose update returns 0 or
        // less is logged as a warning and skipped.
        Iterator<Uri> uriIterator = messageUris.iterator();
        while (uriIterator.hasNext()) {
            Uri uri = uriIterator.next();
            if (TelephonyUtil.updateMessageStatus(uri, 1) > 0) {
                if (Log.isLoggable("MessagingAppDataModel", 3))
                    FontProvider.log(3,
                            "MessagingAppDataModel",
                            "UpdateMessages: Deleted telephony message "
                                    + uri);
            } else {
                FontProvider.log(5,
                        "MessagingAppDataModel",
                        "UpdateMessages: Could not delete telephony message "
                                + uri);
            }
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Same layout as the sibling actions: the key, then the parameters bundle, read back
        // through the Parcel constructor.
        parcel.writeString(actionKey);
        parcel.writeBundle(this.actionParameters);
    }
    public static final Parcelable.Creator<DeleteBlockedMessagesAction> CREATOR = new Parcelable.Creator() {


        public DeleteBlockedMessagesAction createFromParcel(Parcel parcel) {
            return new DeleteBlockedMessagesAction(parcel);
        }

        public DeleteBlockedMessagesAction[] newArray(int size) {
            return new DeleteBlockedMessagesAction[size];
        }
    };
}
