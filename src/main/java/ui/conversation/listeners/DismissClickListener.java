package ui.conversation.listeners;

import android.view.View;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

/**
 * Closes the given dialog on click; the fragment argument is not kept.
 */
public class DismissClickListener implements View.OnClickListener {
    public final b.b.k.i_2 dialog;

    public DismissClickListener(ConversationFragment conversationFragment, b.b.k.i_2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
