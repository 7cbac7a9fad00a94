package com.lanvalio.TestTabs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The auto-backup alarm (request 500): schedules the Drive backup job
 * (JobSchedulerServiceForBackupDrive), which runs once a network is there.
 */
public class BackupAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JobInfo job = new JobInfo.Builder(500, new ComponentName(context.getPackageName(),
                "com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive"))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);

        // The next automatic backup, "BackUp_Dura"/auto_backup days on: its time goes to
        // "Time_backup"/tt, where Ba reads it when it re-arms this alarm.
        int days = context.getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).getInt("auto_backup", 0);
        if (days != 0) {
            long next = System.currentTimeMillis() + days * android.app.AlarmManager.INTERVAL_DAY;
            context.getSharedPreferences("Time_backup", Context.MODE_MULTI_PROCESS).edit().putLong("tt", next).apply();
            ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(android.app.AlarmManager.RTC_WAKEUP, next,
                    android.app.PendingIntent.getBroadcast(context, 500, new Intent(context, BackupAlarm.class),
                            android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
