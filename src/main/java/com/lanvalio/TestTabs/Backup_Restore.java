/*
 * Screen with three actions: a backup now, a restore, and the choice of the automatic backup
 * period. Before each action saveAccount stores the typed account, so the stored value matches the
 * field. A backup is started by sending the broadcast to BackupAlarm. A restore schedules job 501
 * directly. The period is stored, and the alarm is cancelled and set again. A receiver registered
 * in onCreate and removed in onDestroy turns the restore's progress broadcasts into the status
 * line.
 */
package com.lanvalio.TestTabs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvalio.R;
import com.lanvalio.messaging.sl.JobSchedulerServiceForBackupDrive;

/**
 * Backup and restore: the Google account the Drive backup goes to ("backup_time"/USER_A_N), a
 * backup now (BackupAlarm's job), the automatic backup's period ("BackUp_Dura"/auto_backup days,
 * next run at "Time_backup"/tt, which Ba re-arms) and a restore (the Drive job 501 reads the latest
 * backup into Mezo_restore, then BackUpServLog restores it), whose progress broadcasts (com.NoBackup,
 * com.SMSRES, com.Done, com.Error) it shows.
 */
public class Backup_Restore extends AppCompatActivity {
    public EditText accountEdit;
    public TextView statusText;

    /**
     * Any action other than the three named ones, which here means com.Error, shows the failure
     * text; a missing SMS_R count shows 0.
     */
    private final BroadcastReceiver progress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.SMSRES".equals(intent.getAction())) {
                statusText.setText(intent.getIntExtra("SMS_R", 0) + " " + getString(R.string.sms_restored));
            } else if ("com.NoBackup".equals(intent.getAction())) {
                statusText.setText(R.string.no_backup_on_drive);
            } else if ("com.Done".equals(intent.getAction())) {
                statusText.setText(R.string.restore_done);
            } else {
                statusText.setText(R.string.restore_failed);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        accountEdit = findViewById(R.id.backup_account);
        statusText = findViewById(R.id.backup_status);
        final SharedPreferences backup = getSharedPreferences("backup_time", Context.MODE_MULTI_PROCESS);
        accountEdit.setText(backup.getString("USER_A_N", ""));
        // 0 means no backup time was recorded, so the status keeps its layout text.
        long last = backup.getLong("ttt3", 0);
        if (last != 0) {
            statusText.setText(getString(R.string.last_backup, android.text.format.DateFormat.getDateFormat(this).format(last)));
        }

        findViewById(R.id.backup_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAccount();
                // An explicit broadcast runs BackupAlarm's onReceive. It schedules job 500 and,
                // when a period is set, stores the next time and sets the alarm.
                sendBroadcast(new Intent(Backup_Restore.this, BackupAlarm.class));
                statusText.setText(R.string.backup_scheduled);
            }
        });

        RadioGroup period = findViewById(R.id.backup_period);
        int days = getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).getInt("auto_backup", 0);
        // Only 1, 7 and 30 map to a button; any other stored value, such as 14, shows as off.
        period.check(days == 1 ? R.id.backup_daily : days == 7 ? R.id.backup_weekly : days == 30 ? R.id.backup_monthly : R.id.backup_off);
        period.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                saveAccount();
                // The off button, or any unknown id, maps to 0.
                setAutoBackup(checkedId == R.id.backup_daily ? 1 : checkedId == R.id.backup_weekly ? 7 : checkedId == R.id.backup_monthly ? 30 : 0);
            }
        });

        findViewById(R.id.restore_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAccount();
                // Id 501 differs from the backup's 500, so scheduling one does not replace the
                // other.
                JobInfo job = new JobInfo.Builder(501, new ComponentName(Backup_Restore.this, JobSchedulerServiceForBackupDrive.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();
                ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
                statusText.setText(R.string.restoring_sms_from);
            }
        });

        IntentFilter filter = new IntentFilter("com.SMSRES");
        filter.addAction("com.Done");
        filter.addAction("com.Error");
        filter.addAction("com.NoBackup");
        // From API 33, receivers registered at runtime must declare whether they are exported; not
        // exported limits them to broadcasts from the app itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progress, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progress, filter);
        }
    }

    private void saveAccount() {
        getSharedPreferences("backup_time", Context.MODE_MULTI_PROCESS).edit()
                .putString("USER_A_N", accountEdit.getText().toString().trim()).apply();
    }

    /** Every {@code days} days from now, or none when 0. */
    private void setAutoBackup(int days) {
        // The period is stored first, where BackupAlarm reads it for its next run.
        getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).edit().putInt("auto_backup", days).apply();
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = PendingIntent.getBroadcast(this, 500, new Intent(this, BackupAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first means off leaves no pending alarm, and a new period replaces the old
        // one.
        alarms.cancel(alarm);
        if (days != 0) {
            // days times a long interval gives a long: 7 days is now plus 604,800,000 ms.
            long next = System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY;
            getSharedPreferences("Time_backup", Context.MODE_MULTI_PROCESS).edit().putLong("tt", next).apply();
            alarms.set(AlarmManager.RTC_WAKEUP, next, alarm);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(progress);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
