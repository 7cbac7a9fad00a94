/*
 * Records each blocked SMS handed to this service as an Intent with an "address" extra. It appends
 * the sender to a private list file and bumps total, daily and weekly counters kept as decimal
 * text in small app-private files. Then, depending on the notify_select preference, it either
 * posts a summary notification or arms an evening alarm. It also arms log-deletion and backup
 * alarms when they are enabled and not already pending, starts registration work when a network is
 * connected, and walks a ladder of total-count thresholds that set in-app rating flags or schedule
 * a JobScheduler job. The static helpers readFile, fileExists and isPremium, together with
 * saveCounterDate, supply the file and state checks; callers reach onHandleWork by passing work to
 * scheduleWork.
 */
package com.lanvalio.messaging.sl;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.util.MessageUtils;

import com.lanvalio.R;
import com.lanvalio.TestTabs.AutoDe;
import com.lanvalio.TestTabs.BackupAlarm;
import com.lanvalio.messaging.receiver.NotifAlarmReceiver;
import com.lanvalio.messaging.ui.RegistrationService;
import com.lanvalio.messaging.ui.conversationlist.ArchivedConversationListActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * JobIntentService subclass: the library hands each enqueued Intent to onHandleWork one at a time
 * on its own background thread, so the file counters below are never updated by two work items of
 * this service at once.
 */
