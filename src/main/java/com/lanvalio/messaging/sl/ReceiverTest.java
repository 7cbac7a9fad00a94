/*
 * Turns a broadcast carrying an extracted one-time code into a notification and copies the code to
 * the clipboard. onReceive reads the code and its message details from the intent extras, puts a
 * space after each digit for display, and fills one custom RemoteViews layout. Taps on its copy,
 * delete and body areas fire pending intents to other receivers and to an activity. When the
 * screen is off it posts a single high-priority notification. When the screen is on it also saves
 * the details to shared preferences, enqueues ScreenStatusService and posts a heads-up; 20 seconds
 * later a delayed task either swaps that heads-up for a quiet notification or removes it. Both
 * paths post under id 1111 and both end with a toast naming the code.
 */
package com.lanvalio.messaging.sl;

import com.lanvalio.TestTabs.ActivityBlockVer99;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.lanvalio.R;
import com.lanvalio.messaging.receiver.DeleteOTP;
import com.lanvalio.messaging.receiver.ScreenStatusService;

import app.messaging.ui.notification.NotificationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All work happens inside onReceive; lastOtp is the only field and carries the displayed code from
 * either branch to the toasts at the end.
 */
public class ReceiverTest extends BroadcastReceiver {

    /**
     * Holds the spaced form of the code, set near the end of whichever branch ran. Both toasts
     * read it, including the one shown 2.4 seconds later.
     */
    public String lastOtp = "";

