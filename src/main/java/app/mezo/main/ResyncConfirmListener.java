package app.mezo.main;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.TestTabs.ActivityBlockVer99;

import app.datamodel.action.ActionBase;
import app.mezo.messaging.data.SyncAllListsAction;

/**
 * OK in the resync dialog: keeps the auto-block choice (AutoBlockSMS), marks the sync not done in
 * PREF_SYNC and runs the sync of all lists again; the main screen shows its progress card.
 */
public class ResyncConfirmListener implements View.OnClickListener {
    private final ActivityBlockVer99 activity;
    private final CheckBox checkBox;
    private final SharedPreferences syncPreferences;
    private final AlertDialog dialog;

    public ResyncConfirmListener(ActivityBlockVer99 activity, CheckBox checkBox, SharedPreferences syncPreferences, AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.syncPreferences = syncPreferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("AutoBlockSMS", checkBox.isChecked()).apply();
        syncPreferences.edit().putInt("sync_done", 0)
                .putBoolean("sync", false).putBoolean("syncs", false).commit();
        ActionBase.send(new SyncAllListsAction());
        activity.recreate();
    }
}
