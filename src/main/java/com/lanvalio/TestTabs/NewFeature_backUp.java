/*
 * Broadcast receiver that, on each broadcast, runs four independent one-time tasks. Each task sits
 * in its own try block, so an exception in one does not stop the rest. Three of them post a
 * notification on channel "17", creating that channel on API 26+ when absent. One calls
 * MTST.start, and the last may also insert a row into the block list table. Every task writes its
 * flag before doing its work, so a task that throws partway is never retried on later broadcasts.
 */
package com.lanvalio.TestTabs;

import com.lanvalio.messaging.mezoui.ActivityAddPersonNew;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanvalio.R;

import app.data.model.BlockListDatabase;

public class NewFeature_backUp extends BroadcastReceiver {
    /**
     * Set at the start of onReceive so MTST.start can use it; it holds the context of the most
     * recent broadcast.
     */
    public Context context ;

    // Each block below runs only once, guarded by its own preference flag.
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("dadssdds","---113");
        this.context = context;

        try {
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so a second broadcast in the same process already reads "Done" as true and skips
            // this block.
            SharedPreferences sp_ctx = context.getSharedPreferences("NEW_VERSION_NOTI", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp_ctx.edit();
            Log.d("fsdkjfdjkfd","=="+sp_ctx.getBoolean("Done", false));
            if (!sp_ctx.getBoolean("Done", false)) {
                // The flag is stored before the notification is built; if building throws, the
                // empty catch hides it and this notification is never shown.
                editor.putBoolean("Done", true);
                editor.apply();

                Intent int_settings = new Intent(context, Backup_Restore.class);
                int_settings.setAction("new_feature");
                // Request code 3409 with action "new_feature" identifies this PendingIntent;
                // FLAG_UPDATE_CURRENT refreshes a matching existing one and FLAG_IMMUTABLE stops
                // the sender from altering it.
                PendingIntent pend_int_settings = PendingIntent.getActivity(context, 3409, int_settings, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                // Icon 0 gives a text-only action; it opens the same PendingIntent as tapping the
                // notification body.
                NotificationCompat.Action notiAction = new NotificationCompat.Action.Builder(0, "" + context.getString(R.string.show), pend_int_settings).build();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = null;
                // Channels exist only on API 26+; there, "17" is created once with high importance
                // in group "4", and if creation throws the outer catch drops this notification.
                // Below 26 the channel id passed to the builder has no effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationManager.getNotificationChannel("17") == null) {
                        NotificationChannel channel = new NotificationChannel("17", "Feature update", NotificationManager.IMPORTANCE_HIGH);
                        channel.enableVibration(true);
                        channel.setGroup("4");
                        notificationManager.createNotificationChannel(channel);
                    }

                    mBuilder = new NotificationCompat.Builder(context, "17");

                } else {
                    mBuilder = new NotificationCompat.Builder(context, "17");
                }

                mBuilder.setContentTitle("" + context.getString(R.string.securely_backup));
                mBuilder.setContentText((CharSequence) ("" + context.getString(R.string.check_this_new)));
                mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                mBuilder.addAction(notiAction);
                mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                mBuilder.setSmallIcon(R.mipmap.combined_shape);
                mBuilder.setContentIntent(pend_int_settings);
                mBuilder.setAutoCancel(true);
                // Ongoing keeps the user from swiping it away; auto-cancel removes it when tapped.
                mBuilder.setOngoing(true);

                // Id 692 is distinct from 667 and 340 used below, so all three notifications can
                // be shown at once; reposting the same id replaces the old one.
                notificationManager.notify(692, mBuilder.build());

            }
        }catch (Exception e){

        }

