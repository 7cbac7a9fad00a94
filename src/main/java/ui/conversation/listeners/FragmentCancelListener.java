/*
 * Calls onDialogClosed on the fragment's actionModeHost when the dialog is cancelled, for example
 * by the back key or a touch outside it.
 */
package ui.conversation.listeners;

import android.content.DialogInterface;

import com.lanvalio.messaging.ui.conversation.ConversationFragment;

public class FragmentCancelListener implements DialogInterface.OnCancelListener {
    public final ConversationFragment fragment;

    public FragmentCancelListener(ConversationFragment conversationFragment) {
        this.fragment = conversationFragment;
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.actionModeHost.onDialogClosed();
    }
}
