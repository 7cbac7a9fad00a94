package app.core.sms.debug;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

/** The debug options of the spam screen's menu: what the app's tables hold. */
public class DebugOptions {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.debug_options)
                .setMessage("Messages: " + BugleDatabaseOperations.getMessageCount()
                        + "\nBlocked messages: " + BugleDatabaseOperations.getBlockedMessageCount())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
