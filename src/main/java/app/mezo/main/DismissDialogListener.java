/*
 * Closes a main-screen dialog when a view is tapped.
 */
package app.mezo.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.TestTabs.ActivityBlockVer99;

/** Closes a dialog of the main screen. */
public class DismissDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog and the tapped view are passed to the activity's static helper.
        ActivityBlockVer99.dismissDialog(dialog, v);
    }
}
