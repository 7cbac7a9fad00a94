package com.lanvalio.messaging.sl;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lanvalio.TestTabs.BackupAlarm;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.datamodel.action.ActionBase;
import example.drive.DriveServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceForBackupDriveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBackupAlarmsJobUploadsAZipHoldingTheDatabaseToDrive() throws Exception {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ContentValues message = new ContentValues();
        message.put("address", "+15550001");
        ActionBase.getInstance().getDatabase().insert("messages", null, message);
        ShadowEnvironment.setExternalStorageState("mounted");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences("backup_time", Context.MODE_MULTI_PROCESS).edit().putString("USER_A_N", "someone@example.com").commit();
        DriveServer drive = new DriveServer(new File(app.getCacheDir(), "drive"));
        System.setProperty("drive.root.url", drive.url());
        try {
            app.getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).edit().putInt("auto_backup", 7).commit();
            app.sendBroadcast(new Intent(app, BackupAlarm.class));
            shadowOf(app.getMainLooper()).idle();
            long next = app.getSharedPreferences("Time_backup", Context.MODE_MULTI_PROCESS).getLong("tt", 0);
            assertEquals(7, Math.round((next - System.currentTimeMillis()) / 86_400_000.0));
            JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(500);
            assertEquals(JobSchedulerServiceForBackupDrive.class.getName(), job.getService().getClassName());

            JobSchedulerServiceForBackupDrive service = Robolectric.buildService(JobSchedulerServiceForBackupDrive.class).create().get();
            JobSchedulerServiceForBackupDrive.runBackup(service);
            for (int i = 0; i < 100 && drive.files.isEmpty(); i++) Thread.sleep(50);
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertEquals(1, drive.files.size());
            DriveServer.StoredFile stored = drive.files.values().iterator().next();
            assertTrue(stored.name(), stored.name().contains("_1_SMS_") && stored.name().endsWith(".zip"));
            assertEquals("appDataFolder", stored.metadata.getAsJsonArray("parents").get(0).getAsString());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(stored.content))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) entries.add(entry.getName());
            }
            assertTrue(entries.toString(), entries.contains("bugle_db.db") && entries.contains("blocklist.txt"));
            assertEquals(1, app.getSharedPreferences("backup_time", Context.MODE_MULTI_PROCESS).getLong("SMS_C", 0));
        } finally {
            System.clearProperty("drive.root.url");
            drive.stop();
        }
    }
}
