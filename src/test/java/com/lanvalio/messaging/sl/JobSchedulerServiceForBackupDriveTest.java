/*
 * Tests backup to Drive and restore from it through the Backup_Restore screen, against a local
 * DriveServer whose address is set in the drive.root.url system property. Each test clicks a
 * button, then runs the job that the click scheduled (500 for backup, 501 for restore) by
 * dispatching its id to the service's handler. It then checks the uploaded files, the phone's SMS
 * store, the app's tables and the screen. Restore goes on in BackUpServLog's work once job 9000 is
 * pending, and the test treats it as finished when the Mezo_restore folder is deleted.
 */
package com.lanvalio.messaging.sl;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalio.R;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.TestTabs.BackUpServLog;
import com.lanvalio.TestTabs.Backup_Restore;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;
import com.lanvalio.messaging.receiver.PhoneSmsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.datamodel.action.ActionBase;
import example.drive.DriveServer;

import static com.lanvalio.TestTabs.MainScreenTest.list;
import static com.lanvalio.TestTabs.MainScreenTest.sms;
import static com.lanvalio.TestTabs.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceForBackupDriveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = app.getSystemService(JobScheduler.class);
    private DriveServer drive;
    private Backup_Restore screen;

    @Before
    public void backupScreenForAnAccount() throws Exception {
        // JobIntentService keeps, in a static map, the job scheduler of the first test that enqueued work.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // Clearing the map makes work enqueued in this test go to this test's scheduler, where
        // getPendingJob looks for it.
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Robolectric.setupContentProvider(PhoneSmsStore.class, "sms");
        Robolectric.setupContentProvider(PhoneSmsStore.class, "mms-sms");
        // The restore works in a folder under the app's external files directory, so storage is
        // mounted and its permissions granted.
        ShadowEnvironment.setExternalStorageState("mounted");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test gets a fresh server storing under the cache directory; stopDrive shuts it down
        // and clears the property for the next test.
        drive = new DriveServer(new File(app.getCacheDir(), "drive"));
        System.setProperty("drive.root.url", drive.url());
        screen = Robolectric.buildActivity(Backup_Restore.class, new Intent().setClassName(app, Backup_Restore.class.getName())).setup().get();
        ((EditText) screen.findViewById(R.id.backup_account)).setText("someone@example.com");
    }

    @After
    public void stopDrive() {
        System.clearProperty("drive.root.url");
        drive.stop();
    }

    /** Runs the job the screen scheduled, as the job scheduler would hand it its id. */
    private void runJob(int id) {
        // Idling first runs any work still queued on the main looper before the pending job is
        // read.
        shadowOf(app.getMainLooper()).idle();
        JobInfo job = jobs.getPendingJob(id);
        assertEquals(JobSchedulerServiceForBackupDrive.class.getName(), job.getService().getClassName());
        JobSchedulerServiceForBackupDrive service = Robolectric.buildService(JobSchedulerServiceForBackupDrive.class).create().get();
        // dispatchMessage calls the handler on this thread at once instead of queuing the message,
        // so the job's work has started before runJob returns.
        service.messageHandler.dispatchMessage(Message.obtain(service.messageHandler, job.getId()));
    }

    /** Two SMS in the phone store, synced into the app's tables by the main screen. */
    private void twoSmsSynced() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // Two phone rows from different senders, sent 100 seconds apart. The sync is complete when
        // sync_done is 1 and the main screen's list holds two items.
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, sms(1, "+15550001", "see you at six", 1600000000000L, 1));
        app.getContentResolver().insert(Telephony.Sms.CONTENT_URI, sms(2, "+15550002", "parcel delivered", 1600000100000L, 1));
        app.getSharedPreferences("Tab", 0).edit().putBoolean("dual", false).commit();
        ActivityBlockVer99 main = Robolectric.buildActivity(ActivityBlockVer99.class,
                new Intent().setClassName(app, ActivityBlockVer99.class.getName())).setup().get();
        waitFor(() -> app.getSharedPreferences("PREF_SYNC", 0).getInt("sync_done", 0) == 1 && list(main).getAdapter().getItemCount() == 2);
    }

    /** Empties the phone store and the app's tables, then restores the newest backup on Drive. */
    private void restore() throws Exception {
        // Registering again swaps in a new instance with an empty table, so any phone rows found
        // afterwards came from the restore.
        Robolectric.setupContentProvider(PhoneSmsStore.class, "sms");
        BugleDatabaseOperations.resetTables();
        screen.findViewById(R.id.restore_now).performClick();
        runJob(501);
        // Once job 9000 is pending, BackUpServLog's work is run directly; the deletion of the
        // restore folder marks its end, and the final idle lets the screen show the result.
        waitFor(() -> jobs.getPendingJob(9000) != null);
        Intent work = new Intent(app, BackUpServLog.class);
        Robolectric.buildService(BackUpServLog.class, work).create().get().onHandleWork(work);
        File restoreFolder = new File(app.getExternalFilesDir(null), "Mezo_restore");
        waitFor(() -> !restoreFolder.exists());
        shadowOf(app.getMainLooper()).idle();
    }

    /**
     * A seven-day auto-backup must set the next backup seven days ahead: (next - now) / 86,400,000
     * ms per day, rounded, gives 7. The uploaded zip must sit in appDataFolder and hold the app
     * database and the block list. After both stores are wiped and restored, the phone store holds
     * both messages again, the screen reports success, and the relaunched main screen lists two
     * items.
     */
    @Test
    public void aBackupOnDriveIsRestoredIntoThePhoneStoreAndTheMainScreenListsItAgain() throws Exception {
        twoSmsSynced();
        app.getSharedPreferences("BackUp_Dura", Context.MODE_MULTI_PROCESS).edit().putInt("auto_backup", 7).commit();
        screen.findViewById(R.id.backup_now).performClick();
        runJob(500);
        long next = app.getSharedPreferences("Time_backup", Context.MODE_MULTI_PROCESS).getLong("tt", 0);
        assertEquals(7, Math.round((next - System.currentTimeMillis()) / 86_400_000.0));
        waitFor(() -> !drive.files.isEmpty());
        DriveServer.StoredFile stored = drive.files.values().iterator().next();
        assertTrue(stored.name(), stored.name().contains("_2_SMS_") && stored.name().endsWith(".zip"));
        assertEquals("appDataFolder", stored.metadata.getAsJsonArray("parents").get(0).getAsString());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(stored.content))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) entries.add(entry.getName());
        }
        assertTrue(entries.toString(), entries.contains("bugle_db.db") && entries.contains("blocklist.txt"));

        restore();

        // Sorted by date, the message dated 1600000000000 comes before the one dated
        // 1600000100000.
        try (Cursor phone = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"body"}, null, null, "date")) {
            assertEquals(2, phone.getCount());
            phone.moveToNext();
            assertEquals("see you at six", phone.getString(0));
        }
        assertEquals(screen.getString(R.string.restore_done), ((TextView) screen.findViewById(R.id.backup_status)).getText().toString());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBlockVer99.class.getName(), relaunch.getComponent().getClassName());
        ActivityBlockVer99 restored = Robolectric.buildActivity(ActivityBlockVer99.class, relaunch).setup().get();
        waitFor(() -> list(restored).getAdapter().getItemCount() == 2);
    }

    /**
     * Two backups are uploaded under one name, with a parts text edited in the app's tables
     * between them. The restored phone body must be the edited text, which shows that the newer
     * backup was read and that the phone rows are rebuilt from the backed-up app tables.
     */
    @Test
    public void ofTwoBackupsUnderOneNameRestoreReadsTheNewer() throws Exception {
        twoSmsSynced();
        screen.findViewById(R.id.backup_now).performClick();
        runJob(500);
        waitFor(() -> drive.files.size() == 1);
        ContentValues edited = new ContentValues();
        edited.put("text", "see you at seven, not six");
        ActionBase.getInstance().getDatabase().update("parts", edited, "text = ?", new String[]{"see you at six"});
        screen.findViewById(R.id.backup_now).performClick();
        runJob(500);
        waitFor(() -> drive.files.size() == 2);
        List<DriveServer.StoredFile> backups = new ArrayList<>(drive.files.values());
        assertEquals(backups.get(0).name(), backups.get(1).name());

        restore();

        try (Cursor phone = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"body"}, null, null, "date")) {
            phone.moveToNext();
            assertEquals("see you at seven, not six", phone.getString(0));
        }
    }

    /**
     * With nothing on the server, restore must report no_backup_on_drive and never schedule job
     * 9000. The message inserted beforehand must stay, so the count is still 1.
     */
    @Test
    public void restoreWithNoBackupOnDriveSaysSoAndWipesNothing() throws Exception {
        ContentValues message = new ContentValues();
        message.put("address", "+15550001");
        ActionBase.getInstance().getDatabase().insert("messages", null, message);

        screen.findViewById(R.id.restore_now).performClick();
        runJob(501);
        waitFor(() -> screen.getString(R.string.no_backup_on_drive).equals(((TextView) screen.findViewById(R.id.backup_status)).getText().toString()));

        assertNull(jobs.getPendingJob(9000));
        assertEquals(1, BugleDatabaseOperations.getMessageCount());
    }
}
