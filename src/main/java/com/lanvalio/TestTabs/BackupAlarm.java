package com.lanvalio.TestTabs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

/**
 * The automatic backup's alarm (request 500, at "Time_backup"/tt): schedules the Drive backup job
 * for when a network is up, and sets the next alarm "BackUp_Dura"/auto_backup days later.
 */
public class BackupAlarm extends BroadcastReceiver {
    public static final int BACKUP_JOB_ID = 500;

    @Override
    public void onReceive(Context context, Intent intent) {
        JobInfo job = new JobInfo.Builder(BACKUP_JOB_ID, new ComponentName(context, JobSchedulerServiceForBackupDrive.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);

        int days = context.getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).getInt("auto_backup", 0);
        if (days != 0) {
            long next = System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY;
            SharedPreferences.Editor editor = context.getSharedPreferences("Time_backup", Context.MODE_MULTI_PROCESS).edit();
            editor.putLong("tt", next);
            editor.apply();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 500, new Intent(context, BackupAlarm.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, next, pendingIntent);
        }
    }
}
