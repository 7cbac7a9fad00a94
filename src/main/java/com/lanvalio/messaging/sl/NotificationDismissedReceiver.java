package com.lanvalio.messaging.sl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the user swipes the OTP notification (extra com.my.app.notificationId) away: the OTP
 * counts as handled (HANDLING_NOTI Done = 1), so it is not posted again.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("HANDLING_NOTI", Context.MODE_MULTI_PROCESS).edit().putInt("Done", 1).commit();
    }
}
