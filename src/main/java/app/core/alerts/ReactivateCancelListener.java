package app.core.alerts;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.TestTabs.Prev_Alarm;

/** The Cancel row of a past reminder's reactivate dialog: closes it and changes nothing. */
public class ReactivateCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public ReactivateCancelListener(Prev_Alarm activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
