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
    }
}
