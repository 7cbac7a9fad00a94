/*
 * Dismisses the resync dialog when Cancel is tapped; it writes no preference and starts no sync.
 */
package app.mezo.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.TestTabs.ActivityBlockVer99;

/** Cancel in the resync dialog. */
public class ResyncCancelListener implements View.OnClickListener {
    /**
     * Only the dialog is kept.
     */
    private final AlertDialog dialog;

    public ResyncCancelListener(ActivityBlockVer99 activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
