/*
 * Broadcast receiver that removes a message named by intent extras. It deletes the row from the
 * app database, refreshes its conversation, deletes the platform message at the given URI,
 * notifies observers and cancels a fixed-id notification. URI deletion has its own try, so its
 * failure still lets the notifications and the cancel run. The analytics event is logged after the
 * inner catch, so it fires even when the database work throws.
 */
package com.lanvalio.messaging.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.core.AppHolder;
import app.core.messaging.util.TelephonyUtil;
import app.datamodel.action.ActionBase;

public class DeleteOTP extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, final Intent intent) {
        try{
            if(intent!=null && intent.getExtras()!=null){
                // Extras are read as strings under the keys "URI", "ConvID" and "msgID";
                // Bundle.getString gives null for a missing key.
                final String messageUri=intent.getExtras().getString("URI");
                final String conversationId=intent.getExtras().getString("ConvID");
                final String message_id=intent.getExtras().getString("msgID");
                try{
                    // The local row is removed first and the conversation then refreshed, both
                    // before observers are notified below.
                    BugleDatabaseOperations.deleteMessage(ActionBase.getInstance().getDatabase(), message_id);
                    BugleDatabaseOperations.refreshConversation(ActionBase.getInstance().getDatabase(), conversationId, false, false);
                    try {
                        Uri uri = Uri.parse(messageUri);
                        if(uri!=null) {
                            // getMyMemoryState fills this object with the current process's
                            // importance.
                            ActivityManager.RunningAppProcessInfo myProcess=new ActivityManager.RunningAppProcessInfo();
                            ActivityManager.getMyMemoryState(myProcess);
                            // In the background the URI is deleted on a worker thread; otherwise the message is deleted directly
                            if(myProcess.importance!= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                                    myProcess.importance!=ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE){
                                // The delete runs on a bare thread that nothing waits for, so it
                                // may finish after the change notifications below.
                                new Thread(() -> TelephonyUtil.deleteMessage(uri)).start();
                            }else{
                                TelephonyUtil.deleteMessage(uri);
                            }
                        }
                    }catch(Exception ignored){}
                    MessagingContentProvider.notifyMessagesChanged(conversationId);
                    MessagingContentProvider.notifyConversationListChanged();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(1111);
                    }
                }catch(Exception ignored){}
                // Runs whenever extras are present, even if the steps above threw.
                AppHolder.instance.logEvent("OTP_Auto_delete","OTP");
            }
        }catch(Exception ignored){}
    }
}
