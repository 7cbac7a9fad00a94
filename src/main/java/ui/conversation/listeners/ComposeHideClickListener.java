/*
 * Handles a dialog button click by reporting a negative result to the compose view through
 * onDialogResult(false) and then dismissing the dialog. The fragment argument is accepted but not
 * stored.
 */
package ui.conversation.listeners;

import android.view.View;

import com.lanvalio.messaging.ui.conversation.ComposeMessageView;
import com.lanvalio.messaging.ui.conversation.ConversationFragment;

public class ComposeHideClickListener implements View.OnClickListener {
    public final ComposeMessageView composeView;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ComposeHideClickListener(ConversationFragment conversationFragment, ComposeMessageView composeMessageView, androidx.appcompat.app.AlertDialog dialog) {
        this.composeView = composeMessageView;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.composeView.onDialogResult(false);
        this.dialog.dismiss();
    }
}
