/*
 * Restores text messages from a backup SQLite file into the system SMS provider and the app's own
 * message database, as queued background work. startRestore queues the job, and onHandleWork runs
 * the restore on a worker thread and waits for it to finish. For each backup row, the worker picks
 * the direction, date and address, skips rows already present and hands the rest to insertSms.
 * insertSms writes each message to the platform store first and then to the app tables. The
 * syncComplete field is shared between the loop and the code after it: a clean pass broadcasts
 * completion and calls resetAll, which wipes the app state and relaunches ActivityBlockVer99. If
 * the app is not the default SMS app, the loop stops early with a notification instead.
 */
package com.lanvalio.TestTabs;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.datamodel.action.ActionBase;
import app.datamodel.action.ActionStore;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.datamodel.data.ConversationListItemData;
import app.core.messaging.datamodel.data.MessageData;
import app.core.messaging.datamodel.data.ParticipantData;
import app.data.model.Reminder;
import app.core.messaging.util.TelephonyUtil;
import app.core.messaging.util.Assert;
import app.core.messaging.util.SyncTimes;
import app.core.messaging.util.TelephonyHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A JobIntentService, so the platform runs queued restore intents one after another off the main
 * thread.
 */
public class BackUpServLog extends JobIntentService{

    /**
     * Starts true. The not-default-SMS-app branch of the restore loop is the only place that sets
     * it to false, and nothing shown sets it back. It decides whether the com.Done broadcast and
     * resetAll happen after the loop.
     */
    public boolean syncComplete = true;

