/*
 * Looks the message up by id. Only if its row exists is the message deleted, its conversation
 * refreshed, the phone's copy deleted and observers notified. The notification is cancelled
 * whether or not the row existed.
 */
package com.lanvalio.TestTabs;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.core.messaging.util.TelephonyUtil;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

/**
 * The message notification's Delete button: deletes the message id_mess (the app's row and the
 * phone's copy) and its notification, posted under the same id.
 */
public class DeleteBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches no row, so only the notification cancel runs.
        String id = String.valueOf(intent.getIntExtra("id_mess", -1));
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        try (Cursor message = db.query("messages", new String[]{"conversation_id", "sms_message_uri"}, "_id=?",
                new String[]{id}, null, null, null)) {
            if (message.moveToFirst()) {
                BugleDatabaseOperations.deleteMessage(db, id);
                // Runs after the delete, so the refresh sees only the remaining messages.
                BugleDatabaseOperations.refreshConversation(db, message.getString(0), false, false);
                TelephonyUtil.deleteMessage(Uri.parse(message.getString(1)));
                MessagingContentProvider.notifyMessagesChanged(message.getString(0));
                MessagingContentProvider.notifyConversationListChanged();
            }
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Integer.parseInt(id));
    }
}
