/*
 * Broadcast receiver that dismisses one fixed-id notification when its broadcast arrives, ignoring
 * any failure.
 */
package com.lanvalio.messaging.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AppContext;
import app.core.AppHolder;

public class CancelPromotionalSMSNoti extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            // Takes the system service from the application-wide context held by AppHolder, not
            // from the receiver's context.
            NotificationManager manager=(NotificationManager)((AppContext)AppHolder.instance).context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(14571111);
        }catch (Exception ignored) {}
    }

}
