/*
 * Marks unread or unseen messages of a conversation that is not blocked as read and seen, and
 * clears the matching app notifications. It works in one of two modes, chosen by whether a message
 * uri was supplied. With a uri (the three-argument constructor, used by createPendingIntent), only
 * that one message is updated, its notification is cancelled, a shared notification counter is
 * decremented and its id is dropped from a stored comma list; notification 1000 is cancelled once
 * nothing else remains. Without a uri (deleteConversation), every such message in the conversation
 * is updated and, if any changed, all stored notification ids plus 1000 are cancelled and both
 * stored values are reset. Two SharedPreferences files hold this state: "NOTI" keeps the count
 * under "cc", and "SETNOTI" keeps the id list under "NOTI".
 */
package app.datamodel.action2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.core.AppContext;
import app.core.AppHolder;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.util.FontProvider;
import app.core.messaging.util.TelephonyUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DeleteConversationAction2 extends Action
        implements Parcelable {
    @Override
    public Object doBackgroundWork() {
        // conversation_id is always set; sms_message_uri and "0" exist only when the
        // three-argument constructor was used, so messageUri is null for deleteConversation.
        String conversationId = this.actionParameters.getString("conversation_id");
        String messageUri = this.actionParameters.getString("sms_message_uri");
        // The notification id is stored under the key "0"
        String notificationId = this.actionParameters.getString("0");
        DatabaseHandle queryDatabase = ActionBase.getInstance().getDatabase();
        ArrayList<Uri> messageUris = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Collected in both modes and before the update, since afterwards the rows no longer
            // match; single-message mode uses the list only to look for an equal uri.
            cursor = queryDatabase.query("messages", new String[]{"sms_message_uri"}, "(read !=1 OR seen !=1 ) AND conversation_id=? AND blocked_status= 0", new String[]{conversationId}, null, null, null);
            while (cursor.moveToNext()) {
                String uriString = cursor.getString(0);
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
        boolean conversationMarked = false;
        try {
            if (messageUri != null) {
                // Prefer the stored uri equal to the given one; one that merely contains it (sms/12
                // for sms/1) is another message.
                String matchedUri = messageUri;
                // With no match the given uri is used unchanged.
                for (int index = 0; index < messageUris.size(); index++) {
                    String candidate = String.valueOf(messageUris.get(index));
                    if (candidate.equals(messageUri)) {
                        matchedUri = candidate;
                        break;
                    }
                }
                try {
                    ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).cancel(Integer.parseInt(notificationId));
                } catch (Exception e) {
                }
                // Mode 4 is Context.MODE_MULTI_PROCESS. A count already at 0 becomes -1 here,
                // which is not 0, so in that case only the active-notification check below can
                // cancel 1000.
                SharedPreferences countPreferences = ((AppContext) AppHolder.instance).context.getSharedPreferences("NOTI", 4);
                SharedPreferences.Editor countEditor = countPreferences.edit();
                countEditor.putInt("cc", countPreferences.getInt("cc", 0) - 1);
                countEditor.apply();
                // apply() updates the in-memory preferences at once, so this read sees the
                // decremented value: a stored count of 3 reads back as 2.
                int remainingCount = countPreferences.getInt("cc", 0);
                SharedPreferences idPreferences = ((AppContext) AppHolder.instance).context.getSharedPreferences("SETNOTI", 4);
                // Ids are stored comma-terminated. Removing "12," from "12,34," leaves "34,"; a
                // leading comma keeps removing "2," from turning "12,34," into "134,".
                String remainingIds = ("," + idPreferences.getString("NOTI", "")).replace("," + notificationId + ",", ",").substring(1);
                SharedPreferences.Editor idEditor = idPreferences.edit();
                idEditor.putString("NOTI", remainingIds);
                idEditor.apply();
                boolean onlyNotification1000Left;
                try {
                    // getActiveNotifications exists from API 23; older devices treat the check as
                    // false and rely on the counter alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatusBarNotification[] activeNotifications = ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).getActiveNotifications();
                        // True when nothing is shown, or when the single shown notification is
                        // 1000.
                        onlyNotification1000Left = activeNotifications.length == 0
                                || (activeNotifications.length == 1 && activeNotifications[0].getId() == 1000);
                    } else {
                        onlyNotification1000Left = false;
                    }
                } catch (Exception e) {
                    onlyNotification1000Left = false;
                }
                // Notification 1000 goes once no other notification is counted or shown
                if (remainingCount == 0 || onlyNotification1000Left) {
                    try {
                        ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).cancel(1000);
                    } catch (Exception e) {
                    }
                }
                ContentValues messageValues = new ContentValues();
                // The uri written equals the one in the where clause, so only read and seen
                // change.
                messageValues.put("sms_message_uri", matchedUri);
                messageValues.put("read", Integer.valueOf(1));
                messageValues.put("seen", Integer.valueOf(1));
                // The uri filter narrows the update to one message; the refresh and change
                // notification run only if that row was still unread or unseen.
                if (database.update("messages", messageValues, "(read !=1 OR seen !=1 ) AND (conversation_id=? AND sms_message_uri=? ) AND blocked_status= 0", new String[]{conversationId, matchedUri}) > 0) {
                    BugleDatabaseOperations.refreshConversation(database, conversationId, true, false);
                    MessagingContentProvider.notifyConversationChanged(conversationId);
                }
                // Marked successful before the telephony call, so endTransaction commits the
                // update whatever that call does.
                database.setTransactionSuccessful();
                try {
                    // The single message's telephony update happens here, which is why the closing
                    // loop runs only in whole-conversation mode.
                    TelephonyUtil.updateMessageStatus(Uri.parse(matchedUri), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ContentValues conversationValues = new ContentValues();
                conversationValues.put("conversation_id", conversationId);
                conversationValues.put("read", Integer.valueOf(1));
                conversationValues.put("seen", Integer.valueOf(1));
                // The notification cleanup below runs only when at least one row changed; a
                // conversation already read leaves notifications and stored values untouched.
                if (database.update("messages", conversationValues, "(read !=1 OR seen !=1 ) AND conversation_id=? AND blocked_status= 0", new String[]{conversationId}) > 0) {
                    BugleDatabaseOperations.refreshConversation(database, conversationId, true, false);
                    try {
                        SharedPreferences idPreferences = ((AppContext) AppHolder.instance).context.getSharedPreferences("SETNOTI", 4);
                        // Anything other than digits and commas is stripped before splitting;
                        // "12,34," splits into "12" and "34", since String.split drops the
                        // trailing empty string.
                        String storedIds = idPreferences.getString("NOTI", "").replaceAll("[^,0-9]", "");
                        String[] idArray = storedIds.split(",");
                        for (String id : idArray) {
                            // An entry that does not parse, such as the empty string from a
                            // doubled comma, is skipped and the loop goes on.
                            try {
                                ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).cancel(Integer.parseInt(id));
                                storedIds = storedIds.replace(id + ",", "");
                            } catch (Exception e) {
                            }
                        }
                        // If cancelling 1000 throws, cancelAll is the fallback.
                        try {
                            ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).cancel(1000);
                        } catch (Exception e) {
                            ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).cancelAll();
                        }
                        // The id list is emptied outright once each stored id has been cancelled.
                        SharedPreferences.Editor idEditor = idPreferences.edit();
                        idEditor.putString("NOTI", "");
                        idEditor.apply();
                    } catch (Exception e) {
                        ((NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService("notification")).cancelAll();
                        SharedPreferences.Editor idEditor = ((AppContext) AppHolder.instance).context.getSharedPreferences("SETNOTI", 4).edit();
                        idEditor.putString("NOTI", "");
                        idEditor.apply();
                    }
                    // The counter goes back to 0 on both paths, in step with the emptied id list.
                    SharedPreferences.Editor countEditor = ((AppContext) AppHolder.instance).context.getSharedPreferences("NOTI", 4).edit();
                    countEditor.putInt("cc", 0);
                    countEditor.apply();
                    // Set only here, so the notification after the transaction never fires in
                    // single-message mode, which sent its own inside the transaction.
                    conversationMarked = true;
                }
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }

        Log.d("gotnoti", "509");
        // Fires only after the transaction has ended, and only when rows changed and at least one
        // uri was collected.
        if (conversationMarked && (0 != messageUris.size())) {
            Log.d("ERRORFACE", "2-----13");
            MessagingContentProvider.notifyConversationChanged(conversationId);
        }
        // The loop runs even when no row changed, since the list was filled before the update; a
        // result of 0 or less is logged as a warning.
        if (messageUri == null) {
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
        }
        return null;
    }

    public static final Parcelable.Creator<DeleteConversationAction2> CREATOR = new Parcelable.Creator()
    {
        public DeleteConversationAction2 createFromParcel(Parcel parcel)
        {
            return new DeleteConversationAction2(parcel);
        }

        public DeleteConversationAction2[] newArray(int size)
        {
            return new DeleteConversationAction2[size];
        }
    };

    public DeleteConversationAction2(Parcel parcel)
    {
        super(parcel);
    }

    public DeleteConversationAction2(String conversationId)
    {
        this.actionParameters.putString("conversation_id", conversationId);
    }

    public DeleteConversationAction2(String conversationId, String messageUri, int notificationId)
    {
        // Stored as strings in the bundle; the id is parsed back with Integer.parseInt when the
        // action runs.
        this.actionParameters.putString("conversation_id", conversationId);
        this.actionParameters.putString("sms_message_uri", messageUri);
        this.actionParameters.putString("0", String.valueOf(notificationId));
    }

    public static PendingIntent createPendingIntent(Context context, String conversationId, int notificationId, String messageUri)
    {
        // notificationId is passed both into the action and as the third argument of
        // makePendingIntent.
        return com.lanvalio.messaging.datamodel.action.ActionServiceImpl.makePendingIntent(context, new DeleteConversationAction2(conversationId, messageUri, notificationId), notificationId, false);
    }

    public static void deleteConversation(String conversationId)
    {
        // Uses the one-argument constructor, so the action runs in whole-conversation mode.
        ActionBase.send(new DeleteConversationAction2(conversationId));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The key, then the parameters bundle, the layout the Parcel constructor hands to the
        // superclass.
        parcel.writeString(actionKey);
        parcel.writeBundle(this.actionParameters);
    }
}
