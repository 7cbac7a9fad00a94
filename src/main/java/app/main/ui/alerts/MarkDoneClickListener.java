package app.main.ui.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.data.model.Reminder;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.ALF;

/**
 * Confirms the mark-done dialog: "MARK PAID" stores the reminder as paid (status 2), anything
 * else as done (status 1); the card leaves the list and shows under past reminders.
 */
public class MarkDoneClickListener implements View.OnClickListener {
    private final ALF fragment;
    private final AlertDialog dialog;
    private final String message;
    private final Reminder reminder;
    private final Context context;

    public MarkDoneClickListener(ALF fragment, AlertDialog dialog, String message, Reminder reminder, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.message = message;
        this.reminder = reminder;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        BugleDatabaseOperations.updateReminderStatus(message.equals("MARK PAID") ? 2 : 1, reminder.id);
        fragment.reminders.remove(reminder);
        fragment.passbookAdapter.notifyDataSetChanged();
        dialog.dismiss();
        Toast.makeText(context, message.equals("MARK PAID") ? "Marked as paid" : "Marked as done", Toast.LENGTH_SHORT).show();
    }
}
