package app.datamodel.action;

import android.content.Context;

import app.core.messaging.datamodel.data.ConversationListLoader;

/** Makes the data objects the screens bind to. */
public class ActionManager {
    private static final ActionManager instance = new ActionManager();

    public static ActionManager getInstance() {
        return instance;
    }

    /** The loader of a conversation list; blocked picks the spam list (conversations_block). */
    public ConversationListLoader createConversationListLoader(Context context,
            ConversationListLoader.Callbacks callbacks, boolean blocked) {
        return new ConversationListLoader(context, callbacks, blocked);
    }
}
