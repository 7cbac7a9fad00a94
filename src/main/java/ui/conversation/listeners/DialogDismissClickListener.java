/*
 * Dismisses the given dialog when the view is clicked, with no other effect. The fragment argument
 * is not kept.
 */
package ui.conversation.listeners;

import android.view.View;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

public class DialogDismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissClickListener(ConversationFragment conversationFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
