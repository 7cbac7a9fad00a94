package app.alert.adapter;

import android.app.AlertDialog;
import android.view.View;

/** Closes a dialog of the calendar-day cards and changes nothing. */
public class CloseClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public CloseClickListener(AlertAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
