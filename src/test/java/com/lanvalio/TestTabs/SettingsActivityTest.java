/*
 * Follows SettingsActivity to its notification and backup screens. It then drives Backup_Restore
 * with the same intent that settings started: it enters an account, picks the weekly option and
 * backs up now. The account must be stored in "backup_time" under USER_A_N and the interval as 7
 * in "BackUp_Dura" under auto_backup. A job with id 500 must also be pending in the JobScheduler.
 */
package com.lanvalio.TestTabs;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.NotificationActivitty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsLeadToTheNotificationScreensAndBackupRunsForTheGivenAccount() {
        // The activity is addressed by its class name as a string, so the intent resolves through
        // the manifest entry.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().setClassName(app, "com.lanvalio.TestTabs.SettingsActivity")).setup().get();
        settings.findViewById(R.id.settings_notification_frequency).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // backup screen's intent.
        assertEquals(NotificationActivitty.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.settings_backup_restore).performClick();
        Intent backupIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Backup_Restore.class.getName(), backupIntent.getComponent().getClassName());

        // Reusing the captured intent keeps any extras that settings put on it.
        Backup_Restore backup = Robolectric.buildActivity(Backup_Restore.class, backupIntent).setup().get();
        ((EditText) backup.findViewById(R.id.backup_account)).setText("someone@example.com");
        backup.findViewById(R.id.backup_weekly).performClick();
        backup.findViewById(R.id.backup_now).performClick();
        // Work that the backup posts to the main looper runs here, before the preferences and the
        // job are checked.
        shadowOf(app.getMainLooper()).idle();

        assertEquals("someone@example.com", app.getSharedPreferences("backup_time", Context.MODE_MULTI_PROCESS).getString("USER_A_N", ""));
        assertEquals(7, app.getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).getInt("auto_backup", 0));
        // getPendingJob returns null when no job with that id is scheduled, so this confirms the
        // backup scheduled its job.
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(500));
    }
}
