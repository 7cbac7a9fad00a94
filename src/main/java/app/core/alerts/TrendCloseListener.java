package app.core.alerts;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.TestTabs.Prev_Alarm;

/** The close icon of the past reminders' trend chart dialog. */
public class TrendCloseListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public TrendCloseListener(Prev_Alarm activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
