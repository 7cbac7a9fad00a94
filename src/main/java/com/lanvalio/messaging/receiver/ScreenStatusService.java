/*
 * Shows a heads-up notification for a one-time code when the screen comes on, using details
 * another component saved earlier. Work is queued through enqueue and handled in onHandleWork on a
 * background thread. It goes ahead only when the intent's screen_state extra is true and the
 * "ScreenOn" preference is "true". It reads the saved values from the "HANDLING_NOTI" preferences
 * into the public fields, then builds a custom view with copy, delete and open actions. It posts
 * that view as notification 1111 on channel "9". While the service instance exists, onCreate and
 * onDestroy keep a ScreenStateReceiver registered for screen on and off broadcasts.
 */
package com.lanvalio.messaging.receiver;

import com.lanvalio.TestTabs.ActivityBlockVer99;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.lanvalio.R;
import com.lanvalio.messaging.sl.CopyReceiver;
import com.lanvalio.messaging.sl.NotificationDismissedReceiver;
import app.messaging.core.receiver.ScreenStateReceiver;

import java.util.ArrayList;
import java.util.List;

public class ScreenStatusService extends JobIntentService {
    /**
     * Set in onCreate and released in onDestroy, so screen broadcasts reach it only while this
     * service instance is alive.
     */
    public BroadcastReceiver screenStateReceiver = null;

    /**
     * Refilled from preferences at the start of every work item, with an empty string for any
     * missing key. otpCode is the text shown in the view. otpCopy is what the copy button sends
     * and what decides the text size.
     */
    public String otpCode = "";
    public String otpCopy = "";

    public String keyword = "";
    public String address = "";
    public String time = "";
    public String uri = "";
    public String convId = "";
    public String msgId = "";

    /**
     * Job ID for this service.
     */
    private static final int JOB_ID = 7000;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(final Context context, final Intent intent) {
        enqueueWork(context, ScreenStatusService.class, JOB_ID, intent);
    }

