package com.lanvalio.messaging.ui.conversationlist;

import android.content.Context;
import android.util.AttributeSet;

import app.core.messaging.datamodel.data.ConversationListItemData;

/** A row of the spam (blocked) list: the same row, reporting to the spam list's host. */
public class BlockConversationListItemView extends ConversationListItemView {

    /** The spam list that owns the row. */
    public interface HostInterface {
        void onConversationItemAction(ConversationListItemData data, boolean isLongClick, BlockConversationListItemView view);

        boolean hasSelection();

        /** Whether the conversation is selected. */
        boolean filterByQuery(String conversationId);

        boolean isActionBarEnabled();
    }

    public BlockConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSelectedInHost() {
        return ((HostInterface) host).filterByQuery(data.conversationId);
    }

    @Override
    public void onAction(boolean isLongClick) {
        ((HostInterface) host).onConversationItemAction(data, isLongClick, this);
    }
}
