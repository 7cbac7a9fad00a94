/*
 * Deletes aged blocked messages in passes. One query collects them and deletes each row,
 * collecting their conversation ids in a set. Each such conversation is then checked by the
 * highest blocked_status still among its messages. Observers of the blocked list are notified
 * once. The alarm is set again only after a valid period, so an unset or out-of-range value ends
 * the chain.
 */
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
import java.util.HashSet;

import app.core.messaging.util.TelephonyUtil;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;

/**
 * The auto-delete alarm (request 50): with auto_delete_logs set (1 year, 2 day, 3 week, 4 month)
 * it deletes the blocked messages received more than that period ago (the app's rows and the
 * phone's copies), drops the spam-list conversations left without blocked messages, then arms the
 * next run one period ahead and stores its time in Time/tt.
 */
public class AutoDe extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int period = PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_delete_logs", 0);
        // Index 0 is filler, so the stored value indexes the field directly: 3 picks
        // WEEK_OF_MONTH.
        int[] fields = {0, Calendar.YEAR, Calendar.DATE, Calendar.WEEK_OF_MONTH, Calendar.MONTH};
        // The default 0, or any value outside 1 to 4, returns before any deletion and without
        // setting the next alarm.
        if (period <= 0 || period >= fields.length) {
            return;
        }
        Calendar cutoff = Calendar.getInstance();
        // Moves the cutoff one unit back from now: with period 2, one calendar day earlier.
        cutoff.add(fields[period], -1);

        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // A set, so a conversation that lost several messages is checked only once.
        HashSet<String> conversations = new HashSet<>();
        try (Cursor blocked = db.query("messages", new String[]{"_id", "sms_message_uri", "conversation_id"},
                "blocked_status=1 AND received_timestamp<?", new String[]{String.valueOf(cutoff.getTimeInMillis())}, null, null, null)) {
            while (blocked.moveToNext()) {
                BugleDatabaseOperations.deleteMessage(db, blocked.getString(0));
                // The phone's copy is deleted only when a uri was stored for the row.
                if (blocked.getString(1) != null) {
                    TelephonyUtil.deleteMessage(Uri.parse(blocked.getString(1)));
                }
                conversations.add(blocked.getString(2));
            }
        }
        for (String conversationId : conversations) {
            // MAX over no rows still gives one row holding null, which the null check below
            // catches.
            try (Cursor left = db.query("messages", new String[]{"MAX(blocked_status)"}, "conversation_id=?",
                    new String[]{conversationId}, null, null, null)) {
                if (!left.moveToFirst() || left.isNull(0)) {
                    // Nothing is left of it: the conversation goes from both lists.
                    BugleDatabaseOperations.deleteConversation(db, conversationId, 0);
                } else if (left.getInt(0) == 1) {
                    // Blocked messages remain, so the spam-list conversation is refreshed.
                    BugleDatabaseOperations.refreshBlockedConversation(db, conversationId, false, true);
                } else {
                    // Only unblocked messages remain, so just its conversations_block row goes.
                    db.delete("conversations_block", "_id=?", new String[]{conversationId});
                }
            }
        }
        MessagingContentProvider.notifyBlockedConversationListChanged();

        Calendar next = Calendar.getInstance();
        // Measured from now, not from the run that was scheduled.
        next.add(fields[period], 1);
        // The same request code 50 with FLAG_UPDATE_CURRENT targets the same PendingIntent, so
        // this replaces any alarm already set with it.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 50, new Intent(context, AutoDe.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarm);
        // The next run time is also stored so it can be read back later.
        context.getSharedPreferences("Time", Context.MODE_MULTI_PROCESS).edit().putLong("tt", next.getTimeInMillis()).apply();
    }
}
