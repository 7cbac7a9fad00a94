/*
 * Calls onDialogClosed on the fragment's actionModeHost whenever the dialog is dismissed, by any
 * path, and does no other work.
 */
package ui.conversation.listeners;

import android.content.DialogInterface;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

public class FragmentDismissListener implements DialogInterface.OnDismissListener {
    public final ConversationFragment fragment;

    public FragmentDismissListener(ConversationFragment conversationFragment) {
        this.fragment = conversationFragment;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.actionModeHost.onDialogClosed();
    }
}
