/*
 * Closes the trend chart dialog.
 */
package app.main.ui.alerts;

import android.app.AlertDialog;
import android.view.View;

import com.lanvalio.messaging.mezoui.ALF;

/** The close icon of the trend chart dialog. */
public class TrendCloseClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public TrendCloseClickListener(ALF fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses the dialog; the chart state in the fragment is left as it is.
        dialog.dismiss();
    }
}
