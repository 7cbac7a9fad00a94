/*
 * Forwards an OK tap on the battery dialog to the main screen, passing along everything the screen
 * needs to act on it.
 */
package app.mezo.main;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.TestTabs.ActivityBlockVer99;

/** The OK button of the battery-optimisation dialog. */
public class BatteryDialogOkListener implements View.OnClickListener {
    private final ActivityBlockVer99 activity;
    private final AlertDialog dialog;
    private final CheckBox checkBox;
    private final Intent intent;
    private final Intent intent3;
    private final String packageName;

    /**
     * The dialog, checkbox, both intents and the package name are captured here when the dialog is
     * built, and they are read back when OK is tapped.
     */
    public BatteryDialogOkListener(ActivityBlockVer99 activity, AlertDialog dialog, CheckBox checkBox,
                                   Intent intent, Intent intent3, String packageName) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.intent = intent;
        this.intent3 = intent3;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // The tapped view goes along with all the captured values, so the activity handles the
        // whole choice itself.
        activity.onBatteryDialogOk(dialog, checkBox, intent, intent3, packageName, v);
    }
}