    /**
     * Queues the restore through JobIntentService with the fixed job id 9000. JobIntentService
     * requires every enqueue for this class to use that same id. The intent is passed through, but
     * onHandleWork does not read it.
     */
    public static void startRestore(final Context context,
                                    final Intent intent) {
        enqueueWork(context, BackUpServLog.class, 9000,intent);
    }
    /**
     * Tears down local state after a restore, in this order: cancel reminder alarms, clear sync,
     * name, consumption and billing prefs, reset tables and tell observers, delete the
     * bugle_new_db.db file, clear stored actions, reset the app holder, then relaunch. The
     * relaunch comes last so the new activity starts with everything already cleared.
     */
    public static void resetAll(BackUpServLog log){
        Context context = ((AppContext) AppHolder.instance).context;

        // Sync flags live in the service's own PREF_SYNC file. They are reset to "not synced"
        // further down.
        SharedPreferences sync_p = log.getSharedPreferences("PREF_SYNC", Context.MODE_PRIVATE);
        // cancel the reminder alarms
        try {
            BugleDatabaseOperations operations = new BugleDatabaseOperations();

            // Each reminder's alarm is found, not rebuilt. FLAG_NO_CREATE returns an existing
            // PendingIntent only when the request code and intent match the ones used when it was
            // scheduled, and returns null otherwise.
            ArrayList<Reminder> reminders = operations.getReminders();
            for (int g = 0; g < reminders.size(); g++){
                Reminder reminder = reminders.get(g);
                // The request code is the reminder id times 5, so reminder 7 looks up code 35.
                // This only finds the alarm if whoever scheduled it used the same formula.
                int req_code = reminder.id*5;
                Intent intent = new Intent(context, ANFUE_Action.class);
                intent.putExtra("label", reminder.type);
                intent.putExtra("tabel2_ID", reminder.id);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,req_code, intent,PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                // A null result means no such alarm is pending, so there is nothing to cancel for
                // that reminder. Any exception in the whole loop is swallowed, so the reset goes
                // on.
                if (pendingIntent != null) {
                    AlarmManager alarmManager = (AlarmManager) log.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                }


            }
        }
        catch (Exception e3){}
        SharedPreferences.Editor editor = sync_p.edit();
        // Sets sync_done to 0 and both sync flags to false, so a later start sees no completed
        // sync.
        editor.putInt("sync_done", 0);
        editor.putBoolean("syncs", false);
        editor.putBoolean("sync", false);
        editor.apply();

        SharedPreferences namesharedPreferences = context.getSharedPreferences("PCRN", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor namesharedPreferenceseditor = namesharedPreferences.edit();
        namesharedPreferenceseditor.putString("nrpcfli", "");
        namesharedPreferenceseditor.putString("nrpc", "");
        namesharedPreferenceseditor.apply();

        SharedPreferences sharedPreferencesCon = log.getSharedPreferences("ELECT", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editorcon = sharedPreferencesCon.edit();
        editorcon.putString("CONSU", "");
        editorcon.apply();

        BugleDatabaseOperations.resetTables();


        MessagingContentProvider.notifyMessagesChanged();
        MessagingContentProvider.notifyPartsChanged();


        SharedPreferences sharedpres = PreferenceManager.getDefaultSharedPreferences(log.getApplicationContext() );
        SharedPreferences.Editor editorxn = sharedpres.edit();
        editorxn.putInt("msgsto_s", 0);
        editorxn.putInt("msgs_BL", 0);
        editorxn.apply();

        SharedPreferences billing_preference = context.getSharedPreferences("Monthly_bill", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor sp_editor = billing_preference.edit();
        // Writing a null string through the editor removes the "month" key rather than storing a
        // value.
        sp_editor.putString("month",null);
        sp_editor.apply();

        //Database cleaner
        try {
            // The database file is deleted directly first. If it still exists afterwards,
            // Context.deleteDatabase is tried as a second way. Failures are ignored.
            File file = log.getDatabasePath("bugle_new_db.db");
            if (file.exists()){
                file.getCanonicalFile().delete();
                if (file.exists()){
                    log.getApplicationContext().deleteDatabase(file.getName());
                }
            }
        }
        catch (Exception e2){}


        ActionStore.clear();

        AppHolder.instance.reset();

        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK drops
        // any activities already in that task, so the user lands on a fresh screen.
        Intent intenta = new Intent(context, ActivityBlockVer99.class);
        intenta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        log.startActivity(intenta);
    }



    /**
     * Runs on the JobIntentService worker thread, but the restore runs on an extra thread that
     * this method joins. An interrupt while waiting is swallowed, and the method just returns.
     */
    @Override
    public void onHandleWork(Intent intent) {

        // The restore runs off the main thread. insertSms asserts that it is not on the main
        // thread, and it does database and provider work for every row. onHandleWork waits for
        // it, so the job is not finished before the restore is.
        Thread t = new Thread(new Runnable() {
            public void run() {

                SQLiteDatabase database_restores = null;
                Cursor cursor1 = null;
                try {
                    // When external storage reports "mounted", the app-specific external files
                    // directory is used; otherwise the top-level external storage directory is
                    // used. The backup database path is resolved under that directory.
                    File file_sd = "mounted".equals(Environment.getExternalStorageState())
                            ? ((AppContext) AppHolder.instance).context.getExternalFilesDir(null)
                            : Environment.getExternalStorageDirectory();

                    // Opened read-write, since no read-only flag is passed. A missing or
                    // unreadable file throws into the outer catch, which closes what is open and
                    // broadcasts com.Error.
                    database_restores = SQLiteDatabase.openDatabase(new File(file_sd, "/Mezo_restore/bugle_db.db").getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

                    cursor1 = database_restores.query("messages", null, null,
                            null, null, null, null);
                    cursor1.getColumnCount();

                    // The total row count is saved as RES_SMS_C in backup_time before the loop
                    // starts. The per-row com.SMSRES broadcast then carries the running count, for
                    // example 3 of 120.
                    int rows = cursor1.getCount();
                    SharedPreferences sharedPreferences_r = getSharedPreferences("backup_time",
                            Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor_r = sharedPreferences_r.edit();
                    editor_r.putLong("RES_SMS_C", rows);
                    editor_r.apply();

                    Log.d("dsjhhjd", "4-* " + rows);
                    String text = "";
                    String timestamp = "";

                    int all_c = 0;
                    // One pass per backup row: report progress, read the first part's text and
                    // timestamp, skip duplicates, choose the date and direction, fill a blank
                    // address, then insert. An exception outside the inner try blocks aborts the
                    // whole restore through the outer catch.
                    while (cursor1.moveToNext()) {

                        all_c = all_c + 1;

                        Intent Progress_R_Intent = new Intent("com.SMSRES");
                        Progress_R_Intent.putExtra("SMS_R", all_c);
                        sendBroadcast(Progress_R_Intent);

                        // update the progress notification
                        Intent Service_obj = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);

                        Service_obj.putExtra("head", "" + ((AppContext) AppHolder.instance).context.getString(R.string.restoring_sms_from));
                        Service_obj.putExtra("subtext", all_c + " " + ((AppContext) AppHolder.instance).context.getString(R.string.sms_restored));

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            ((AppContext) AppHolder.instance).context.startForegroundService(Service_obj);
                        } else {
                            ((AppContext) AppHolder.instance).context.startService(Service_obj);
                        }


                        Log.d("dsjhhjd", "-------------------" + all_c);
                        MessageData message = new MessageData();
                        // Binding the backup row gives the conversation and message ids used to
                        // find that message's part.
                        message.bind(cursor1);
                        String use_conversation_id = message.conversationId;
                        String message_id = message.messageId;

                        String columns[] = {"text", "timestamp"};
                        String selection = "conversation_id=? AND message_id=? ";

                        String[] selectionArgs = {use_conversation_id, message_id};
                        text = "";
                        timestamp = "";
                        // Only the first matching part is used. If no part matches, text and
                        // timestamp stay as empty strings for this row.
                        Cursor cursor = database_restores.query("parts", columns, selection,
                                selectionArgs, null, null, null);
                        if (cursor.moveToNext()) {
                            text = cursor.getString(0);
                            timestamp = cursor.getString(1);
                        }
                        cursor.close();

                        DatabaseHandle dbs = ActionBase.getInstance().getDatabase();
                        // The part timestamp is matched against received_timestamp and
                        // retry_start_timestamp in the live messages table. A row already there is
                        // treated as restored and skipped.
                        String check_msg[] = {timestamp, timestamp, timestamp};

                        Cursor cursorcheck = dbs.query("messages", null, "received_timestamp=? OR received_timestamp=? OR retry_start_timestamp=? ",
                                check_msg, null, null, null);


                        // skip messages that are already in the db
                        if (!cursorcheck.moveToFirst()) {

                            Log.d("dsjhhjd", "1-* " + text + " -- " + text);
                            // A null part text skips the row. An empty string, from a row with no
                            // part, still goes on.
                            if (text != null) {

                                String address = cursor1.getString(cursor1.getColumnIndex("address"));
                                String message_status = cursor1.getString(cursor1.getColumnIndex("message_status"));
                                String dat;
                                boolean sms_f = true;
                                try {
                                    int test_status = Integer.parseInt(message_status);
                                    // A numeric status of 10 or more is treated as received, read
                                    // from received_timestamp, and inserted to the inbox (sms_f
                                    // false). A status below 10 is treated as sent. For example,
                                    // "12" goes inbox and "2" goes sent.
                                    if (test_status >= 10) {
                                        //pure receive message
                                        dat = cursor1.getString(cursor1.getColumnIndex("received_timestamp"));

                                        Log.d("sddsdsdas", "date2 " + dat);
                                        long time_t = Long.parseLong(dat);
                                        long time_current = System.currentTimeMillis();
                                        // A received time later than now is replaced by the part
                                        // timestamp.
                                        if (time_t > time_current) {

                                            dat = timestamp;

                                        }

                                        sms_f = false;
                                    } else {
                                        //sent message
                                        dat = cursor1.getString(cursor1.getColumnIndex("sent_timestamp"));
                                        try {
                                            // A sent time of "0" falls back to received_timestamp.
                                            // A null sent time throws here and lands in the catch
                                            // below, which also reads received_timestamp; that
                                            // catch leaves sms_f true.
                                            if (dat.equals("0")) {
                                                dat = cursor1.getString(cursor1.getColumnIndex("received_timestamp"));
                                            }
                                            long time_t = Long.parseLong(dat);
                                            long time_current = System.currentTimeMillis();
                                            if (time_t > time_current) {

                                                dat = timestamp;

                                            }
                                            Log.d("sddsdsdas", "date1 " + dat);
                                            sms_f = true;
                                        } catch (Exception bu) {
                                            dat = cursor1.getString(cursor1.getColumnIndex("received_timestamp"));
                                            long time_t = Long.parseLong(dat);
                                            long time_current = System.currentTimeMillis();
                                            if (time_t > time_current) {

                                                dat = timestamp;

                                            }

                                            Log.d("sddsdsdas", "date3 " + dat);
                                        }
                                    }
                                } catch (Exception inpl) {
                                    // A non-numeric status also ends up here and is restored as
                                    // received. If received_timestamp cannot be parsed in this
                                    // fallback, the exception leaves the loop and ends the whole
                                    // restore with com.Error.
                                    sms_f = false;
                                    dat = cursor1.getString(cursor1.getColumnIndex("received_timestamp"));
                                    long time_t = Long.parseLong(dat);
                                    long time_current = System.currentTimeMillis();
                                    if (time_t > time_current) {

                                        dat = timestamp;

                                    }
                                    Log.d("sddsdsdas", "date3 " + dat);
                                }

                                // A date of "0" left over after the fallbacks becomes the current
                                // time, so insertSms always gets a parseable, non-zero value.
                                if (dat.equals("0")) {
                                    dat = String.valueOf(System.currentTimeMillis());
                                }


                                String blocked_status = cursor1.getString(cursor1.getColumnIndex("blocked_status"));
                                String read = cursor1.getString(cursor1.getColumnIndex("read"));

                                boolean seeen = false;
                                boolean read_b = false;

                                cursor1.getString(cursor1.getColumnIndex("seen"));
                                String sms_message_uri = cursor1.getString(cursor1.getColumnIndex("sms_message_uri"));

                                Log.d("sddsdsdas", address + "--" + message_status + "--" + text);


                                // Read and seen both follow the read column. A value of 1 sets
                                // both; any other number leaves both false. A non-numeric value
                                // throws out of the loop.
                                if (Integer.parseInt(read) == 1) {
                                    read_b = true;
                                    seeen = true;
                                }

                                try {
                                    // A blank address is replaced by the first
                                    // participant_normalized_destination stored for that
                                    // conversation in the backup. If there is none, it stays
                                    // blank, and insertSms then uses the unknown-sender
                                    // destination. Errors are only logged.
                                    if (address.equals("")) {
                                        // the address can be blank, take it from the conversation senders
                                        String columns_address[] = {"participant_normalized_destination"};

                                        String[] selectionArgs_address = {use_conversation_id};

                                        Cursor cursor_new_address = database_restores.query("conversation_senders", columns_address, "conversation_id=? ",
                                                selectionArgs_address, null, null, null);
                                        if (cursor_new_address.moveToNext()) {
                                            address = cursor_new_address.getString(0);
                                            Log.d("sddsdsdas", "new " + address + "--");
                                        }
                                        cursor_new_address.close();

                                    }
                                }
                                catch (Exception collect_address){
                                    collect_address.printStackTrace();
                                    Log.d("dsjdsjhjdfjh","1-- "+collect_address.getMessage());
                                }


                                try {
                                    // Writing to the SMS provider needs the default SMS app role.
                                    // Without it, the row is not inserted and the else branch
                                    // stops the whole loop.
                                    if (TelephonyHelper.getInstance().isDefaultSmsApp()) {
                                        int blocked_status_int = Integer.parseInt(blocked_status);
                                        Uri.parse(sms_message_uri);

                                        // An exception thrown from insertSms for this row, for
                                        // example an unparseable date or blocked status, is
                                        // swallowed by the catch below, and the loop goes on to
                                        // the next row.
                                        insertSms(address, text, dat, blocked_status_int, read_b, seeen, sms_f, message_status);

                                    } else {

                                        // Clearing syncComplete here suppresses the com.Done
                                        // broadcast and resetAll after the loop. The notification
                                        // is still stopped, the restore folder is still deleted
                                        // and observers are still notified.
                                        syncComplete = false;
                                        Intent new_intent = new Intent(getApplicationContext(), ActivityBlockVer99.class);
                                        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 3669,
                                                new_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                        NotificationManager notification_b = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        NotificationCompat.Builder mBuilder;

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                            String CHANNEL_ID = "5";// The id of the channel.
                                            String CHANNEL_ID_GROUP = "4";// The id of the group.
                                            CharSequence name_channel = "Permission alert";
                                            boolean channel_ready = false;

                                            // The channel is created only if it is missing. If
                                            // that throws, the fallback below registers both
                                            // channel groups and then tries creating the channel
                                            // again.
                                            try {
                                                NotificationChannel notificationChannel = notification_b.getNotificationChannel(CHANNEL_ID);
                                                if (notificationChannel == null) {
                                                    NotificationChannel mChanne_cc = new NotificationChannel(CHANNEL_ID, name_channel, NotificationManager.IMPORTANCE_HIGH);
                                                    mChanne_cc.enableVibration(true);

                                                    mChanne_cc.setGroup(CHANNEL_ID_GROUP);
                                                    notification_b.createNotificationChannel(mChanne_cc);
                                                }
                                                channel_ready = true;
                                            } catch (Exception u) {
                                            }

                                            if (!channel_ready) {
                                                try {
                                                    notification_b = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                    ArrayList<NotificationChannelGroup> channelGroup = new ArrayList<>();

                                                    channelGroup.add(new NotificationChannelGroup(CHANNEL_ID_GROUP, "General"));
                                                    channelGroup.add(new NotificationChannelGroup(CHANNEL_ID, "Important"));

                                                    notification_b.createNotificationChannelGroups(channelGroup);
                                                } catch (Exception hj2) {
                                                }

                                                if (notification_b.getNotificationChannel(CHANNEL_ID) == null) {
                                                    NotificationChannel mChanne_cc = new NotificationChannel(CHANNEL_ID, name_channel, NotificationManager.IMPORTANCE_HIGH);
                                                    mChanne_cc.enableVibration(true);

                                                    mChanne_cc.setGroup(CHANNEL_ID_GROUP);
                                                    notification_b.createNotificationChannel(mChanne_cc);
                                                }
                                            }

                                        }

                                        // The channel id literal "5" must match CHANNEL_ID above.
                                        // Before Android O, the channel id has no effect.
                                        mBuilder = new NotificationCompat.Builder(BackUpServLog.this, "5");
                                        mBuilder.setContentTitle(getString(R.string.set_default_sms));
                                        mBuilder.setContentText((CharSequence) getString(R.string.requires_default_sms_app));
                                        mBuilder.setColor(getResources().getColor(R.color.notification_accent_color));
                                        mBuilder.setSmallIcon(R.mipmap.combined_shape);
                                        mBuilder.setContentIntent(contentIntent);
                                        // Dismiss on click
                                        mBuilder.setAutoCancel(true);
                                        // Ongoing
                                        mBuilder.setOngoing(true);
                                        mBuilder.setDefaults(2);

                                        // The alert is posted under the fixed id 347252, so a
                                        // repeated restore replaces the existing alert rather than
                                        // adding another. com.Error tells listeners the restore
                                        // stopped.
                                        notification_b.notify(347252, mBuilder.build());
                                        Intent noti = new Intent("com.Error");
                                        sendBroadcast(noti);


                                        //not default break
                                        cursorcheck.close();
                                        // cursorcheck is closed just above because the break skips
                                        // the close at the end of the loop body.
                                        break;
                                    }
                                }
                                catch (Exception gf){}

                            }

                        }

                        cursorcheck.close();
                    }

                    cursor1.close();
                    database_restores.close();


                    // From Android O on, the progress service is stopped only when a notification
                    // with id 9991 is still active. If that lookup throws, or on older versions,
                    // it is stopped unconditionally.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            NotificationManager nMgr = (NotificationManager) ((AppContext) AppHolder.instance).context.getSystemService(Context.NOTIFICATION_SERVICE);
                            StatusBarNotification[] notifications = nMgr.getActiveNotifications();
                            for (StatusBarNotification not : notifications) {
                                if (not.getId() == 9991) {
                                    Intent service_intent = new Intent(BackUpServLog.this, NotifyPersNoti.class);
                                    stopService(service_intent);
                                }
                            }
                        } catch (Exception si) {
                            Intent service_intent = new Intent(BackUpServLog.this, NotifyPersNoti.class);
                            stopService(service_intent);
                        }
                    } else {
                        Intent service_intent = new Intent(BackUpServLog.this, NotifyPersNoti.class);
                        stopService(service_intent);
                    }

                    if (syncComplete){
                        Intent noti = new Intent("com.Done");
                        sendBroadcast(noti);
                    }

                    // resetAll runs after a full restore only, not after the not-default break. It cancels
                    // reminder alarms, clears stored prefs, deletes bugle_new_db.db, resets app
                    // state and relaunches ActivityBlockVer99.
                    if (syncComplete) resetAll(BackUpServLog.this);

                    // Conversation, participant, message and part observers are notified after the
                    // loop rather than only per row.
                    MessagingContentProvider.notifyConversationListChanged();
                    MessagingContentProvider.notifyParticipantsChanged();


                    MessagingContentProvider.notifyMessagesChanged();
                    MessagingContentProvider.notifyPartsChanged();


                    // Only the restore folder under the app-specific external files directory is
                    // emptied and removed. Its files are deleted first because File.delete does
                    // not remove a non-empty directory.
                    File folder_m = new File(((AppContext) AppHolder.instance).context.getExternalFilesDir(null) + "/Mezo_restore");
                    if (folder_m.isDirectory()) {
                        String[] children = folder_m.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(folder_m, children[i]).delete();

                        }

                        folder_m.delete();
                    }


                } catch (Exception qio) {
                    qio.printStackTrace();
                    if (cursor1 != null && !cursor1.isClosed()) cursor1.close();
                    if (database_restores != null && database_restores.isOpen()) database_restores.close();
                    Log.d("sddsdsdas","Error- "+qio.getMessage());
                    Intent noti = new Intent("com.Error");
                    sendBroadcast(noti);
                }
            }
        });