        try {
            SharedPreferences sp_ctx = context.getSharedPreferences("NEW_VERSION_NOTI", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp_ctx.edit();
            // The key is read with its stored spelling; renaming it would make the task run again
            // on devices that already set the old key.
            if (!sp_ctx.getBoolean("CHNAGE_DES", false)) {
                editor.putBoolean("CHNAGE_DES", true);
                editor.apply();
                // The intent is handed to MTST.start together with the stored context field rather
                // than started here.
                Intent intent_vir = new Intent(context, MTST.class);
                MTST.start(this.context, intent_vir);
            }
        }catch (Exception e){

        }

        try {
            Log.d("dadssdds","---114");
            SharedPreferences sp_ctx = context.getSharedPreferences("NEW_VERSION_NOTI", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp_ctx.edit();
            Log.d("dadssdds","---115 "+sp_ctx.getBoolean("CHNAGE_SPAM_FOLDER_POSITION", false));
            // Same one-time pattern as above, with its own key; keep the spelling as stored for
            // the same reason.
            if (!sp_ctx.getBoolean("CHNAGE_SPAM_FOLDER_POSITION", false)) {
                Log.d("dadssdds","---116");
                editor.putBoolean("CHNAGE_SPAM_FOLDER_POSITION", true);
                editor.apply();
                Intent intent_ver = new Intent(context, SettingsActivity.class);
                // Request code 1480 opens SettingsActivity; the action button and the content tap
                // share this PendingIntent.
                PendingIntent pend_int_settings = PendingIntent.getActivity(context, 1480, intent_ver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Action notiAction = new NotificationCompat.Action.Builder(0, context.getString(R.string.check), pend_int_settings).build();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationManager.getNotificationChannel("17") == null) {
                        NotificationChannel channel = new NotificationChannel("17", "Feature update", NotificationManager.IMPORTANCE_HIGH);
                        channel.enableVibration(true);
                        channel.setGroup("4");
                        notificationManager.createNotificationChannel(channel);
                    }

                    mBuilder = new NotificationCompat.Builder(context, "17");

                } else {
                    mBuilder = new NotificationCompat.Builder(context, "17");
                }

                mBuilder.setContentTitle(context.getString(R.string.feature_update));
                mBuilder.setContentText((CharSequence) context.getString(R.string.move_to_settings));
                mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                mBuilder.addAction(notiAction);
                mBuilder.setSmallIcon(R.mipmap.combined_shape);
                mBuilder.setContentIntent(pend_int_settings);
                mBuilder.setAutoCancel(true);
                mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                mBuilder.setOngoing(true);

                notificationManager.notify(667, mBuilder.build());
            }
        }catch (Exception e){
            Log.d("dadssdds", "---117 " + e.getMessage());
        }

        try {
            Log.d("dadssdds","---114");
            // This task uses its own preferences file, "Block_unknown_noti", apart from
            // "NEW_VERSION_NOTI".
            SharedPreferences sp_ctx = context.getSharedPreferences("Block_unknown_noti", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp_ctx.edit();
            Log.d("dadssdds","---115 "+sp_ctx.getBoolean("Block_unknown_noti_POSITION", false));
            if (!sp_ctx.getBoolean("Block_unknown_noti_POSITION", false)) {
                Log.d("dadssdds","---116");
                editor.putBoolean("Block_unknown_noti_POSITION", true);
                editor.apply();

                SharedPreferences shpref_OLDP_BCK  = context.getSharedPreferences("OLDPR", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                // Only when "oldp" in OLDPR is true does anything happen here; otherwise the flag
                // above is still set, so the task is skipped for good.
                if(shpref_OLDP_BCK.getBoolean("oldp",false)) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    // "unknown_block" decides only whether the catch-all block row is inserted;
                    // the notification below is posted whenever "oldp" holds.
                    if (sp.getBoolean("unknown_block", false)) {
                        BlockListDatabase db = new BlockListDatabase(context);
                        Long tsLong = System.currentTimeMillis();
                        final Long currentTime = tsLong;
                        // Any open handle is closed before a writable one is opened and stored
                        // back into db.database.
                        if (db.database != null) {
                            db.database.close();
                        }
                        db.database = db.getWritableDatabase();
                        SQLiteDatabase database = db.database;
                        ContentValues values = new ContentValues();

                        values.put("display_name", "# Non-Phonebook");
                        values.put("description", "All non-Phonebook numbers");
                        // Stores the current time in epoch milliseconds; the other columns are
                        // fixed literals.
                        values.put("date", currentTime);
                        values.put("sender_number", "All non-Phonebook numbers");
                        values.put("status", 1);
                        values.put("extras", "0");

                        // insertOrThrow throws SQLException on failure; the catch only logs it,
                        // and the notification below is then skipped while the flag stays set.
                        database.insertOrThrow("lsbtable", null, values);
                        db.database.close();
                    }

                    Intent intent_ver = new Intent(context, ActivityAddPersonNew.class);
                    PendingIntent pend_int_settings = PendingIntent.getActivity(context, 6273, intent_ver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Action notiAction = new NotificationCompat.Action.Builder(0, context.getString(R.string.check), pend_int_settings).build();

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (notificationManager.getNotificationChannel("17") == null) {
                            NotificationChannel channel = new NotificationChannel("17", "Feature update", NotificationManager.IMPORTANCE_HIGH);
                            channel.enableVibration(true);
                            channel.setGroup("4");
                            notificationManager.createNotificationChannel(channel);
                        }

                        mBuilder = new NotificationCompat.Builder(context, "17");

                    } else {
                        mBuilder = new NotificationCompat.Builder(context, "17");
                    }

                    // Title and text are fixed English literals rather than string resources, so
                    // they are not localised.
                    mBuilder.setContentTitle("Block unknown feature");
                    mBuilder.setContentText((CharSequence) ("Now moved under Block SMS from Person"));
                    mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
                    mBuilder.addAction(notiAction);
                    mBuilder.setSmallIcon(R.mipmap.combined_shape);
                    mBuilder.setContentIntent(pend_int_settings);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    mBuilder.setOngoing(true);

                    // Id 340, with request code 6273 above for the ActivityAddPersonNew
                    // PendingIntent.
                    notificationManager.notify(340, mBuilder.build());
                }
            }
        }catch (Exception e){
            Log.d("dadssdds", "---117 " + e.getMessage());
        }

    }

}
