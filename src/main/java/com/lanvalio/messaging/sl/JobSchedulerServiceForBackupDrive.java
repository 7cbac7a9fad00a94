/*
 * Runs scheduled Drive backup and restore jobs for the messaging app's database and filter lists.
 * onStartJob hands each job to a handler on a background thread. That handler runs a restore for
 * job id 501 and a backup for any other id, then reports the job finished. A backup first copies
 * the message database and eight text lists into a Mezo_Bkup folder under the app's external files
 * directory. It then zips them under a name built from the date, message count and device, and
 * uploads the zip through DriveServiceHelper; a restore looks up the newest Drive backup and reads
 * it. Both paths first call setUpDrive, which fills the shared driveService and driveHelper fields
 * that the upload, download and restore code reads.
 */
package com.lanvalio.messaging.sl;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.DatabaseHelper;

import app.core.AppContext;
import app.util.MessageUtils;
import app.core.AppHolder;
import app.core.drive.CreateFileCallable;
import app.core.drive.DriveServiceHelper;
import app.core.drive.ReadFileCallable;
import app.core.service.backup.FileReadFailureListener;
import app.core.service.backup.FileReadSuccessListener;
import app.core.service.backup.FileSaveFailureListener;
import app.core.service.backup.FileSaveSuccessListener;
import app.core.service.backup.UploadFailureListener;
import app.core.service.backup.UploadSuccessListener;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A JobService whose work runs off the main thread. Each started job becomes a handler message,
 * and the static runBackup and runRestore do the work against this instance's fields.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerServiceForBackupDrive extends JobService {

    /**
     * Formatted day of the backup, set in runBackup. It is used there twice: once for the zip path
     * passed to zipFiles, and again to rebuild that path for the upload, so both uses must agree.
     */
    public String backupDate;
    /**
     * Set by setUpDrive. downloadFile does nothing while it is null and runBackup skips the
     * upload, but uploadFile and runRestore use it without a check.
     */
    public DriveServiceHelper driveHelper;
    /**
     * On API 23 and later, runBackup needs both storage permissions granted before it writes
     * anything. If one is missing, it posts the settings notification instead.
     */
    public String[] requiredPermissions;
    public Drive driveService = null;
    /**
     * Receives one message per started job, with the job id as what and the JobParameters as obj.
     */
    public Handler messageHandler;

    public JobSchedulerServiceForBackupDrive() {
        requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // The handler runs on its own background thread, so runBackup, including every file copy,
        // runs there and not on the main thread.
        HandlerThread handlerThread = new HandlerThread("BackupDriveJob");
        handlerThread.start();
        messageHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Backup_Restore's Restore schedules job 501; the backup alarm's job is 500.
                if (msg.what == 501) {
                    JobSchedulerServiceForBackupDrive.runRestore(JobSchedulerServiceForBackupDrive.this);
                } else {
                    JobSchedulerServiceForBackupDrive.runBackup(JobSchedulerServiceForBackupDrive.this);
                }
                // jobFinished runs once runBackup or runRestore returns, asking for no reschedule.
                // runRestore returns as soon as its Drive lookup is queued, so a restore job is
                // reported done before the download and its listeners have finished.
                JobSchedulerServiceForBackupDrive.this.jobFinished((JobParameters) msg.obj, false);
                return true;
            }
        });
    }


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning true tells the scheduler that the work continues elsewhere; the handler thread
        // later ends it with jobFinished. Message.obtain stores the job id in what, which lets
        // onStopJob remove a pending job by its id.
        messageHandler.sendMessage(Message.obtain(messageHandler, jobParameters.getJobId(), jobParameters));
        return true;
    }

    /** Sets up driveService and driveHelper for the account named in Backup and restore. */
    public static void setUpDrive(JobSchedulerServiceForBackupDrive jobSchedulerServiceForBackupDrive) {
        // Sign-in options built from the defaults plus the Drive app-data scope
        Scope appDataScope = new Scope("https://www.googleapis.com/auth/drive.appdata");
        // The task returned by silentSignIn is not waited on. The Drive client below gets its
        // token through GoogleAccountCredential for the saved account name instead.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestScopes(appDataScope).build();
        GoogleSignIn.getClient(jobSchedulerServiceForBackupDrive, signInOptions).silentSignIn();

        // The account name comes from the backup_time preferences under USER_A_N, the same
        // preferences file runBackup later writes its results into.
        String accountName = jobSchedulerServiceForBackupDrive.getSharedPreferences("backup_time", 4).getString("USER_A_N", "");

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                jobSchedulerServiceForBackupDrive, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
        credential.setSelectedAccountName(accountName);
        // The root URL can be overridden through the drive.root.url system property; otherwise the
        // Drive library's default endpoint is used. Each call builds a new client and helper,
        // replacing any left by an earlier job on this instance.
        jobSchedulerServiceForBackupDrive.driveService = new Drive.Builder(new NetHttpTransport(), com.google.api.client.json.gson.GsonFactory.getDefaultInstance(), credential).setApplicationName("Mezo").setRootUrl(System.getProperty("drive.root.url", Drive.DEFAULT_ROOT_URL)).build();
        jobSchedulerServiceForBackupDrive.driveHelper = new DriveServiceHelper(jobSchedulerServiceForBackupDrive.driveService);
    }

    /**
     * Backs up local data to Drive in order: permission check, copying into the Mezo_Bkup staging
     * folder, zipping, then upload and bookkeeping in preferences. It runs on the handler thread,
     * so the copies and the zipping block only that thread.
     */
    public static void runBackup(JobSchedulerServiceForBackupDrive jobSchedulerServiceForBackupDrive) {
        setUpDrive(jobSchedulerServiceForBackupDrive);
        Context applicationContext = jobSchedulerServiceForBackupDrive.getApplicationContext();
        String[] permsCheck = jobSchedulerServiceForBackupDrive.requiredPermissions;
        boolean hasPermissions;

        // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission, and the
        // loop stops at the first one that is not granted. Below API 23, or with no context or
        // permission list, permission is taken as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && applicationContext != null && permsCheck != null) {
            boolean h = true;
            for (String permsCheck2 : permsCheck) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(applicationContext, permsCheck2) != 0) {
                    h = false;
                    break;
                }
            }
            hasPermissions = h;
        } else {
            hasPermissions = true;
        }

        if (hasPermissions) {

            File file2;
            String str;
            File file1;
            String newFolder;
            File file;
            File file3;
            // When storage reports mounted, the folder is Mezo_Bkup under the app's external files
            // directory, the same place the copies and the zip use. Otherwise it is created under
            // the shared external storage root.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                str = "/Mezo_Bkup";
                file = new File(Environment.getExternalStorageDirectory(), str);
            } else {
                str = "/Mezo_Bkup";
                file = new File(((AppContext) AppHolder.instance).context.getExternalFilesDir(null), str);
            }

            // A failed mkdirs is only logged. The copies that follow then fail to open their
            // targets and report through their own catch blocks.
            if (!file.exists() && !file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
            }

            // Each file is copied in its own try block, so one failure shows an error toast and
            // the rest still run. If the database does not exist, no copy is made; zipFiles then
            // cannot open bugle_db.db and deletes the zip.
            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                // getExternalFilesDir can return null; the canWrite call then throws and the catch
                // shows a toast.
                if (file2.canWrite()) {
                    file = jobSchedulerServiceForBackupDrive.getDatabasePath(DatabaseHelper.DATABASE_NAME);
                    file3 = new File(file2, "/Mezo_Bkup/bugle_db.db");
                    if (file.exists()) {
                        // transferFrom requests channel.size() bytes, written from position 0 of
                        // the target. FileOutputStream truncates an older copy first, and
                        // try-with-resources closes both channels even if the copy throws.
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }
                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {

                    // The text lists follow the database's pattern, except that a missing source
                    // becomes an empty file through writeBackupFile, so each list still gets an
                    // entry in the zip.
                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "blocklist.txt");
                    file3 = new File(file2, "/Mezo_Bkup/blocklist.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("blocklist.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {

                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "blockmyex.txt");
                    file3 = new File(file2, "/Mezo_Bkup/blockmyex.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("blockmyex.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {
                    // Same copy-or-create pattern as blocklist.txt; only the file name differs.
                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "trustedlist.txt");
                    file3 = new File(file2, "/Mezo_Bkup/trustedlist.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("trustedlist.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {

                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "AllowKeywords.txt");
                    file3 = new File(file2, "/Mezo_Bkup/AllowKeywords.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("AllowKeywords.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {

                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "BlockKeywords.txt");
                    file3 = new File(file2, "/Mezo_Bkup/BlockKeywords.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("BlockKeywords.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {

                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "BlockSeries.txt");
                    file3 = new File(file2, "/Mezo_Bkup/BlockSeries.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("BlockSeries.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {
                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {
                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "AllowSeries.txt");
                    file3 = new File(file2, "/Mezo_Bkup/AllowSeries.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }

                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("AllowSeries.txt", "");

                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            try {

                file2 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
                file1 = Environment.getDataDirectory();
                if (file2.canWrite()) {

                    // count.txt is the last of the eight lists. The names used in these copy steps
                    // must match the paths handed to zipFiles below.
                    file = new File(jobSchedulerServiceForBackupDrive.getFilesDir(), "count.txt");
                    file3 = new File(file2, "/Mezo_Bkup/count.txt");
                    if (file.exists()) {
                        try (FileChannel channel = new FileInputStream(file).getChannel();
                             FileChannel channel1 = new FileOutputStream(file3).getChannel()) {
                            channel1.transferFrom(channel, 0, channel.size());
                        }
                    } else {
                        jobSchedulerServiceForBackupDrive.writeBackupFile("count.txt", "");
                    }
                }
            } catch (Exception exception) {
                MessageUtils.showErrorToast(exception, jobSchedulerServiceForBackupDrive.getApplicationContext(), 1);
            }

            // These nine paths are rebuilt from getExternalFilesDir rather than taken from the
            // copy steps, so a file that failed to copy is still listed and zipFiles fails on it.
            file1 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
            String full_blocklist_file = new File(file1, "/Mezo_Bkup/blocklist.txt").toString();
            String full_blockmyex_file = new File(file1, "/Mezo_Bkup/blockmyex.txt").toString();
            String full_blockseries_file = new File(file1, "/Mezo_Bkup/BlockSeries.txt").toString();
            String full_blockkeywords_file = new File(file1, "/Mezo_Bkup/BlockKeywords.txt").toString();
            String full_trustedlist_file = new File(file1, "/Mezo_Bkup/trustedlist.txt").toString();
            String full_allowseries_file = new File(file1, "/Mezo_Bkup/AllowSeries.txt").toString();
            String full_allowkeywords_file = new File(file1, "/Mezo_Bkup/AllowKeywords.txt").toString();
            String full_count_file = new File(file1, "/Mezo_Bkup/count.txt").toString();
            String full_bugle_db_file = new File(file1, "/Mezo_Bkup/bugle_db.db").toString();

            try {
                Calendar calendar = Calendar.getInstance();
                // With Locale.US, dd-MMM-yy gives a two-digit day, an English three-letter month
                // and a two-digit year, whatever the device language.
                jobSchedulerServiceForBackupDrive.backupDate = new SimpleDateFormat("dd-MMM-yy", Locale.US).format(calendar.getTime());


            } catch (Exception e) {
                e.printStackTrace();
            }

            String str3 = "error";
            try {
                str3 = Build.MANUFACTURER;
                // Capitalises the manufacturer and appends the model, so manufacturer abc with
                // model M1 gives Abc_M1. If substring throws, str3 keeps the raw manufacturer
                // value assigned just before, not the initial error text.
                str3 = str3.substring(0, 1).toUpperCase() + str3.substring(1).toLowerCase();
                str3 = str3 + "_" + Build.MODEL;
            } catch (Exception e) {
            }

            // The zip gets its entries in this array order, with the database added last.
            String[] strArr = new String[]{full_blocklist_file, full_blockmyex_file, full_blockseries_file, full_blockkeywords_file, full_trustedlist_file, full_allowseries_file, full_allowkeywords_file, full_count_file, full_bugle_db_file};
            // One count read feeds both the zip name and the SMS_C preference below.
            long l = BugleDatabaseOperations.getMessageCount();
            try {
                // The zip goes into the same Mezo_Bkup folder. With 1200 messages and device
                // Abc_M1, for example, its name is the date followed by _1200_SMS_Abc_M1.zip.
                jobSchedulerServiceForBackupDrive.zipFiles(strArr,
                        jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null) + "/Mezo_Bkup/" + jobSchedulerServiceForBackupDrive.backupDate + "_" + l + "_SMS_" + str3 + ".zip");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            file1 = jobSchedulerServiceForBackupDrive.getApplicationContext().getExternalFilesDir(null);
            StringBuilder folderBuilder = new StringBuilder("/Mezo_Bkup/");
            folderBuilder.append(jobSchedulerServiceForBackupDrive.backupDate);
            folderBuilder.append("_");
            folderBuilder.append(l);
            folderBuilder.append("_SMS_");
            folderBuilder.append(str3);
            folderBuilder.append(".zip");
            // Rebuilds, from the same parts, the path zipFiles wrote to. A change to the name
            // format has to be made here, in the zipFiles call and in backupFilename.
            newFolder = folderBuilder.toString();
            File zipFileToUplod = new File(file1, newFolder);

            // zipFiles deletes its output on any failure, so if the file is not here, nothing is
            // uploaded. The toast and preference writes below still run, storing a size of 0,
            // since File.length returns 0 for an absent file.
            if (zipFileToUplod.exists()) {
                String backupFilename = new StringBuilder("")
                        .append(jobSchedulerServiceForBackupDrive.backupDate)
                        .append("_")
                        .append(l)
                        .append("_SMS_")
                        .append(str3)
                        .append(".zip")
                        .toString();

                // The local size is captured before the upload starts and handed to the success
                // listener.
                Long fileSize = zipFileToUplod.length();

                DriveServiceHelper helper = jobSchedulerServiceForBackupDrive.driveHelper;
                if (helper != null) {
                    // CreateFileCallable runs on the helper's executor, off this thread. Its
                    // listeners are posted to the main thread, so they can run after runBackup has
                    // returned and the job has been reported finished.
                    Task dr = Tasks.call(helper.executor, new CreateFileCallable(helper, backupFilename, zipFileToUplod.getPath(), "application/zip"));
                    UploadSuccessListener successListener = new UploadSuccessListener(jobSchedulerServiceForBackupDrive, fileSize);
                    Task dO = dr;
                    dO.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                    dO.addOnFailureListener(TaskExecutors.MAIN_THREAD, UploadFailureListener.INSTANCE);
                }
            }

            // The toast and the preference writes happen as soon as the upload is queued, not when
            // it succeeds.
            Toast.makeText(jobSchedulerServiceForBackupDrive.getApplicationContext(), jobSchedulerServiceForBackupDrive.getString(R.string.backed_up_on), Toast.LENGTH_SHORT).show();
            long backupLength = zipFileToUplod.length();
            SharedPreferences.Editor pref = jobSchedulerServiceForBackupDrive.getSharedPreferences("backup_time", 4).edit();
            // ttt3 holds the wall-clock time of this run in milliseconds.
            pref.putLong("ttt3", System.currentTimeMillis());
            pref.putLong("SMS_C", l);
            // BACK_S is stored in kilobytes using integer division, so a 5,000,000-byte zip stores
            // 4882.
            pref.putLong("BACK_S", backupLength / 1024);
            pref.apply();
            try {
                jobSchedulerServiceForBackupDrive.stopSelf();
            } catch (Exception e2) {
                return;
            }

        } else {

            // Without storage permission, the notification opens this app's details screen in
            // system settings; the data URI is package: followed by the app's package name.
            Intent i = new Intent();
            PendingIntent pendingIntent;
            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            i.putExtra("setting", "open");
            i.addCategory("android.intent.category.DEFAULT");
            i.setData(Uri.parse(new StringBuilder("package:").append(jobSchedulerServiceForBackupDrive.getPackageName()).toString()));
            // NEW_TASK lets the activity start from a non-activity context. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
            // list.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The current time, cast to int, serves as the request code, so successive
            // notifications normally get separate PendingIntents.
            int requestID = (int) System.currentTimeMillis();


            pendingIntent = PendingIntent.getActivity(jobSchedulerServiceForBackupDrive, requestID, i, 0);
            NotificationManager notificationManager2 = (NotificationManager) jobSchedulerServiceForBackupDrive.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder;
            // On API 26 and later a notification needs a channel. Channel 5 is created on first
            // use with high importance and vibration, inside group 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "5";
                boolean createGroups = false;

                try {
                    if (notificationManager2.getNotificationChannel(channelId) == null) {


                        CharSequence name = "Permission alert";
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

                        mChannel.enableVibration(true);

                        // createNotificationChannel can throw while group 4 is not yet registered.
                        // That failure, or any other, sets createGroups so the groups are created
                        // and the channel is tried again.
                        try {
                            mChannel.setGroup("4");
                            notificationManager2.createNotificationChannel(mChannel);
                        } catch (Exception e) {
                            createGroups = true;
                        }
                    }
                } catch (Exception e) {
                    createGroups = true;
                }

                // The channel could not be set up directly: create the groups first, then the channel
                if (createGroups) {
                    // Registers groups 4 and 5. A failure here is ignored, and the channel attempt
                    // below still runs.
                    try {

                        notificationManager2 = (NotificationManager) jobSchedulerServiceForBackupDrive.getSystemService(Context.NOTIFICATION_SERVICE);
                        List<NotificationChannelGroup> channelGroups = new ArrayList<>();
                        NotificationChannelGroup group = new NotificationChannelGroup("4", "General");
                        channelGroups.add(group);
                        NotificationChannelGroup group1 = new NotificationChannelGroup("5", "Important");
                        channelGroups.add(group1);
                        notificationManager2.createNotificationChannelGroups(channelGroups);

                    } catch (Exception e2) {
                    }


                    // Checked again because the first attempt may have created the channel before
                    // something else threw.
                    if (notificationManager2.getNotificationChannel(channelId) == null) {
                        CharSequence name = "Permission alert";
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

                        mChannel.enableVibration(true);
                        mChannel.setGroup("4");
                        notificationManager2.createNotificationChannel(mChannel);

                    }
                }

                // Title and text ask for storage access, and tapping opens settings through the
                // PendingIntent above. setDefaults(2) is NotificationCompat.DEFAULT_VIBRATE.
                builder = new NotificationCompat.Builder(jobSchedulerServiceForBackupDrive, channelId);

                builder.setContentTitle(jobSchedulerServiceForBackupDrive.getString(R.string.need_storage));

                builder.setContentText((CharSequence) jobSchedulerServiceForBackupDrive.getString(R.string.enable_from_setting));

                builder.setColor(jobSchedulerServiceForBackupDrive.getResources().getColor(R.color.notification_accent_color));
                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setContentIntent(pendingIntent);

                builder.setAutoCancel(true);
                builder.setOngoing(true);
                builder.setDefaults(2);


            } else {

                // Below API 26, NotificationCompat ignores the channel id, so the same settings
                // apply without creating a channel.
                builder = new NotificationCompat.Builder(jobSchedulerServiceForBackupDrive, "5");

                builder.setContentTitle(jobSchedulerServiceForBackupDrive.getString(R.string.need_storage));

                builder.setContentText((CharSequence) jobSchedulerServiceForBackupDrive.getString(R.string.enable_from_setting));

                builder.setColor(jobSchedulerServiceForBackupDrive.getResources().getColor(R.color.notification_accent_color));
                builder.setSmallIcon(R.mipmap.combined_shape);
                builder.setContentIntent(pendingIntent);

                builder.setAutoCancel(true);
                builder.setOngoing(true);
                builder.setDefaults(2);


            }

            // Because the id is fixed, a later permission notification replaces this one instead
            // of stacking.
            notificationManager2.notify(369428, builder.build());
        }
    }

    /**
     * The restore job (501): finds the newest backup zip in the account's Drive app data and reads
     * it through downloadFile, whose listener unpacks it into Mezo_restore and starts BackUpServLog.
     * With no backup on Drive, com.NoBackup tells the screen, and nothing is wiped.
     */
    public static void runRestore(final JobSchedulerServiceForBackupDrive jobSchedulerServiceForBackupDrive) {
        setUpDrive(jobSchedulerServiceForBackupDrive);
        // driveHelper is non-null here because setUpDrive has just assigned it. The lookup
        // finishes later, so its listeners can run after runRestore returns.
        Task<com.google.api.services.drive.model.File> latest = jobSchedulerServiceForBackupDrive.driveHelper.latestFile();
        latest.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<com.google.api.services.drive.model.File>() {
            @Override
            public void onSuccess(com.google.api.services.drive.model.File backup) {
                if (backup == null) {
                    jobSchedulerServiceForBackupDrive.sendBroadcast(new Intent("com.NoBackup"));
                } else {
                    // getSize returns a Long, which downloadFile unboxes into its primitive size.
                    jobSchedulerServiceForBackupDrive.downloadFile(backup.getSize(), backup.getName());
                }
            }
        });
        // A failed lookup goes to FileReadFailureListener, and no com.NoBackup broadcast is sent.
        latest.addOnFailureListener(TaskExecutors.MAIN_THREAD, FileReadFailureListener.INSTANCE);
    }

    /**
     * These three helpers log Drive errors under the tag sdsd, with the exception attached.
     */
    public static void logFileCreateError(Exception ex) {
        Log.e("sdsd", "Couldn't create file.", ex);
    }

    public static void logRestUploadError(Exception ex) {
        Log.e("sdsd", "Unable to save file via REST.", ex);
    }

    public static void logFileReadError(Exception exception) {

        Log.e("sdsd", "Couldn't read file.", exception);
    }

    /**
     * Does nothing until setUpDrive has set driveHelper. The read result and the expected size go
     * to the listeners.
     */
    public void downloadFile(Long size, String filename) {
        // The Long is unboxed before the driveHelper check, so size must not be null even when no
        // read follows.
        long fileSize = size;
        if (this.driveHelper != null) {
            MessageUtils.logDebugConcat("Reading file ", filename, "dssd");
            DriveServiceHelper helper = this.driveHelper;
            // ReadFileCallable runs on the helper's executor. The success listener gets this
            // service, the file name and the expected size, and runs on the main thread.
            Task readTask = Tasks.call(helper.executor, new ReadFileCallable(helper, filename));
            FileReadSuccessListener successListener = new FileReadSuccessListener(this, filename, fileSize);
            Task readTaskImpl = readTask;
            readTaskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
            readTaskImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, FileReadFailureListener.INSTANCE);
        }
    }

    /**
     * Needs setUpDrive to have run, since driveHelper is used without a null check. localFile
     * carries the Drive file name first and the local path second, and the file is saved into
     * folderID as a zip.
     */
    public void uploadFile(String folderID, long filesize, Pair localFile) {
        String fileName = (String) localFile.first;
        String filePath = (String) localFile.second;
        Task saveTask = driveHelper.saveFile(folderID, fileName, filePath, "application/zip");
        FileSaveSuccessListener successListener = new FileSaveSuccessListener(this);
        Task saveTaskImpl = saveTask;
        saveTaskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        saveTaskImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, FileSaveFailureListener.INSTANCE);
    }

    /**
     * Writes data into Mezo_Bkup under the app's external files directory, replacing any earlier
     * file of that name. runBackup calls it with no content for an absent list, which leaves a
     * zero-length file. An IOException, such as from a missing folder, is printed and not
     * rethrown.
     */
    public void writeBackupFile(String filename, String data) {

        try {
            File path = getApplicationContext().getExternalFilesDir(null);

            File backupFile = new File(path + "/Mezo_Bkup", filename);
            FileWriter filewriter = new FileWriter(backupFile);
            filewriter.append(data);
            filewriter.flush();
            filewriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Only messages still waiting in the queue are removed; a job already running on the
        // handler thread keeps going. Returning true asks the scheduler to reschedule the stopped
        // job.
        messageHandler.removeMessages(jobParameters.getJobId());
        return true;
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages that are already due finish and drops later ones, after which
        // the handler thread exits.
        messageHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    /**
     * Shows the backed-up toast and clears the local staging folder. Entries one level down are
     * deleted before the folder, because File.delete removes a directory only when it is empty.
     */
    public void deleteBackupFiles(Void v) {

        Toast.makeText(getApplicationContext(), getString(R.string.backed_up_on), Toast.LENGTH_SHORT).show();
        File path = getApplicationContext().getExternalFilesDir(null);
        File bkupFolder = new File(path + "/Mezo_Bkup");
        if (bkupFolder.isDirectory()) {
            String[] children = bkupFolder.list();
            for (int i = 0; i < children.length; i++) {
                new File(bkupFolder, children[i]).delete();

            }
            bkupFolder.delete();
        }

    }

    /**
     * Packs each path into the zip at _zipFileName as a flat entry named after its last path
     * segment, so .../Mezo_Bkup/count.txt becomes count.txt. Entries follow array order, and every
     * path must exist for the zip to be kept.
     */
    public void zipFiles(String[] _files, String _zipFileName) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            int offset = 0;
            int bufferSize = 2048;
            String[] fileSuffix = _files;
            String zipFileName = _zipFileName;
            // The output file is created before any entry is added, so a failure after this line
            // deletes the partial zip and it is not uploaded.
            FileOutputStream dest = new FileOutputStream(zipFileName);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte[] data = new byte[bufferSize];

            for (int i = 0; i < fileSuffix.length; i++) {
                Log.d("add:", fileSuffix[i]);
                Log.v("Compress", "Adding: " + fileSuffix[i]);
                FileInputStream fi = new FileInputStream(fileSuffix[i]);
                origin = new BufferedInputStream(fi, 2018);

                ZipEntry entry = new ZipEntry(fileSuffix[i].substring(fileSuffix[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                // Each read asks for at most 2018 bytes into a 2048-byte array at offset 0, so it
                // always fits. A failed open or read skips the remaining entries, prints the
                // exception and deletes the zip.
                while ((count = origin.read(data, offset, 2018)) != -1) {
                    out.write(data, offset, count);
                }
                origin.close();
            }
            // Closing the ZipOutputStream writes the zip's central directory and closes the file
            // stream beneath it; before that, the archive is not readable.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Both streams are closed before the partial zip is deleted. origin may still refer to
            // an earlier entry's stream that is already closed, and closing it again has no
            // effect.
            closeQuietly(origin);
            closeQuietly(out);
            new File(_zipFileName).delete();
        }

    }

    /**
     * Closes c when present and ignores an IOException from close, so the cleanup in zipFiles'
     * catch block cannot throw from here.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

}