    /**
     * Builds a broadcast to NotificationDismissedReceiver that carries the notification id, using
     * that id as the request code so each id gets its own PendingIntent. Without
     * FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused as it is.
     */
    public final PendingIntent createDismissIntent(final Context context, final int notificationId) {
        final Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("com.my.app.notificationId", notificationId);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public void onHandleWork(Intent intent) {

        try {

            // MODE_MULTI_PROCESS makes the preferences reload from disk, so values written by
            // another process are seen.
            SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("HANDLING_NOTI", Context.MODE_MULTI_PROCESS);

            otpCopy = sharedpreferences.getString("notificationByServOTPCopy", "");
            otpCode = sharedpreferences.getString("notificationByServOTP", "");
            keyword = sharedpreferences.getString("notificationByServKEYWORD", "");
            address = sharedpreferences.getString("notificationByServADDRESS", "");
            time = sharedpreferences.getString("notificationByServTime", "");
            uri = sharedpreferences.getString("URI", "");
            convId = sharedpreferences.getString("ConvID", "");
            msgId = sharedpreferences.getString("msgID", "");
            String img_name = sharedpreferences.getString("img_name", "");

            boolean isOn = false;
            try {
                // A missing screen_state extra counts as screen off.
                isOn = intent.getBooleanExtra("screen_state", false);
            } catch (Exception e) {

            }
            // Nothing to do while the screen is off; the service is left running
            if (!isOn) {
                return;
            }
            // If this is not exactly "true", nothing is posted.
            if (sharedpreferences.getString("ScreenOn", "").equals("true")) {

                final NotificationManager notificationManager2 = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

                RemoteViews headsupView = new RemoteViews(getBaseContext().getPackageName(),
                        R.layout.otp_headsup_notification_try_3);

                headsupView.setTextViewText(R.id.otpCode, ""+otpCode);
                headsupView.setTextViewText(R.id.keywordOfMatch, ""+keyword);
                headsupView.setTextViewText(R.id.addressOfmsg, ""+address);

                headsupView.setTextViewText(R.id.timeText, ""+time);

                // The size depends on the length of otpCopy after trimming. For example,
                // "12345678" has 8 characters: on a Xiaomi device it is over 6, so the text drops
                // to 18sp; elsewhere it is not over 8, so the layout size stays.
                if (android.os.Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                    if (otpCopy.trim().length() > 6) {
                        headsupView.setTextViewTextSize(R.id.otpCode, TypedValue.COMPLEX_UNIT_SP, 18);
                    }

                } else {
                    if (otpCopy.trim().length() > 8) {
                        headsupView.setTextViewTextSize(R.id.otpCode, TypedValue.COMPLEX_UNIT_SP, 24);
                    }

                }

                try {

                    // The icon drawable is looked up by its saved name at runtime. If this throws,
                    // the trace is printed and the notification is still posted with the layout's
                    // default image.
                    headsupView.setImageViewResource(R.id.icon_c_i, getResources().getIdentifier(img_name, "drawable",
                            getPackageName()));

                } catch (Exception exception) {
                    exception.printStackTrace();

                }

                final NotificationManager notificationManager5 = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
                // Clears whatever is currently shown under id 1111, the same id that is posted
                // again below.
                notificationManager5.cancel(1111);

                Intent copyIntent = new Intent(getBaseContext(), CopyReceiver.class);
                // URI, ConvID and msgID go to DeleteOTP so it can identify the stored message
                // behind this code.
                Intent deletIntent = new Intent(getBaseContext(), DeleteOTP.class);
                deletIntent.putExtra("URI", uri);
                deletIntent.putExtra("ConvID", convId);
                deletIntent.putExtra("msgID", msgId);
                copyIntent.putExtra("copyCode", ""+otpCopy);

                // Both broadcasts share request code 8585 but target different receiver classes,
                // so they stay separate PendingIntents. FLAG_CANCEL_CURRENT replaces an older one,
                // so a new code is never sent with stale extras.
                final PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getBaseContext(), 8585, copyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getBaseContext(), 8585, deletIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                headsupView.setOnClickPendingIntent(R.id.copybutton, pendingIntent1);
                headsupView.setOnClickPendingIntent(R.id.deletebutton, pendingIntent2);
                Intent intent9 = new Intent(getBaseContext(), ActivityBlockVer99.class);
                final PendingIntent pendingIntent9 = PendingIntent.getActivity(getBaseContext(), 8585, intent9, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // Tapping the main part of the view opens ActivityBlockVer99.
                headsupView.setOnClickPendingIntent(R.id.firstPart, pendingIntent9);

                NotificationManager notificationManager3 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder builder3;

                // From API 26 a notification needs a channel, so channel "9" is created in group
                // "5" before it is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        // The channel is created only the first time; later work items find it and
                        // reuse it.
                        if (notificationManager3.getNotificationChannel("9") == null) {
                            NotificationChannel channel = new NotificationChannel("9", "OTP alert", NotificationManager.IMPORTANCE_HIGH);

                            channel.enableVibration(true);
                            channel.setGroup("5");

                            notificationManager3.createNotificationChannel(channel);
                        }

                    } catch (Exception e) {
                        // The channel group may be missing: create the groups and retry
                        try {
                            notificationManager3 = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                            List<NotificationChannelGroup> channelGroups = new ArrayList<>();
                            channelGroups.add(new NotificationChannelGroup("4", "General"));
                            channelGroups.add(new NotificationChannelGroup("5", "Important"));
                            notificationManager3.createNotificationChannelGroups(channelGroups);

                        } catch (Exception e2) {
                        }
                        // If this retry throws too, the outer catch drops the notification.
                        if (notificationManager3.getNotificationChannel("9") == null) {
                            NotificationChannel channel = new NotificationChannel("9", "OTP alert", NotificationManager.IMPORTANCE_HIGH);
                            channel.enableVibration(true);
                            channel.setGroup("5");

                            notificationManager3.createNotificationChannel(channel);
                        }
                    }
                    // On API 26 and later the high importance of channel "9" decides how the
                    // notification alerts, so the builder priority here stays at default.
                    builder3 = new NotificationCompat.Builder(getBaseContext(), "9");
                    builder3.setSmallIcon(R.mipmap.combined_shape);

                    builder3.setColor(getResources().getColor(R.color.notification_accent_color));

                    builder3.setContentTitle(address+" "+keyword);
                    builder3.setContentText((CharSequence) ("" + otpCode));
                    builder3.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder3.setCustomHeadsUpContentView(headsupView);
                    // Notification 1111 gets a delete intent, so swiping it away sends the
                    // broadcast to NotificationDismissedReceiver.
                    final PendingIntent intent5 = createDismissIntent(getApplicationContext(), 1111);
                    builder3.setDeleteIntent(intent5);

                    long[] vibrate2 = new long[0];
                    builder3.setVibrate(vibrate2);

                    notificationManager3.notify(1111, builder3.build());

                } else

                {

                    // This posts the same notification as above with high priority, since no
                    // channel is set up below API 26.
                    builder3 = new NotificationCompat.Builder(getBaseContext(), "9");
                    builder3.setSmallIcon(R.mipmap.combined_shape);

                    builder3.setColor(getResources().getColor(R.color.notification_accent_color));
                    builder3.setContentTitle(address+" "+keyword);
                    builder3.setContentText((CharSequence) ("" + otpCode));
                    builder3.setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder3.setCustomHeadsUpContentView(headsupView);

                    final PendingIntent intent5 = createDismissIntent(getApplicationContext(), 1111);
                    builder3.setDeleteIntent(intent5);

                    long[] vibrate2 = new long[0];
                    builder3.setVibrate(vibrate2);

                    notificationManager3.notify(1111, builder3.build());
                }

            }

            // Any exception above ends in the catch below without posting.
        } catch (Exception e) {

            }
    }

        /**
         * Registers for screen on and off broadcasts for the lifetime of the service instance.
         */
        @Override
        public void onCreate () {
            super.onCreate();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateReceiver = new ScreenStateReceiver();
            registerReceiver(screenStateReceiver, filter);
        }

        @Override
        public void onDestroy () {
            // Unregisters only if onCreate assigned the receiver, so a null field does not reach
            // unregisterReceiver.
            if (screenStateReceiver != null) {
                unregisterReceiver(screenStateReceiver);
            }
            super.onDestroy();
        }

    }
