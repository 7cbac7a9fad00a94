/*
 * Starts the removal activity with the stored key, then dismisses the dialog.
 */
package app.alert.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvalio.messaging.mezoui.Activity_Delete_Aps;

/** The remove button of the pay dialog's user-added app: opens its removal under the same key. */
public class PayOptionClickListener implements View.OnClickListener {
    private final Context context;
    private final String key;
    private final AlertDialog dialog;

    public PayOptionClickListener(AlertAdapter adapter, Context context, String key, AlertDialog dialog) {
        this.context = context;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // No new-task flag is set, so context has to be an activity context for startActivity to
        // work.
        Intent intent = new Intent(context, Activity_Delete_Aps.class);
        // The key travels under the extra name "key_", and a reader of the intent must use that
        // exact name.
        intent.putExtra("key_", key);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