    /**
     * Builds the broadcast fired when the user swipes the notification away. The id goes in as
     * both the extra and the request code, so each notification id gets its own pending intent.
     * Only the screen-on path attaches it, with id 1111.
     */
    public final PendingIntent createDismissIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("com.my.app.notificationId", notificationId);
        // FLAG_IMMUTABLE stops the sender from filling in or changing the extras when the intent
        // fires.
        return PendingIntent.getBroadcast(context.getApplicationContext(),
                notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Everything up to the clipboard copy sits in one try whose catch returns silently. A missing
     * extras bundle, a null otpOutput or a failing system service therefore ends the broadcast
     * with no notification and no toast.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        RemoteViews notificationLayout;
        Date currentTime;
        SimpleDateFormat sdf;
        try {
             // 12-hour clock with AM/PM in the default locale, so 14:05 renders as 02:05 PM. The
             // same formatter stamps timeText and the saved notificationByServTime.
             sdf = new SimpleDateFormat("hh:mm a");
             currentTime = new Date();

            try {
                Date alertTime = sdf.parse("09:00 AM");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // isInteractive chooses the path. False leads to a single plain notification; true
            // leads to the heads-up plus the delayed follow-up.
            boolean screenOn = pm.isInteractive();

            if (!screenOn) {

                // This one layout serves as the collapsed, expanded and heads-up view in every
                // builder, so any view id set on it must exist in that layout.
                notificationLayout = new RemoteViews(context.getPackageName(), R.layout.otp_headsup_notification_try_3);

                Intent intentBlock = new Intent(context, ActivityBlockVer99.class);
                // Request code 8585 is also used by the copy and delete broadcasts. Those are
                // broadcasts rather than activity intents, so the system keeps them apart.
                // FLAG_CANCEL_CURRENT drops an earlier matching activity intent before creating
                // this one.
                PendingIntent ptl = PendingIntent.getActivity(context, 8585, intentBlock, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationLayout.setOnClickPendingIntent(R.id.firstPart, ptl);

                // getExtras() returns null when the intent has none; the resulting exception
                // reaches the outer catch and ends the broadcast.
                String otp = intent.getExtras().getString("otpOutput");
                String URI = intent.getExtras().getString("URISMS");
                String ConvID = intent.getExtras().getString("ConvID");
                String msgID = intent.getExtras().getString("msgID");
                String img_name = intent.getExtras().getString("img_name");


                // The lookahead needs a digit at the current position and the dot then consumes
                // it, so each digit gets a trailing space and other characters do not. For
                // example, 482913 becomes "4 8 2 9 1 3 " and AB12 becomes "AB1 2 ". The trim()
                // below removes the final space.
                String backToStringWithSpaces = otp.replaceAll("(?=[0-9]+).","$0 ");

                notificationLayout.setTextViewText(R.id.otpCode, "" + backToStringWithSpaces.trim());

                // On the matched manufacturer the code shrinks to 18sp once the trimmed raw code
                // has more than 6 characters. Elsewhere it switches to 24sp only above 8
                // characters. An 8-character code is therefore shrunk on the one device but keeps
                // the layout's size on the others.
                if(Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                    if (otp.trim().length()>6){
                        notificationLayout.setTextViewTextSize(R.id.otpCode, TypedValue.COMPLEX_UNIT_SP, 18);
                    }
                }else {
                    if (otp.trim().length()>8){
                        notificationLayout.setTextViewTextSize(R.id.otpCode, TypedValue.COMPLEX_UNIT_SP, 24);
                    }
                }

                try {
                    // getIdentifier returns 0 when no drawable has that name. Any exception from
                    // the lookup or the set is only printed, so the rest of the notification is
                    // still built.
                    int id = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
                    notificationLayout.setImageViewResource(R.id.icon_c_i,id);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Get pending intent of copy and delete buttons
                Intent intent1 = new Intent(context, CopyReceiver.class);
                // The delete receiver gets the message location keys, while the copy receiver gets
                // the raw, unspaced code.
                Intent intent2 = new Intent(context, DeleteOTP.class);
                intent2.putExtra("URI",URI);
                intent2.putExtra("ConvID",ConvID);
                intent2.putExtra("msgID",msgID);
                intent1.putExtra("copyCode",otp);
                // Both broadcasts use request code 8585, but their target classes differ, so they
                // remain separate pending intents. FLAG_CANCEL_CURRENT replaces any left by an
                // earlier notification, so the buttons carry this message's extras.
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 8585, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 8585, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationLayout.setOnClickPendingIntent(R.id.copybutton, pendingIntent1);
                notificationLayout.setOnClickPendingIntent(R.id.deletebutton, pendingIntent2);

                // Concatenating with "" turns a missing extra into the text null instead of
                // throwing.
                notificationLayout.setTextViewText(R.id.keywordOfMatch, "" + intent.getExtras().getString("otpKeyword"));
                notificationLayout.setTextViewText(R.id.addressOfmsg, "" + intent.getExtras().getString("addressOfSMS") + " ");
                notificationLayout.setTextViewText(R.id.timeText, "" + sdf.format(currentTime));

                String keyWord = intent.getExtras().getString("otpKeyword");
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder_t;
                // Channels exist from API 26 on. The channel is looked up each time and only
                // created when absent, so a user's changes to channel 9 are left as they are.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("9");
                        if(notificationChannel == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel_t = new NotificationChannel("9", "OTP alert", importance);
                            notificationChannel_t.enableVibration(true);
                            notificationChannel_t.setGroup("5");
                            mNotificationManager.createNotificationChannel(notificationChannel_t);
                        }
                    }catch (Exception e) {
                        try {
                            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            List<NotificationChannelGroup> groupList = new ArrayList<>();
                            groupList.add(new NotificationChannelGroup("4", "General"));
                            groupList.add(new NotificationChannelGroup("5", "Important"));
                            mNotificationManager.createNotificationChannelGroups(groupList);
                        }catch (Exception esx) {}
                        if (mNotificationManager.getNotificationChannel("9") == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel = new NotificationChannel("9", "OTP alert", importance);
                            notificationChannel.enableVibration(true);
                            notificationChannel.setGroup("5");
                            mNotificationManager.createNotificationChannel(notificationChannel);
                        }
                    }

                    // The same layout is used for both the collapsed and expanded views. The title
                    // and text carry the address, keyword and spaced code, and setVibrate gets an
                    // empty pattern.
                    builder_t = new NotificationCompat.Builder(context, "9")

                            .setContentTitle(intent.getExtras().getString("addressOfSMS") + " " + keyWord)
                            .setContentText("" + backToStringWithSpaces)
                            .setSmallIcon(R.mipmap.combined_shape)
                            .setColor(context.getResources().getColor(R.color.notification_accent_color))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCustomBigContentView(notificationLayout)
                            .setCustomContentView(notificationLayout)
                            .setVibrate(new long[0]);
                }     else {
                    // Below API 26 the channel id has no effect, so priority max and DEFAULT_ALL
                    // decide how the notification is presented.
                    builder_t = new NotificationCompat.Builder(context, "9")


                            .setContentTitle(intent.getExtras().getString("addressOfSMS") + " " + keyWord)
                            .setContentText("" + backToStringWithSpaces)
                            .setSmallIcon(R.mipmap.combined_shape)
                            .setColor(context.getResources().getColor(R.color.notification_accent_color))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCustomContentView(notificationLayout)
                            .setCustomBigContentView(notificationLayout)
                            .setVibrate(new long[0]);

                }


                // Every notification this receiver posts uses id 1111, so a new code replaces the
                // previous one instead of stacking.
                mNotificationManager.notify(1111, builder_t.build());

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The raw code, not the spaced one, goes on the clipboard under the label "label",
                // replacing whatever was there.
                clipboard.setPrimaryClip(ClipData.newPlainText("label", "" + otp));

                lastOtp = backToStringWithSpaces;

            } else {

                // Screen-on branch. It builds the same layout and buttons as above, then adds the
                // saved state, the service start and the timed swap.
                notificationLayout = new RemoteViews(context.getPackageName(), R.layout.otp_headsup_notification_try_3);

                String otp = intent.getExtras().getString("otpOutput");
                String URI = intent.getExtras().getString("URISMS");
                String ConvID = intent.getExtras().getString("ConvID");
                String msgID = intent.getExtras().getString("msgID");
                String img_name = intent.getExtras().getString("img_name");

                // Same digit-spacing transform as the screen-off path, so the stored and displayed
                // forms match.
                String backToStringWithSpaces = otp.replaceAll("(?=[0-9]+).","$0 ");

                notificationLayout.setTextViewText(R.id.otpCode, "" + backToStringWithSpaces.trim());

                if(Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                      if (otp.trim().length()>6){
                          notificationLayout.setTextViewTextSize(R.id.otpCode, TypedValue.COMPLEX_UNIT_SP, 18);
                      }
                }else {
                    if (otp.trim().length()>8){
                        notificationLayout.setTextViewTextSize(R.id.otpCode, TypedValue.COMPLEX_UNIT_SP, 24);
                    }
                }

                String keyWord = intent.getExtras().getString("otpKeyword");

                try {
                    int id = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
                    notificationLayout.setImageViewResource(R.id.icon_c_i,id);
                }catch (Exception e){
                    e.printStackTrace();
                }

                notificationLayout.setTextViewText(R.id.keywordOfMatch, "" + keyWord);
                // path holds the sender address text. It feeds the layout, the notification title
                // and the saved notificationByServADDRESS.
                String path = "" + intent.getExtras().getString("addressOfSMS");
                notificationLayout.setTextViewText(R.id.addressOfmsg, "" +path );
                notificationLayout.setTextViewText(R.id.timeText, "" + sdf.format(currentTime));


                // Get pending intent of copy and delete buttons
                Intent intent1 = new Intent(context, CopyReceiver.class);
                Intent intent2 = new Intent(context, DeleteOTP.class);
                intent2.putExtra("URI",URI);
                intent2.putExtra("ConvID",ConvID);
                intent2.putExtra("msgID",msgID);
                intent1.putExtra("copyCode",otp);
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 8585, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 8585, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationLayout.setOnClickPendingIntent(R.id.copybutton, pendingIntent1);
                notificationLayout.setOnClickPendingIntent(R.id.deletebutton, pendingIntent2);

                /** Put
                 *
                 * keyword, address, otp and time into shared preferences
                 * so that they can be used by ScreenStatusService
                 */

                SharedPreferences sharedPref = context.getSharedPreferences("HANDLING_NOTI", Context.MODE_MULTI_PROCESS);

                // One editor is reused for three rounds of writes: this batch, the ScreenOn/Done
                // pair below, and the changes made by the delayed task. Each round is flushed by
                // its own apply or commit.
                SharedPreferences.Editor editor = sharedPref.edit();

                Intent serviceIntent = new Intent(context, ScreenStatusService.class);
                // Each value is prefixed with "", so a null extra is stored as the text null
                // rather than leaving the key unset. The delayed task later compares the stored
                // msgID and notificationByServOTPCopy against this call's values.
                editor.putString("notificationByServOTPCopy", "" + otp);
                editor.putString("notificationByServOTP", "" + backToStringWithSpaces);
                editor.putString("notificationByServKEYWORD", "" + keyWord);
                editor.putString("notificationByServADDRESS", "" + path);
                editor.putString("notificationByServTime", "" + sdf.format(currentTime));
                editor.putString("URI", "" + URI);
                editor.putString("ConvID", "" + ConvID);
                editor.putString("msgID", "" + msgID);
                editor.putString("img_name", "" + img_name);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background. It runs before the service is enqueued, so the details are saved
                // first.
                editor.apply();
                ScreenStatusService.enqueue(context, serviceIntent);

                Intent intentBlock = new Intent(context, ActivityBlockVer99.class);
                PendingIntent ptl = PendingIntent.getActivity(context, 8585, intentBlock, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                notificationLayout.setOnClickPendingIntent(R.id.firstPart, ptl);

                // ScreenOn true and Done 0 mark this heads-up as pending; the delayed task reads
                // Done to choose its path. commit writes them synchronously before the
                // notification is posted.
                editor.putString("ScreenOn", "true");
                editor.putInt("Done", 0);
                editor.commit();


                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder builder;
                Intent in = new Intent(context, NotificationActivity.class);
                Intent inbl = new Intent(context, ActivityBlockVer99.class);
                PendingIntent ptllst = PendingIntent.getBroadcast(context, 12345, inbl, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // This intent, which opens NotificationActivity with request code 0, becomes the
                // full-screen intent of both builders below.
                PendingIntent pndingIntentMain = PendingIntent.getActivity(context, 0,
                        in, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    try {
                        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("9");
                        if(notificationChannel == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel_t = new NotificationChannel("9", "OTP alert", importance);
                            notificationChannel_t.enableVibration(true);
                            notificationChannel_t.setGroup("5");
                            mNotificationManager.createNotificationChannel(notificationChannel_t);
                        }
                    }catch (Exception e) {
                        try {
                            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            List<NotificationChannelGroup> groupList = new ArrayList<>();
                            groupList.add(new NotificationChannelGroup("4", "General"));
                            groupList.add(new NotificationChannelGroup("5", "Important"));
                            mNotificationManager.createNotificationChannelGroups(groupList);
                        }catch (Exception esx) {}
                        if (mNotificationManager.getNotificationChannel("9") == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel = new NotificationChannel("9", "OTP alert", importance);
                            notificationChannel.enableVibration(true);
                            notificationChannel.setGroup("5");
                            mNotificationManager.createNotificationChannel(notificationChannel);

                        }
                    }


                    // Adds a heads-up view, category msg, the dismiss broadcast for id 1111, the
                    // default notification sound and auto-cancel on top of the screen-off
                    // settings.
                    builder = new NotificationCompat.Builder(context, "9")
                            .setContentTitle(path + " " + keyWord)
                            .setContentText("" + backToStringWithSpaces)
                            .setSmallIcon(R.mipmap.combined_shape)
                            .setColor(context.getResources().getColor(R.color.notification_accent_color))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCustomHeadsUpContentView(notificationLayout)
                            .setVibrate(new long[0])
                            .setCategory("msg")
                            .setCustomBigContentView(notificationLayout)
                            .setCustomContentView(notificationLayout)
                            .setFullScreenIntent(pndingIntentMain, false)
                            .setDeleteIntent(createDismissIntent(context, 1111))
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true);

                }              else {

                    // Pre-26 variant with the same settings, except that the category is
                    // CATEGORY_CALL instead of msg.
                    builder = new NotificationCompat.Builder(context, "9")
                            .setContentTitle(path + " " + keyWord)
                            .setContentText("" + backToStringWithSpaces)
                            .setColor(context.getResources().getColor(R.color.notification_accent_color))
                            .setSmallIcon(R.mipmap.combined_shape)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCustomHeadsUpContentView(notificationLayout)
                            .setCustomBigContentView(notificationLayout)
                            .setCustomContentView(notificationLayout)
                            .setVibrate(new long[0])
                            .setFullScreenIntent(pndingIntentMain, false)
                            .setCategory(Notification.CATEGORY_CALL)
                            .setDeleteIntent(createDismissIntent(context, 1111))
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true);
                }




                // Posting under 1111 replaces anything this receiver showed before, including a
                // quiet notification left by an earlier delayed task.
                mNotificationManager.notify(1111, builder.build());

                // After 20 seconds, replace the heads-up with a quiet notification unless it was handled
                new Handler().postDelayed(new Runnable() {
                    // Runs 20000 ms later on the looper of the thread that ran onReceive. It
                    // captures this call's editor, layout, preferences and extras, so each
                    // broadcast's task works on its own message.
                    @Override
                    public void run() {

                        Log.d("CalcelNoti", "Cancel");
                        // A newer message now owns id 1111; its own task handles it.
                        if (!("" + msgID).equals(sharedPref.getString("msgID", ""))
                                || !("" + otp).equals(sharedPref.getString("notificationByServOTPCopy", ""))) {
                            return;
                        }
                        // Only a stored Done of 0 leads to the quiet replacement; any other value
                        // takes the else path.
                        int done = sharedPref.getInt("Done", 0);
                        if (done == 0) {
                            // ScreenOn false records that the heads-up phase is over before the
                            // notification is swapped.
                            editor.putString("ScreenOn", "false");
                            editor.commit();

                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The heads-up is cancelled and then reposted under the same id with a
                            // quiet channel, rather than updated in place.
                            mNotificationManager.cancel(1111);

                            // The layout is posted again, so its buttons are rebuilt. The same
                            // request codes and FLAG_CANCEL_CURRENT make these replace the pending
                            // intents created earlier in onReceive.
                            Intent intent1 = new Intent(context, CopyReceiver.class);
                            Intent intent2 = new Intent(context, DeleteOTP.class);
                            intent2.putExtra("URI", URI);
                            intent2.putExtra("ConvID", ConvID);
                            intent2.putExtra("msgID", msgID);
                            intent1.putExtra("copyCode", otp);
                            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 8585, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 8585, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            notificationLayout.setOnClickPendingIntent(R.id.copybutton, pendingIntent1);
                            notificationLayout.setOnClickPendingIntent(R.id.deletebutton, pendingIntent2);

                            Intent intentBlock = new Intent(context, ActivityBlockVer99.class);
                            PendingIntent ptl = PendingIntent.getActivity(context, 8585, intentBlock, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            notificationLayout.setOnClickPendingIntent(R.id.firstPart, ptl);

                            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            NotificationCompat.Builder builder_t;

                            // Check SDK Build version
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    // Channel 16 is created with low importance, so the reposted
                                    // notification is quieter than the heads-up it replaces.
                                    NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("16");
                                    if(notificationChannel == null) {
                                        int importance = NotificationManager.IMPORTANCE_LOW;
                                        NotificationChannel channel = new NotificationChannel("16", "Message blocked", importance);
                                        channel.enableVibration(true);
                                        channel.setGroup("5");
                                        mNotificationManager.createNotificationChannel(channel);
                                    }
                                }catch (Exception ece) {
                                    // On failure, channels 1, 2 and 3 are deleted, groups 4 and 5
                                    // are registered, and channel 16 is created if still absent.
                                    // Every error on this path is swallowed, so the builder below
                                    // runs either way.
                                    try {
                                        mNotificationManager.deleteNotificationChannel("1");
                                        mNotificationManager.deleteNotificationChannel("2");
                                        mNotificationManager.deleteNotificationChannel("3");
                                    } catch (Exception  el) {}
                                    try {
                                        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        List<NotificationChannelGroup> groupList = new ArrayList<>();
                                        groupList.add(new NotificationChannelGroup("4", "General"));
                                        groupList.add(new NotificationChannelGroup("5", "Important"));
                                        mNotificationManager.createNotificationChannelGroups(groupList);
                                        NotificationChannel pr = mNotificationManager.getNotificationChannel("16");
                                        if(pr == null) {
                                            int importance = NotificationManager.IMPORTANCE_LOW;
                                            NotificationChannel channel = new NotificationChannel("16", "Message blocked", importance);
                                            channel.enableVibration(true);
                                            channel.setGroup("5");
                                            mNotificationManager.createNotificationChannel(channel);
                                        }
                                    }catch (Exception ed) {}
                                }

                                // setContent makes the layout the collapsed view, and sound and
                                // vibration are cleared. Unlike the pre-26 builder, this one sets
                                // no title or text.
                                builder_t = new NotificationCompat.Builder(context, "16")

                                        .setColor(context.getResources().getColor(R.color.notification_accent_color))
                                        .setSmallIcon(R.mipmap.combined_shape)
                                        .setSound(null)
                                        .setContent(notificationLayout)
                                        .setVibrate(null);
                                builder_t.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                builder_t.setCustomHeadsUpContentView(notificationLayout);
                            }              else {

                                builder_t = new NotificationCompat.Builder(context, "16")
                                        .setContentTitle(path + " " + keyWord)
                                        .setContentText("" + backToStringWithSpaces)
                                        .setColor(context.getResources().getColor(R.color.notification_accent_color))
                                        .setSmallIcon(R.mipmap.combined_shape)
                                        .setSound(null)
                                        .setContent(notificationLayout)
                                        .setVibrate(null);
                                builder_t.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                builder_t.setCustomHeadsUpContentView(notificationLayout);
                            }
                            // Reusing 1111 puts the quiet notification where the cancelled
                            // heads-up was.
                            mNotificationManager.notify(1111, builder_t.build());

                        } else {
                            // When Done was not 0, the notification is only cancelled, and Done is
                            // reset to 0 for the next message.
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(1111);

                            editor.putInt("Done", 0);
                            editor.commit();
                        }
                    }
                }, 20000);

                // Set after the delayed task is posted and before the clipboard write, so a
                // clipboard failure still returns before any toast.
                lastOtp = backToStringWithSpaces;

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("label", "" + otp));
            }

        }catch (Exception e){
            // Returning here skips both toasts.
            return;
        }

        try {
            // Shows the spaced code. The second toast, posted 2400 ms later, shows the same text
            // again and reads lastOtp when it runs. This catch swallows any failure to show either
            // one.
            Toast.makeText(context, "Velmo shortcut. OTP "+lastOtp+" copied to clipboard.\nPaste it at desired place.", Toast.LENGTH_LONG).show();
            // This handler uses the same looper as the 20-second task, so the repeat toast runs on
            // that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Velmo shortcut. OTP "+lastOtp+" copied to clipboard.\nPaste it at desired place.", Toast.LENGTH_LONG).show();
                }
            }, 2400);
        }catch (Exception e){

        }
    }


}
