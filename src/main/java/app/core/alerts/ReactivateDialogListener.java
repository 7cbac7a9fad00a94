package app.core.alerts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.data.model.Reminder;

import com.lanvalio.TestTabs.Prev_Alarm;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

/**
 * Confirms a past reminder's reactivate dialog. A reminder still to come becomes active again
 * and goes back to the Reminders page; for an old one the button reads Cancel and only closes.
 */
public class ReactivateDialogListener implements View.OnClickListener {
    private final Prev_Alarm activity;
    private final AlertDialog dialog;
    private final Reminder reminder;
    private final Context context;

    public ReactivateDialogListener(Prev_Alarm activity, AlertDialog dialog, TextView positiveButton, Reminder reminder, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.reminder = reminder;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (reminder.timeMillis >= System.currentTimeMillis()) {
            BugleDatabaseOperations.updateReminderStatus(0, reminder.id);
            activity.alerts.remove(reminder);
            activity.adapter.allAlerts.remove(reminder);
            activity.adapter.notifyDataSetChanged();
            activity.countText.setText("" + activity.alerts.size());
            Toast.makeText(context, "Reminder reactivated", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
