/*
 * Reads today's blocked count from the app's private file dailycount.txt. When that count is not
 * zero, it posts one low-importance notification titled with the count, which opens the archived
 * conversation list. A missing file, an empty file or text that is not a number leaves the count
 * at 0, and nothing is posted.
 */
package com.lanvalio.messaging.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.conversationlist.ArchivedConversationListActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The evening digest (notify_select 1): at 21:00 it posts "N SMS blocked" with today's count
 * from dailycount.txt, as Ba posts it per message when notify_select is 0.
 */
public class NotifAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput("dailycount.txt")))) {
            count = Integer.parseInt(in.readLine().trim());
        } catch (Exception ignored) {
        }
        if (count == 0) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only on first use. The rating job creates the same "16" channel
        // the same way, so whichever runs first makes it.
        if (manager.getNotificationChannel("16") == null) {
            manager.createNotificationChannel(new NotificationChannel("16", context.getString(R.string.sms_blocked),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // NEW_TASK with CLEAR_TASK replaces any existing task of the activity, so a tap lands on a
        // fresh archived list.
        Intent open = new Intent(context, ArchivedConversationListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder notif = new NotificationCompat.Builder(context, "16")
                .setContentTitle(count + " " + context.getString(R.string.sms_blocked))
                .setSmallIcon(R.mipmap.combined_shape)
                .setContentIntent(PendingIntent.getActivity(context, 187, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // The fixed id 187 makes each evening's post replace the previous one instead of stacking.
        manager.notify(187, notif.build());
    }
}
