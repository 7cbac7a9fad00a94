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
import java.util.HashSet;
import java.util.Iterator;

/**
 * Marks every unread or unseen unblocked message as read and seen, limited by filterMode. It then
 * refreshes the affected conversations and updates telephony status.
 */
public class DeleteUnblockedMessagesAction extends Action
        implements Parcelable {
    // 1: only addresses without '+', 0: only addresses with '+', otherwise all
    public static int filterMode = 5;

    public DeleteUnblockedMessagesAction() {
    }

    public DeleteUnblockedMessagesAction(Parcel parcel) {
        super(parcel);
    }

    @Override
    public Object doBackgroundWork() {
        DatabaseHandle database = ActionBase.getInstance().getDatabase();
        DatabaseHandle uriDatabase = ActionBase.getInstance().getDatabase();
        ArrayList<Uri> messageUris = new ArrayList<>();

        Cursor uriCursor = null;
        try {
            // The uris are gathered before the update, because afterwards these rows no longer
            // match the unread filter.
            uriCursor = uriDatabase.query("messages",
                    new String[]{"sms_message_uri"},
                    "(read !=1 OR seen !=1 ) AND blocked_status = 0 ", null,
                    null, null, null);

            while (uriCursor.moveToNext()) {
                String uriString = uriCursor.getString(0);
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

        DatabaseHandle conversationDatabase = ActionBase.getInstance().getDatabase();
        // A set, so a conversation with several unread messages is refreshed only once.
        HashSet<String> conversationIds = new HashSet<>();
        Cursor conversationCursor = null;
        try {
            // The ids cover all unread unblocked messages, whichever filter mode then runs.
            conversationCursor = conversationDatabase.query("messages",
                    new String[]{"conversation_id"},
                    "(read !=1 OR seen !=1 ) AND blocked_status = 0 ", null,
                    null, null, null);

            while (conversationCursor.moveToNext()) {
                String conversationId = conversationCursor.getString(0);
                try {
                    conversationIds.add(conversationId);
                } catch (Exception e) {

                }
            }
        } finally {
            if (conversationCursor != null)
                conversationCursor.close();
        }

        // The mode is read once, so the whole run uses one filter.
        int mode = filterMode;
        if (mode == 1) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("read", Integer.valueOf(1));
                values.put("seen", Integer.valueOf(1));
                // '%+%' matches an address with '+' anywhere in it. A NULL address matches neither
                // LIKE nor NOT LIKE, so mode 0 and mode 1 both leave it as it is.
                if (database.update("messages",
                        values,
                        "(read !=1 OR seen !=1 ) AND blocked_status = 0 AND address NOT LIKE '%+%' ",
                        null) > 0) {

                    // Refresh and notifications run only when at least one row changed. The
                    // transaction commits either way.
                    Iterator<String> iterator = conversationIds.iterator();
                    while (iterator.hasNext()) {
                        String conversationId = iterator.next();
                        BugleDatabaseOperations.refreshConversation(database,
                                conversationId, true, false);
                    }

                    Log.d("ERRORFACE", "-----9");
                    MessagingContentProvider.notifyConversationListChanged();
                    MessagingContentProvider.notifyMessagesChanged();
                }

                database.setTransactionSuccessful();
            } finally {

                database.endTransaction();
            }
        } else if (mode == 0) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("read", Integer.valueOf(1));
                values.put("seen", Integer.valueOf(1));
                if (database
                        .update("messages",
                                values,
                                "(read !=1 OR seen !=1 ) AND blocked_status = 0 AND address LIKE '%+%' ",
                                null) > 0) {

                    Iterator<String> iterator = conversationIds.iterator();
                    while (iterator.hasNext()) {
                        String conversationId = iterator.next();
                        BugleDatabaseOperations.refreshConversation(
                                database, conversationId, true, false);
                    }

                    Log.d("ERRORFACE", "-----10");
                    MessagingContentProvider.notifyConversationListChanged();
                    MessagingContentProvider.notifyMessagesChanged();
                }

                database.setTransactionSuccessful();
            } finally {

                database.endTransaction();
            }
        } else {
            // Any mode other than 0 or 1, including the default 5, updates all unread unblocked
            // messages.
            database.beginTransaction();

            try {
                ContentValues values = new ContentValues();
                values.put("read", Integer.valueOf(1));
                values.put("seen", Integer.valueOf(1));
                if (database
                        .update("messages",
                                values,
                                "(read !=1 OR seen !=1 ) AND blocked_status = 0 ",
                                null) > 0) {
                    Iterator<String> iterator = conversationIds.iterator();
                    while (iterator.hasNext()) {
                        String conversationId = iterator.next();
                        BugleDatabaseOperations.refreshConversation(
                                database, conversationId, true, false);
                    }

                    Log.d("ERRORFACE", "-----11");

                    MessagingContentProvider.notifyConversationListChanged();
                    MessagingContentProvider.notifyMessagesChanged();
                }

                database.setTransactionSuccessful();
            } finally {

                database.endTransaction();
            }

        }
        Log.d("gotnoti", "20");
        // This runs after the transaction ends, for each uri gathered before the update. A result
        // of 0 or less is logged at warn level.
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
                FontProvider
                        .log(5,
                                "MessagingAppDataModel",
                                "UpdateMessages: Could not delete telephony message "
                                        + uri);
            }
        }

        return null;
    }

    /**
     * The mode is a static field read when the action runs, not copied into the action. A second
     * call before the first one runs changes the filter for both.
     */
    public static void setFilterMode(int mode) {
        filterMode = mode;
        ActionBase.send(new DeleteUnblockedMessagesAction());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The key is written first, then the parameters, in the order the Action(Parcel)
        // constructor reads them.
        parcel.writeString(actionKey);
        parcel.writeBundle(this.actionParameters);
    }
    public static final Parcelable.Creator<DeleteUnblockedMessagesAction> CREATOR = new Parcelable.Creator() {


        public DeleteUnblockedMessagesAction createFromParcel(Parcel parcel) {
            return new DeleteUnblockedMessagesAction(parcel);
        }

        public DeleteUnblockedMessagesAction[] newArray(int size) {
            return new DeleteUnblockedMessagesAction[size];
        }
    };
}
