package com.lanvalio.messaging.ui.conversationlist;

/** A conversation list laid out in a screen's layout (conversation_list_fragment_1). */
public class ContactsConversationListFragment extends ConversationListFragment {

    /** The screen that hosts the list. */
    public interface ContactsActionListener extends ActionListener {
    }
}
