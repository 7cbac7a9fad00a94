/*
 * Handles a dialog button click by passing the stored text and activity to
 * ConversationFragment.openAttachmentChooser, then dismissing the dialog, so the chooser is
 * started before the dialog goes away. The fragment argument is not stored.
 */
package ui.conversation.listeners;

import android.app.Activity;
import android.view.View;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

public class ConfirmActionAltClickListener implements View.OnClickListener {
    public final Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final String text;

    public ConfirmActionAltClickListener(ConversationFragment conversationFragment, String str, Activity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.text = str;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        ConversationFragment.openAttachmentChooser(this.text, this.activity);
        this.dialog.dismiss();
    }
}