        // join keeps onHandleWork blocked until the restore thread ends, so the job is not
        // reported finished early.
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
        }

    }

    /**
     * Inserts one restored message in two stores. First it writes to the system SMS provider, the
     * inbox when istext is false and the sent box when it is true. Then it inserts into the app
     * database, inside a transaction, under a conversation that is found or created. Must run off
     * the main thread; the Assert calls check this. A non-numeric date throws
     * NumberFormatException to the caller.
     */
    public void insertSms(String address, String body, String date, int blocked,
                          boolean read, boolean seeen, boolean istext, String status) {

        Context context = ((AppContext) AppHolder.instance).context;

        ContentValues values = MessageUtils.buildContentValues("body", body, "date", date);
        values.put("address", address);
        values.put("seen", seeen);

        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        Integer superSubscriptionId = -1;

        // drop a two letter sender prefix such as "AB-"
        String destination;
        // A literal "$-" is rewritten to "S-". Then a leading two-letter prefix with a hyphen, in
        // any case, is matched. For example, "AB-BANK" gives the prefix "AB-".
        String formatted = address.replaceAll("\\$-", "S-");
        Matcher matcher = Pattern.compile("(?i)^[a-zA-Z]{2}-").matcher(formatted);
        if (matcher.find()) {
            destination = matcher.group();
        } else {
            destination = "";
        }

        // The matched prefix is removed, so "AB-BANK" becomes "BANK". When nothing matched, the
        // empty pattern matches at position 0 and replaces nothing, so the address is unchanged.
        destination = formatted.replaceFirst(destination, "");
        // An address that is empty after stripping is stored under the placeholder destination
        // string, both as the participant destination and in the provider values.
        if (TextUtils.isEmpty(destination)) {
            ParticipantData.getUnknownSenderDestination();
            destination = "ʼUNKNOWN_SENDER!ʼ";
            values.put("address", "ʼUNKNOWN_SENDER!ʼ");
        }
        ParticipantData sender = ParticipantData.getFromDestination(destination, superSubscriptionId.intValue());

        // A comma-separated destination means several recipients. The sender's display and send
        // destinations are set to the whole list, and a fixed contact id is assigned.
        if (destination.contains(",")) {
            sender.displayDestination = destination;
            sender.sendDestination = destination;
            sender.contactId = 55555555L;
        }

        long dateMillis = Long.parseLong(date);
        ArrayList<String> recipients = new ArrayList<>();
        // The raw address, not the stripped destination, is split on commas to get or create the
        // platform thread id. For example, "111,222" yields two recipients and one shared thread.
        for (String address_re : address.split(",")) {
            recipients.add(address_re);
        }
        long threadId = TelephonyUtil.getOrCreateThreadId(((AppContext) AppHolder.instance).context, recipients);

        values.put("thread_id", threadId);

        // The message counts as blocked if the app already blocks this normalized destination, or
        // if the backup's blocked status is 1 or 5.
        boolean isBlocked = BugleDatabaseOperations.isBlockedDestination(db, sender.normalizedDestination);
        if (!isBlocked && (blocked == 1 || blocked == 5)) {
            isBlocked = true;
        }

        Assert.checkNotMainThread();
        ArrayList<ParticipantData> recipients_m = new ArrayList<>(1);
        recipients_m.add(sender);

        Assert.checkNotMainThread();

        ParticipantData otherParticipantData = recipients_m.get(0);
        int recipientCount = recipients_m.size();

        // A comma in the normalized destination forces the group path. The conversation is then
        // found by thread id instead of by the single destination.
        if (otherParticipantData.normalizedDestination.contains(",")) {
            recipientCount = 2;
        }

        String conversationId;
        if (recipientCount == 1) {
            conversationId = BugleDatabaseOperations.getConversationIdForDestination(db,
                    recipients_m.get(0).normalizedDestination);
        } else {
            conversationId = BugleDatabaseOperations.getConversationIdForThread(db, threadId);
        }

        // With no existing conversation, one is created together with the self participant in a
        // single transaction. If a conversation exists but its thread is not mapped to it yet, the
        // mapping is added.
        if (conversationId == null) {
            String conversationSenders = ConversationListItemData.buildConversationName(recipients_m);
            ParticipantData selfParticipant = ParticipantData.getSelfParticipant(-1);
            db.beginTransaction();
            try {
                String selfParticipantId = BugleDatabaseOperations.getOrCreateParticipant(db,
                        selfParticipant, selfParticipant.subId);
                conversationId = BugleDatabaseOperations.createConversation(db, threadId, conversationSenders,
                        selfParticipantId, recipients_m, isBlocked, false, false, null);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else if (BugleDatabaseOperations.getConversationIdForThread(db, threadId) == null) {
            BugleDatabaseOperations.addThreadMapping(db, threadId, conversationId);
        }

        ActionBase.getInstance().touchConversation(conversationId);
        boolean boolean2 = ActionBase.getInstance().isConversationVisible(conversationId);


        // True when the message is read, its conversation is currently visible, or it is blocked.
        // The value is passed into the stored message.
        boolean showNotification = (read || boolean2 || isBlocked);

        values.put("read", read ? 1 : 0);


        Uri insertedUri;

        // Received messages go straight into the inbox with the values built above. Sent messages
        // are written through TelephonyUtil with the sent box URI, the thread id and the parsed
        // date.
        if (!istext) {

            values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
            insertedUri = context.getContentResolver()
                    .insert(Telephony.Sms.Inbox.CONTENT_URI, values);

        } else {
            values.put(Telephony.Sms.DATE_SENT, date);
            values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
            insertedUri = TelephonyUtil.addMessageToUri(getApplicationContext(), Telephony.Sms.Sent.CONTENT_URI, superSubscriptionId.intValue(), address, body,
                    Long.parseLong(date), 0, Telephony.Sms.MESSAGE_TYPE_SENT, threadId);
        }

        long sender_timestamp;
        try {
            sender_timestamp = Long.parseLong(date);
        } catch (Exception g) {
            sender_timestamp = Long.parseLong(date);
        }

        ParticipantData selfParticipant = ParticipantData.getSelfParticipant(superSubscriptionId.intValue());
        final Integer pt = 0;
        if (pt != null && pt.intValue() == 1) {
            TextUtils.isEmpty("");
        }

        // Participants, the message row and the conversation metadata are written in one
        // transaction, so a failure rolls back this message's app-side rows. The provider insert
        // above is not part of this transaction.
        db.beginTransaction();
        try {
            String senderId = BugleDatabaseOperations.getOrCreateParticipant(db, sender, sender.subId);
            String selfId = BugleDatabaseOperations.getOrCreateParticipant(db, selfParticipant, selfParticipant.subId);
            MessageData message;
            if (!istext) {
                message = MessageData.createReceivedSms(insertedUri, conversationId, senderId, selfId, body, "",
                        sender_timestamp, dateMillis, showNotification, read, isBlocked, address);
            } else {
                message = MessageData.createSentSms(String.valueOf(insertedUri), senderId, selfId, conversationId,
                        Integer.parseInt(status), showNotification, read, sender_timestamp, sender_timestamp, body,
                        isBlocked, address);
            }

            BugleDatabaseOperations.insertMessage(db, message);

            // Blocked messages update the blocked-conversation metadata and refresh instead of the
            // normal ones. This keeps them apart from the regular conversation list data.
            if (!isBlocked) {
                BugleDatabaseOperations.updateConversationMetadata(db, conversationId,
                        message.messageId, message.receivedTimestamp, isBlocked, "", true);
                BugleDatabaseOperations.refreshConversation(db, conversationId, true, false);
            } else {
                BugleDatabaseOperations.updateBlockedConversationMetadata(db, conversationId,
                        message.messageId, message.receivedTimestamp, isBlocked, "", true);
                BugleDatabaseOperations.refreshBlockedConversation(db, conversationId, true, false);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


        // Observers of this conversation, its messages and all messages are told to reload after
        // the commit.
        MessagingContentProvider.notifyConversationChanged(conversationId);
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyMessagesChanged();

        // Both the last sync time and the last full sync time are set to now after every inserted
        // message.
        SyncTimes p = SyncTimes.getInstance();
        p.putLong("last_sync_time_millis", System.currentTimeMillis());
        p.putLong("last_full_sync_time_millis", System.currentTimeMillis());

    }



}
