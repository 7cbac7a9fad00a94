package com.lanvalio.TestTabs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import java.util.Calendar;

import app.core.messaging.util.TelephonyUtil;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

/**
 * The auto-delete alarm (request 50): deletes the blocked messages (the app's rows and the
 * phone's copies) and their spam-list conversations, then arms the next run one period of
 * auto_delete_logs ahead (1 year, 2 day, 3 week, 4 month) and stores its time in Time/tt.
 */
public class AutoDe extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        try (Cursor blocked = db.query("messages", new String[]{"_id", "sms_message_uri"}, "blocked_status=1", null, null, null, null)) {
            while (blocked.moveToNext()) {
                BugleDatabaseOperations.deleteMessage(db, blocked.getString(0));
                TelephonyUtil.deleteMessage(Uri.parse(blocked.getString(1)));
            }
        }
        db.delete("conversations_block", null, null);
        MessagingContentProvider.notifyBlockedConversationListChanged();

        int period = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_delete_logs", 0);
        int[] fields = {0, Calendar.YEAR, Calendar.DATE, Calendar.WEEK_OF_MONTH, Calendar.MONTH};
        if (period > 0 && period < fields.length) {
            Calendar next = Calendar.getInstance();
            next.add(fields[period], 1);
            PendingIntent alarm = PendingIntent.getBroadcast(context, 50, new Intent(context, AutoDe.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarm);
            context.getSharedPreferences("Time", Context.MODE_MULTI_PROCESS).edit().putLong("tt", next.getTimeInMillis()).apply();
        }
    }
}
