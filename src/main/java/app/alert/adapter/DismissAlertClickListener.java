/*
 * On a tap it writes status 3 for the reminder's id, drops the reminder from the adapter's list,
 * redraws the list and closes the dialog.
 */
package app.alert.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.data.model.Reminder;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

/** Confirms the dismiss dialog of a calendar-day card: stored as dismissed (status 3), off the list. */
public class DismissAlertClickListener implements View.OnClickListener {
    private final AlertAdapter adapter;
    private final AlertDialog dialog;
    private final Reminder item;

    public DismissAlertClickListener(AlertAdapter adapter, AlertDialog dialog, Reminder item, Context context) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        BugleDatabaseOperations.updateReminderStatus(3, item.id);
        // Removes by equals, so item must be the instance held in adapter.items or an equal one;
        // the whole list is refreshed because no position is known.
        adapter.items.remove(item);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
