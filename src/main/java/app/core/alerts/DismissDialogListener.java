/*
 * Deletes a past reminder's database row, drops it from both of the screen's lists, then refreshes
 * the adapter and the shown count before closing the dialog.
 */
package app.core.alerts;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.data.model.Reminder;

import com.lanvalio.TestTabs.Prev_Alarm;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

/** Confirms a past reminder's dismiss dialog: the reminder is deleted and leaves the list. */
public class DismissDialogListener implements View.OnClickListener {
    private final Prev_Alarm activity;
    private final AlertDialog dialog;
    private final Reminder reminder;

    public DismissDialogListener(Prev_Alarm activity, AlertDialog dialog, Reminder reminder, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        new BugleDatabaseOperations().deleteReminder(reminder.id);
        // The reminder sits both in the activity's list and in the adapter's own list; each must
        // lose it, or the row or the count would stay stale.
        activity.alerts.remove(reminder);
        activity.adapter.allAlerts.remove(reminder);
        activity.adapter.notifyDataSetChanged();
        activity.countText.setText("" + activity.alerts.size());
        dialog.dismiss();
    }
}
