/*
 * Closes the stored dialog on click by calling dismiss and does nothing else. The fragment passed
 * in is ignored.
 */
package ui.conversation.listeners;

import android.view.View;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

public class DismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(ConversationFragment conversationFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