public class Ba extends JobIntentService {
    /**
     * Set only inside the rating steps that schedule a job, and used right after being fetched
     * there.
     */
    public JobScheduler jobScheduler;
    @Override
    public void onHandleWork(Intent intent){
        // Extras are read without a null check, and the raw address is dereferenced further down,
        // so work enqueued without an "address" extra ends with an exception before anything is
        // written.
        Bundle extras = intent.getExtras();
        final String address = extras.getString("address");
        final String message = extras.getString("message");
        final int reason = extras.getInt("reason");
        final int personal = extras.getInt("personal");


        // The work runs on the calling worker thread, so the job ends only after it finishes.
        Thread workerThread = new Thread() {
            public void run() {

                ML pnf = new ML(Ba.this);
                String addressNew = pnf.format(address);

                // Keeps the raw address when the value from format is empty or the raw address
                // does not begin with '+'. For example, "5551234" is stored exactly as received.
                if (addressNew.equals("") || address.startsWith("+") == false ) addressNew = address;
                // Semicolons end a record and commas split its two fields in blockedsms.txt, so
                // both are blanked out of each stored number. For example, "+1,555;9" becomes "+1
                // 555 9".
                addressNew = addressNew.replace(';',' ');
                addressNew = addressNew.replace(',',' ');


                String origNum = address.replace(';',' ');
                origNum = origNum.replace(',',' ');
                // One record is assembled from these four pieces in order: cleaned number, comma,
                // cleaned raw number, semicolon, for example "+15551234,+15551234;".
                String newEntry = MessageUtils.concatFour(addressNew,",",origNum,";");


                try  {
                    // Appends once the file exists so earlier records are kept, and creates it
                    // privately on the first block. A failed write is swallowed, so the counters
                    // below still advance.
                    FileOutputStream fOut = fileExists(Ba.this, "blockedsms.txt") ? Ba.this.openFileOutput("blockedsms.txt", Context.MODE_APPEND) : Ba.this.openFileOutput("blockedsms.txt", Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);

                    osw.write(newEntry);
                    osw.flush();
                    osw.close();
                } catch (IOException ignored) {
                }


                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
                String time = sdf.format(new Date());


                Long resultdate = System.currentTimeMillis();
                String utimestamp = String.valueOf(resultdate);


                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( Ba.this );
                // readFile returns "" for a missing or unreadable file, so an empty counterdate
                // means no day marker has been stored yet.
                String counterdate = readFile(Ba.this, "counterdate.txt");
                String newinstallprefs = readFile(Ba.this, "newinstalldate.txt");
                String trialflag = readFile(Ba.this, "trialflag.txt");
                Long currtime = System.currentTimeMillis();

                // Daily reset: whole days since the stored marker are computed, and any non-zero
                // result zeroes dailycount.txt and stores a fresh marker. Example: marker today
                // 00:01, now tomorrow 09:00 gives a diff of about 32h59m, so days is 1 and the
                // reset runs. At 23:00 today the diff is under 24h, so days is 0.
                if (counterdate.equals("") == false) {
                    long cdate;
                    try {
                        cdate = Long.parseLong(counterdate);
                    }
                    catch (Exception e) {
                        // An unparsable marker is treated as now, which gives zero days, so
                        // neither the reset nor a new marker happens on this pass.
                        cdate = System.currentTimeMillis();
                    }
                    long diff = currtime - cdate;
                    // 24*60*60*1000 is 86,400,000, which fits in int. The long division truncates
                    // toward zero.
                    long days = diff / (24 * 60 * 60 * 1000);

                    // Because division truncates, a clock moved back by less than a day gives 0
                    // and no reset. A move back of a full day or more gives a negative count and
                    // does reset.
                    if (days > 0 || days < 0) {
                        try  {
                            FileOutputStream fOut = Ba.this.openFileOutput("dailycount.txt", Context.MODE_PRIVATE);
                            OutputStreamWriter osw = new OutputStreamWriter(fOut);
                            osw.write("0");
                            osw.flush();
                            osw.close();
                        } catch (IOException ignored) {
                        }
                        saveCounterDate();
                    }
                }
                else {
                    // With no marker yet, only the marker is written; dailycount.txt is left as it
                    // is and gets incremented below.
                    saveCounterDate();
                }

                // Premium installs count blocks since purchase in afterpaidcount.txt, but only
                // while paidinstallnotif.txt is absent. They also store v_3_0_flag = 3 on every
                // block.
                if (isPremium(Ba.this) == true ) {
                    try {
                        if (fileExists(Ba.this, "paidinstallnotif.txt") == false) {
                            String paidcount = readFile(Ba.this, "afterpaidcount.txt");

                            if (paidcount.equals("") == false ) {

                                // Non-numeric content makes parseInt throw. The outer catch
                                // swallows it and leaves the stored count unchanged.
                                int pcount = Integer.parseInt(paidcount);
                                pcount++;
                                String afterpaidcount = "" + pcount;
                                try  {
                                    FileOutputStream fOut = Ba.this.openFileOutput("afterpaidcount.txt", Context.MODE_PRIVATE);
                                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                                    osw.write(afterpaidcount);
                                    osw.flush();
                                    osw.close();
                                } catch (IOException ignored) {
                                }
                            }
                            else {
                                // A missing or empty count file starts at 1 for this block.
                                try  {
                                    FileOutputStream fOut = Ba.this.openFileOutput("afterpaidcount.txt", Context.MODE_PRIVATE);
                                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                                    osw.write("1");
                                    osw.flush();
                                    osw.close();
                                } catch (IOException ignored) {
                                }

                            }
                        }
                    }
                    catch (Exception e) {
                    }

                    // commit writes synchronously, which is acceptable here because this runs on
                    // the work thread.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("v_3_0_flag", 3);
                    editor.commit();
                }


                // All three counters start at 0 when their file is missing, so the first block
                // stores "1". num, the total after increment, also drives the rating ladder at the
                // end.
                int num = 0;
                int trialnum = 0;
                int weeklynum = 0;
                String total;
                String trialtotal;
                String weeklycount = "";
                // readFile does not throw, but parseInt can. If count.txt holds "abc", parsing
                // stops there: num and trialnum both stay 0 and are written back as "1", replacing
                // the daily value too.
                try {
                    total = readFile(Ba.this, "count.txt");
                    trialtotal = readFile(Ba.this, "dailycount.txt");
                    weeklycount = readFile(Ba.this, "weeklycount.txt");
                    if (total.equals("") == false) {
                        num = Integer.parseInt(total);
                    }
                    if (trialtotal.equals("")  == false) {
                        trialnum = Integer.parseInt(trialtotal);
                    }
                } catch (Exception e) {
                    // a failed read of the totals also resets the weekly count
                    weeklycount = "";
                }
                // A bad weekly value leaves weeklynum at 0, so the weekly count restarts at 1.
                try {
                    if (weeklycount.equals("") == false) {
                        weeklynum = Integer.parseInt(weeklycount);
                    }
                } catch (Exception e) {
                }
                num++;
                trialnum++;
                weeklynum++;

                total = MessageUtils.concatStringInt("", num);
                trialtotal = MessageUtils.concatStringInt("", trialnum);
                weeklycount = MessageUtils.concatStringInt("", weeklynum);
                // Each counter file is fully replaced with the incremented decimal text. A failed
                // write leaves the old value for the next block.
                try  {
                    FileOutputStream fOut = Ba.this.openFileOutput("count.txt", Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(total);
                    osw.flush();
                    osw.close();
                } catch (IOException ignored) {
                }
                try  {
                    FileOutputStream fOut = Ba.this.openFileOutput("dailycount.txt", Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(trialtotal);
                    osw.flush();
                    osw.close();
                } catch (IOException ignored) {
                }
                try  {
                    FileOutputStream fOut = Ba.this.openFileOutput("weeklycount.txt", Context.MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.write(weeklycount);
                    osw.flush();
                    osw.close();
                } catch (IOException ignored) {
                }

                // notify_select picks the follow-up: 0 posts the summary notification now, and 1
                // arms the 21:00 alarm. Any other value does neither.
                int notif_select =  0;

                prefs = PreferenceManager.getDefaultSharedPreferences(Ba.this);
                boolean notifications = prefs.getBoolean("SMSNotification", true);
                notif_select = prefs.getInt( "notify_select" , 0 );


                if ( notif_select == 0 ) {

                    int count = 0;
                    // Rereads the daily file rather than using trialnum, so the title shows what
                    // was stored. If that write failed, this is the older stored value, or 0 when
                    // the content is missing or not numeric.
                    String s = readFile(Ba.this, "dailycount.txt");
                    try {
                        count = 0;
                        if (s.equals("")==false) {
                            count = Integer.parseInt(s);
                        }
                    } catch (Exception e) {
                    }
                    s = "" + count;

                    String Text = getString(R.string.sms_blocked);
                    long when = System.currentTimeMillis();
                    Context context = getApplicationContext();

                    // Title is the count, a space, then the sms_blocked string, for example "7 "
                    // followed by that text.
                    String contentTitle = MessageUtils.buildTwo(s," ").append(getString(R.string.sms_blocked)).toString();

                    Intent notifIntent;
                    String trialFlagsms = readFile(Ba.this, "trialflag.txt");
                    // Tap target: a non-premium install whose trialflag.txt is anything but "0" (a
                    // missing file counts, since it reads as "") opens the archived conversation
                    // list. Otherwise a non-empty setpassword routes to the password activity, and
                    // without one the archived list opens. Example: premium with password "1234"
                    // leads to the password activity.
                    if ( isPremium(Ba.this) == false && trialFlagsms.equals("0") == false) {
                        notifIntent = new Intent (Ba.this, ArchivedConversationListActivity.class);
                        notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    else {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Ba.this);
                        String password = preferences.getString("setpassword", "");
                        if (password.equals("") == false) {
                            // The password activity is addressed by class-name string, so a rename
                            // elsewhere is not caught at build time.
                            notifIntent = new Intent().setClassName(Ba.this, "app.ui.security.lock.PasswordActivity");
                        }
                        else {

                            notifIntent = new Intent (Ba.this, ArchivedConversationListActivity.class);
                            notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    }
                    notifIntent.setAction("ASSA");
                    // A fixed action and request code 4847 with FLAG_UPDATE_CURRENT make each post
                    // reuse and refresh one PendingIntent instead of creating new ones.
                    PendingIntent contentIntent = PendingIntent.getActivity(Ba.this, 4847, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // The action button (no icon, label from R.string.rate) reuses the content
                    // intent, so it opens the same screen as tapping the notification body.
                    NotificationCompat.Action action1 = new NotificationCompat.Action.Builder(0, context.getString(R.string.rate), contentIntent).build();


                    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);



                    // From Android O a notification must name an existing channel, so channel "16"
                    // is created in group "5" when missing. If that throws, the catch removes
                    // channels "1" to "3", registers groups "4" and "5", and tries the channel
                    // again, so the group exists before the second attempt.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                        try {

                            if ( notificationManager.getNotificationChannel("16") == null) {
                                NotificationChannel channel = new NotificationChannel(
                                        "16","Message blocked", NotificationManager.IMPORTANCE_LOW);
                                channel.enableVibration(true);
                                channel.setGroup("5");
                                notificationManager.createNotificationChannel(channel);
                            }


                        }
                        catch (Exception e) {
                            try  {
                                // Each deletion failure is ignored so the group setup after it
                                // still runs.
                                notificationManager.deleteNotificationChannel("1");
                                notificationManager.deleteNotificationChannel("2");
                                notificationManager.deleteNotificationChannel("3");
                            } catch (Exception ignored) {
                            }

                            try {
                                notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                                List<NotificationChannelGroup> notificationChannelGroupList = new ArrayList<>();
                                notificationChannelGroupList.add(new NotificationChannelGroup("4", "General"));
                                notificationChannelGroupList.add(new NotificationChannelGroup("5", "Important"));
                                notificationManager.createNotificationChannelGroups(notificationChannelGroupList);


                                if (notificationManager.getNotificationChannel("16") == null) {

                                    NotificationChannel channel = new NotificationChannel(
                                            "16","Message blocked",NotificationManager.IMPORTANCE_LOW);

                                    channel.enableVibration(true);
                                    channel.setGroup("5");

                                    notificationManager.createNotificationChannel(channel);
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // Both branches build the same notification; builders on releases before O
                    // ignore the channel id. The fixed id 187 makes each new block replace the
                    // previous summary, and setAutoCancel removes it on tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationCompat.Builder notif = new NotificationCompat.Builder(context, "16");
                        notif.setContentTitle(contentTitle);
                        notif.setContentText((CharSequence)"");
                        notif.setColor(context.getResources().getColor(R.color.notification_accent_color));
                        notif.addAction(action1);
                        notif.setSmallIcon(R.mipmap.combined_shape);
                        notif.setContentIntent(contentIntent);
                        notif.setAutoCancel(true);
                        notificationManager.notify(187, notif.build());
                    }
                    else {
                        NotificationCompat.Builder notif = new NotificationCompat.Builder(context, "16");
                        notif.setContentTitle(contentTitle);
                        notif.setContentText((CharSequence)"");
                        notif.setColor(context.getResources().getColor(R.color.notification_accent_color));
                        notif.addAction(action1);
                        notif.setSmallIcon(R.mipmap.combined_shape);
                        notif.setContentIntent(contentIntent);
                        notif.setAutoCancel(true);
                        notificationManager.notify(187, notif.build());
                    }

                    handler.sendEmptyMessage(5);
                }

                // Notification alarm at 21:00 today
                if ( notif_select == 1 ) {
                    // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
                    // the cancel below removes any earlier alarm before it is re-armed.
                    Intent alarmintent = new Intent(Ba.this, NotifAlarmReceiver.class);
                    int id = 326987451;
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(Ba.this, id, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    int alarmHour = 21;
                    int alarmMinute = 0;
                    // Calendar uses the device's local zone and today's date; milliseconds keep
                    // their current value. Example: a block at 14:30 arms 21:00:05 today. A block
                    // at 21:30 finds the time already past and arms nothing, and no alarm is moved
                    // to the next day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                    calendar.set(Calendar.MINUTE, alarmMinute);
                    calendar.set(Calendar.SECOND, 5);
                    long alarmTime = calendar.getTimeInMillis();

                    if (System.currentTimeMillis() < alarmTime) {

                        AlarmManager alarmManager = (AlarmManager) Ba.this.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);

                        // M and later fire exactly even in idle; API 19 and later use exact timing; older
                        // versions use the inexact set().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                        else
                            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                    }
                }


                // Schedule the automatic log deletion alarm if it is enabled and not yet set
                int opt = prefs.getInt("auto_delete_logs", 0);
                // FLAG_NO_CREATE returns null when no PendingIntent for AutoDe with request code
                // 50 exists, so the alarm is armed only when none is pending. The trigger time
                // comes from "tt" in the "Time" preferences and defaults to now, which makes the
                // alarm fire at once if no time was saved. Plain set() lets the system defer
                // delivery.
                if (opt != 0) {
                    try {
                        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                        Intent i = new Intent(getApplicationContext(), AutoDe.class);
                        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 50, i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

                        if (pi == null) {
                            SharedPreferences prefs2 = getSharedPreferences("Time", MODE_MULTI_PROCESS);
                            long jday = prefs2.getLong("tt", System.currentTimeMillis());

                            Intent myIntent = new Intent(getApplicationContext(), AutoDe.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 50, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            alarmService.set(AlarmManager.RTC_WAKEUP, jday, pendingIntent);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Schedule the automatic backup alarm if it is enabled and not yet set
                SharedPreferences prefs3 = getSharedPreferences("BackUp_Dura", MODE_MULTI_PROCESS);
                // Same pattern as log deletion, using BackupAlarm, request code 500 and the "tt"
                // value in "Time_backup". The check and the arming run only when auto_backup in
                // "BackUp_Dura" is non-zero.
                int opt3 = prefs3.getInt("auto_backup", 0);

                if (opt3 != 0) {
                    try {
                        SharedPreferences prefs2 = getSharedPreferences("Time_backup", MODE_MULTI_PROCESS);
                        long jday = prefs2.getLong("tt", System.currentTimeMillis());
                        Intent i = new Intent(getApplicationContext(), BackupAlarm.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 500, i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                        if (pendingIntent == null) {
                            Intent myIntent = new Intent(getApplicationContext(), BackupAlarm.class);
                            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), 500, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarmService.set(AlarmManager.RTC_WAKEUP, jday, pendingIntent2);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Connectivity test
                ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo can return null with no active network, and that case
                // counts as unavailable. Registration work starts only when a connected network is
                // reported.
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean available = false;
                if (networkInfo != null && networkInfo.isConnected()) available = true;
                if (available){
                    Intent intent = new Intent(Ba.this, RegistrationService.class);
                    RegistrationService.startRegistrationWork(getApplicationContext(), intent);
                }

                // Markers for the rating steps: each stays 0 until its step records its threshold
                // (18, 80, 225, 400, 615, 1000, 1450, 1900). The steps at 80, 615 and 1450 do not
                // write their own marker in this method, yet the next step requires it; for
                // example, the 225 step needs reportednotif2 == 80.
                int reported = prefs.getInt( "reportednotif" , 0 );
                int reported2 = prefs.getInt( "reportednotif2" , 0 );
                int reported3 = prefs.getInt( "reportednotif3" , 0 );
                int reported4 = prefs.getInt( "reportednotif4" , 0 );
                int reported5 = prefs.getInt( "reportednotif5" , 0 );
                int reported6 = prefs.getInt( "reportednotif6" , 0 );
                int reported7 = prefs.getInt( "reportednotif7" , 0 );
                int reported8 = prefs.getInt( "reportednotif8" , 0 );
                SharedPreferences prefs_rate = getSharedPreferences("NOTRATED", MODE_MULTI_PROCESS);
                // A missing NOTRATED entry counts as not yet rated.
                boolean notRated = prefs_rate.getBoolean( "notRated" , true );

                Log.d("JOBSTATUS", notRated + " BA ################################  count = " + num + " && reported_earlier = " + reported + " && 2=" + reported2 + " && 3=" + reported3 + " && 4=" + reported4 + " && 5=" + reported5 + " && 6=" + reported6);


                // Rating prompts at increasing blocked-message totals
                if (num >= 1900) {

                    if (reported == 18 && reported2 == 80 && reported3 == 225 && reported4 == 400 && reported5 == 615 && reported6 == 1000 && reported7 == 1450 && reported8 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", true);
                        editor.apply();
                        editor = prefs.edit();
                        editor.putInt("reportednotif", 18);
                        editor.putInt("reportednotif2", 80);
                        editor.putInt("reportednotif3", 225);
                        editor.putInt("reportednotif4", 400);
                        editor.putInt("reportednotif5", 615);
                        editor.putInt("reportednotif6", 1000);
                        editor.putInt("reportednotif7", 1450);
                        editor.putInt("reportednotif8", 1900);
                        editor.apply();
                    }

                }

               else if (num >= 1450) {

                    // This step clears show_r and schedules a job instead of recording
                    // reportednotif7. While the conditions keep holding, each block in this band
                    // schedules id 107 again, which replaces any pending job with that id.
                    if (reported == 18 && reported2 == 80 && reported3 == 225 && reported4 == 400 && reported5 == 615 && reported6 == 1000 && reported7 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", false);
                        editor.apply();
                        jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                        // Job 107 for JobSchedulerService: any network, kept across reboots, no
                        // sooner than 5 s and forced within 24 h. A non-positive schedule result
                        // is only logged.
                        JobInfo.Builder builder = new JobInfo.Builder(107, new ComponentName(getPackageName(),JobSchedulerService.class.getName()));
                        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                        builder.setPersisted(true);
                        builder.setMinimumLatency(5000);
                        builder.setOverrideDeadline(24*60*60*1000);
                        if (jobScheduler.schedule(builder.build()) <= 0) {
                            Log.d("JOBSTATUS", "Something went wrong");
                        }
                    }

                }

                else if (num >= 1000) {

                    // Requires the 615 marker to already read 615, which this method does not
                    // write; it then sets show_r and records 1000.
                    if (reported == 18 && reported2 == 80 && reported3 == 225 && reported4 == 400 && reported5 == 615 && reported6 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", true);
                        editor.apply();
                        editor = prefs.edit();
                        editor.putInt("reportednotif", 18);
                        editor.putInt("reportednotif2", 80);
                        editor.putInt("reportednotif3", 225);
                        editor.putInt("reportednotif4", 400);
                        editor.putInt("reportednotif5", 615);
                        editor.putInt("reportednotif6", 1000);
                        editor.apply();
                    }

                }

                else if (num >= 615) {

                    if (reported == 18 && reported2 == 80 && reported3 == 225 && reported4 == 400 && reported5 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", false);
                        editor.apply();
                        jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                        // Job id 105 for this band; the other scheduling steps use 102 and 107, so
                        // their pending jobs do not replace one another.
                        JobInfo.Builder builder = new JobInfo.Builder(105, new ComponentName(getPackageName(),JobSchedulerService.class.getName()));
                        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                        builder.setPersisted(true);
                        builder.setMinimumLatency(5000);
                        builder.setOverrideDeadline(24*60*60*1000);
                        if (jobScheduler.schedule(builder.build()) <= 0) {
                            Log.d("JOBSTATUS", "Something went wrong");
                        }
                    }

                }

                else  if (num >= 400) {

                    if (reported == 18 && reported2 == 80 && reported3 == 225 && reported4 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", true);
                        editor.apply();
                        editor = prefs.edit();
                        editor.putInt("reportednotif", 18);
                        editor.putInt("reportednotif2", 80);
                        editor.putInt("reportednotif3", 225);
                        editor.putInt("reportednotif4", 400);
                        editor.apply();
                    }

                }

                else  if (num >= 225) {

                    if (reported == 18 && reported2 == 80 && reported3 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", true);
                        editor.apply();
                        editor = prefs.edit();
                        editor.putInt("reportednotif", 18);
                        editor.putInt("reportednotif2", 80);
                        editor.putInt("reportednotif3", 225);
                        editor.apply();
                    }

                }

                else if (num >= 80) {

                    if (reported == 18 && reported2 == 0 && notRated) {
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", false);
                        editor.apply();
                        jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                        // Job 102 uses the same constraints as the other steps: any network,
                        // persisted, 5 s minimum delay, 24 h deadline.
                        JobInfo.Builder builder = new JobInfo.Builder(102, new ComponentName(getPackageName(),JobSchedulerService.class.getName()));
                        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                        builder.setPersisted(true);
                        builder.setMinimumLatency(5000);
                        builder.setOverrideDeadline(24*60*60*1000);
                        if (jobScheduler.schedule(builder.build()) <= 0) {
                            Log.d("JOBSTATUS", "Something went wrong");
                        }
                    }

                }
                else  if (num >= 18) {

                    // The first step needs only reportednotif == 0, with no notRated check. It
                    // writes feedbackflag.txt, records 18 and sets show_r.
                    if (reported == 0) {
                        try  {
                            FileOutputStream fOut = Ba.this.openFileOutput("feedbackflag.txt", Context.MODE_PRIVATE);
                            OutputStreamWriter osw = new OutputStreamWriter(fOut);
                            osw.write("1");
                            osw.flush();
                            osw.close();
                        } catch (IOException ignored) {
                        }
                        MessageUtils.putIntPreference(prefs, "reportednotif", 18);
                        SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("show_r", true);
                        editor.apply();
                    }



                }

                else if ((num >=5 && num <= 6)) {
                    SharedPreferences.Editor editor = getSharedPreferences("showrating_inapp", MODE_MULTI_PROCESS).edit();
                    editor.putBoolean("show_b", true);
                    editor.apply();
                }
            }
        };
        workerThread.run();
    }


    /**
     * Created with the no-argument constructor during service construction, so it runs on that
     * thread's Looper (the main thread for a service), not on the work thread. Message 4 writes
     * feedbackflag.txt as "1" and then stops the service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 4:
                    try  {
                        FileOutputStream fOut = Ba.this.openFileOutput("feedbackflag.txt", Context.MODE_PRIVATE);
                        OutputStreamWriter osw = new OutputStreamWriter(fOut);
                        osw.write("1");
                        osw.flush();
                        osw.close();
                    } catch (IOException ignored) {
                    }
                    stopSelf();
                    break;
            }
        }
    };

    
    /**
     * Joins all lines without separators, so "12\n" reads as "12" and "a\nb" as "ab". Any
     * IOException, including a missing file, returns whatever was read so far, usually "", which
     * callers treat as absent.
     */
    public static String readFile(Context context, String filename) {
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path, filename);
        StringBuilder stringBuilder = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException ignored) {
        }

        return stringBuilder.toString();
    }

    /**
     * All work for this service must use the same job id, here 3000. Each enqueued Intent later
     * reaches onHandleWork.
     */
    public static void scheduleWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, Ba.class, 3000, work);
    }

    /**
     * Returns exactly what MessageUtils.prefEquals gives for key premiumstatusInApp with "None" as
     * both further arguments.
     */
    public static final boolean isPremium(Context context) {

        if ( MessageUtils.prefEquals(context, "premiumstatusInApp", "None", "None") ) {
            return true;
        }

        return false;
    }

    /**
     * Case-sensitive linear scan of the names in the app's private files directory. Only an exact
     * name match counts.
     */
    public static boolean fileExists(Context context, String filename) {
        String[] files = context.fileList();
        for(String file : files){
            if(file.equals(filename)){
                return true;
            }
        }
        return false;
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Stores today at 00:01 local time as epoch millis, keeping the current seconds and
     * milliseconds. Example: called at 15:42:10, it stores today 00:01:10, so the day check in
     * onHandleWork resets the daily count only once a full day has passed, from 00:01:10 the next
     * day.
     */
    public void saveCounterDate() {

        try  {
            FileOutputStream fOut = Ba.this.openFileOutput("counterdate.txt", Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 1);


            Long dmidnight = calendar.getTimeInMillis();
            osw.write(String.valueOf(dmidnight));
            osw.flush();
            osw.close();
        } catch (IOException ignored) {
        }
    }

}
