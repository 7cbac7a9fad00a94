/*
 * On each scheduled job run, sets the show_r flag in the showrating_inapp preferences. It then
 * posts a notification asking the user to rate the app, which opens the store's details page for
 * this package. The job id serves as the notification id and as the request code of both pending
 * intents, so each job keeps its own notification and intents. All work is done synchronously
 * inside onStartJob.
 */
package com.lanvalio.messaging.sl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lanvalio.R;
import com.lanvalio.TestTabs.NotificationSwipeFeedback;

/**
 * The rating prompt Ba schedules at its blocked-count steps (jobs 102, 105, 107): turns the
 * in-app prompt on (showrating_inapp/show_r) and posts a "rate" notification opening the app's
 * store page; swiping it away tells NotificationSwipeFeedback it was not rated.
 */
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Set first, so the flag is on even if posting the notification fails.
        getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit().putBoolean("show_r", true).apply();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel("16") == null) {
            manager.createNotificationChannel(new NotificationChannel("16", getString(R.string.sms_blocked),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // NEW_TASK is needed because the activity is started from a notification, outside any
        // activity.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The delete intent fires when the user clears or swipes the notification away, not when
        // it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "16")
                .setSmallIcon(R.mipmap.combined_shape)
                .setContentTitle(getString(R.string.rate))
                .setContentIntent(PendingIntent.getActivity(this, params.getJobId(), store, PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(this, params.getJobId(),
                        new Intent(this, NotificationSwipeFeedback.class), PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        manager.notify(params.getJobId(), builder.build());
        // false: nothing runs on after this method, so the job counts as finished at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a run stopped by the system is not rescheduled.
        return false;
    }
}
