package ui.conversation.listeners;

import android.view.View;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

/**
 * Only dismisses the dialog; the fragment passed in is not kept.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final b.b.k.i_2 dialog;

    public DialogDismissClickListener(ConversationFragment conversationFragment, b.b.k.i_2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
