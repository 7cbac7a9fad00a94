package app.alert.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.data.model.Reminder;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

/**
 * Confirms the mark-done dialog of a calendar-day card: "MARK PAID" stores the reminder as paid
 * (status 2), anything else as done (status 1), and the card leaves the dialog's list.
 */
public class SeeBenefitsClickListener implements View.OnClickListener {
    private final AlertAdapter adapter;
    private final AlertDialog dialog;
    private final String action;
    private final Reminder item;
    private final Context context;

    public SeeBenefitsClickListener(AlertAdapter adapter, AlertDialog dialog, String action, Reminder item, Context context) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.action = action;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        BugleDatabaseOperations.updateReminderStatus(action.equals("MARK PAID") ? 2 : 1, item.id);
        adapter.items.remove(item);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
        Toast.makeText(context, action.equals("MARK PAID") ? "Marked as paid" : "Marked as done", Toast.LENGTH_SHORT).show();
    }
}
