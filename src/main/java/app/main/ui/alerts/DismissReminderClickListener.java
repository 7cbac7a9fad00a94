/*
 * Dismisses one reminder card when the dismiss dialog is confirmed.
 */
package app.main.ui.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.data.model.Reminder;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.mezoui.ALF;

/** Confirms the dismiss dialog: the reminder is stored as dismissed (status 3) and leaves the list. */
public class DismissReminderClickListener implements View.OnClickListener {
    private final ALF fragment;
    private final AlertDialog dialog;
    private final Reminder reminder;

    public DismissReminderClickListener(ALF fragment, AlertDialog dialog, Reminder reminder, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        // The status is stored first, so the card stays dismissed even if the list is rebuilt
        // later.
        BugleDatabaseOperations.updateReminderStatus(3, reminder.id);
        fragment.reminders.remove(reminder);
        // The adapter must be told after the removal, or the list would still show the removed
        // card.
        fragment.passbookAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
