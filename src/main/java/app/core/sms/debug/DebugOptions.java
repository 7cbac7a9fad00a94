/*
 * Builds a debug dialog that lists the row count of each of five app tables, one "table: count"
 * line each, read from the shared database.
 */
package app.core.sms.debug;

import android.app.Activity;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import com.lanvalio.R;

import app.datamodel.action.ActionBase;

/** The debug options of the spam screen: what the app's tables hold. */
public class DebugOptions {
    public static void show(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (String table : new String[]{"conversations", "conversations_block", "messages", "parts", "participants"}) {
            // COUNT(*) returns exactly one row, so column 0 after moveToFirst is the count. Table
            // names come only from the fixed list above.
            try (Cursor count = ActionBase.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
                count.moveToFirst();
                text.append(table).append(": ").append(count.getLong(0)).append('\n');
            }
        }
        new AlertDialog.Builder(activity).setTitle(R.string.debug_options).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
