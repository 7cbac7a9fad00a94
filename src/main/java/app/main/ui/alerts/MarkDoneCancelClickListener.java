package app.main.ui.alerts;

import android.app.AlertDialog;
import android.view.View;

import com.lanvalio.messaging.mezoui.ALF;

/** The Cancel row of the mark-done dialog: closes it and changes nothing. */
public class MarkDoneCancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public MarkDoneCancelClickListener(ALF fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
