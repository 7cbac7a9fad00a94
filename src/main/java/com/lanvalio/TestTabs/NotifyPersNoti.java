/*
 * Foreground service that keeps one notification, id 9991, showing the "head" and "subtext"
 * extras. For intents with action "DELETE" it also shows a progress bar, with "delrt" as the
 * maximum and "delal" as the current value. On API 26+ it posts on low-importance channel "117" in
 * group "5", creating groups "4" and "5" when the first channel creation throws. Each new start
 * command replaces the same notification, so callers update progress by starting the service
 * again. Tapping the notification opens ActivityBlockVer99.
 */
package com.lanvalio.TestTabs;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanvalio.R;

import java.util.ArrayList;

public class NotifyPersNoti extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Kept between commands: an intent with no extras reuses the title and text from the previous
     * command.
     */
    public String head = "", subtext = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
        // The intent can be null when the system restarts the service, so the checks below guard
        // every use of it.
        if (intent != null && intent.getExtras() != null){
            head = intent.getExtras().getString("head", "");
            subtext = intent.getExtras().getString("subtext", "");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent1 = new Intent(this, ActivityBlockVer99.class);
            PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 4509, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // These become setProgress(max, progress): with delrt 200 and delal 50 the bar is a
            // quarter full, while the default 0 and 0 shows no bar.
            int del_rt = 0, del_al = 0;
            if (intent != null && intent.getAction() != null && intent.getAction().equals("DELETE")) {
                del_rt = intent.getExtras().getInt("delrt", 0);
                del_al = intent.getExtras().getInt("delal", 0);
            }

            NotificationManager notificationManager;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the channel group does not exist yet, create the groups and retry.
            try {
                if (notificationManager.getNotificationChannel("117") == null) {
                    // IMPORTANCE_LOW (shown, without sound) and vibration off. An existing channel keeps its first
                    // settings, so changes here reach new installs only.
                    NotificationChannel channel = new NotificationChannel("117", "Ongoing process", NotificationManager.IMPORTANCE_LOW);
                    channel.setGroup("5");
                    channel.enableVibration(false);
                    notificationManager.createNotificationChannel(channel);
                }
            }catch (Exception e){
                try {
                    notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    ArrayList list = new ArrayList();
                    // Group "4" is created here as well, which is also the group set on channel
                    // "17" elsewhere in this package.
                    NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("4", "General");
                    list.add(notificationChannelGroup);
                    NotificationChannelGroup notificationChannelGroup1 = new NotificationChannelGroup("5", "Important");
                    list.add(notificationChannelGroup1);

                    notificationManager.createNotificationChannelGroups(list);
                }catch (Exception e1){

                }

                // The retry runs after the groups exist; if it still throws, the outer catch
                // prints the trace and startForeground is skipped.
                if (notificationManager.getNotificationChannel("117") == null) {
                    NotificationChannel channel = new NotificationChannel("117", "Ongoing process", NotificationManager.IMPORTANCE_LOW);
                    channel.setGroup("5");
                    channel.enableVibration(false);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            NotificationCompat.Builder mBuilder = null;

            mBuilder = new NotificationCompat.Builder(this, "117");

            mBuilder.setContentTitle("" + head);
            mBuilder.setContentText((CharSequence) ("" + subtext));
            // On API 26+ this is always called, so commands without "DELETE" pass 0 and 0 and show
            // no bar.
            mBuilder.setProgress(del_rt, del_al, false);
            mBuilder.setSmallIcon(R.mipmap.combined_shape);
            mBuilder.setColor(getResources().getColor(R.color.notification_accent_color));
            mBuilder.setAutoCancel(false);

            // Priority affects only versions below API 26; on 26+ the channel's low importance
            // applies instead.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setContentIntent(pendingIntent1);
            // "service" is the value of NotificationCompat.CATEGORY_SERVICE.
            mBuilder.setCategory("service");

            startForeground(9991, mBuilder.build());
        }else{

            Intent intent1 = new Intent(this, ActivityBlockVer99.class);
            PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 4509, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            NotificationCompat.Builder mBuilder = null;

            // Below API 26 there are no channels, so a null channel id is accepted.
            mBuilder = new NotificationCompat.Builder(this, (String) null);

            mBuilder.setContentTitle("" + head);
            mBuilder.setContentText((CharSequence) ("" + subtext));
            mBuilder.setColor(getResources().getColor(R.color.notification_accent_color));
            mBuilder.setSmallIcon(R.mipmap.combined_shape);

            mBuilder.setContentIntent(pendingIntent1);
            // Minimum priority keeps the notification low in the shade on older versions.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);

            int del_rt = 0, del_al = 0;
            if (intent != null && intent.getAction() != null && intent.getAction().equals("DELETE")) {
                del_rt = intent.getExtras().getInt("delrt", 0);
                del_al = intent.getExtras().getInt("delal", 0);
                // Here progress is set only for "DELETE" intents, whereas the API 26+ branch
                // always sets it.
                mBuilder.setProgress(del_rt, del_al, false);
            }

            mBuilder.setAutoCancel(false);

            startForeground(9991, mBuilder.build());
        }

    }catch (Exception e){e.printStackTrace();}
        // The base implementation asks the system to restart the service after it is killed, which
        // is how the null intent checked above can arrive.
        return super.onStartCommand(intent, flags, startId);
    }

}
