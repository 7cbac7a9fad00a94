package app.main.ui.alerts;

import android.app.AlertDialog;
import android.view.View;

import com.lanvalio.messaging.mezoui.ALF;

/** The Cancel row of the dismiss dialog: closes it and changes nothing. */
public class DismissSettingsClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DismissSettingsClickListener(ALF fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
