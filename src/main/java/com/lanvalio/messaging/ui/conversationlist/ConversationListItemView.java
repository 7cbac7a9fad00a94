/*
 * Fills a list row from one cursor position and sends its taps to the list that owns it. bind
 * copies the cursor row into the shared data object. It then sets the name, snippet and relative
 * time, bold text and the unread badge for unread conversations, a round letter avatar, and the
 * activated state that the host reports. Clicks and long clicks both go through onAction;
 * subclasses override it, together with isSelectedInHost, to report to a different host type.
 */
package com.lanvalio.messaging.ui.conversationlist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.lanvalio.R;

import app.core.messaging.datamodel.data.ConversationListItemData;

/**
 * A row of a conversation list: the sender's letter avatar, name, latest message and its time;
 * a conversation with unread messages shows in bold with its unread count. A tap opens the
 * conversation, a long press starts selection; a selected row is highlighted.
 */
public class ConversationListItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /** The list that owns the row. */
    public interface HostInterface {
        void onConversationClicked(ConversationListItemData data, boolean isLongClick, ConversationListItemView view);

        boolean isConversationSelected(String conversationId);
    }

    public final ConversationListItemData data = new ConversationListItemData();
    /**
     * The host is kept untyped so that subclasses can cast it to their own host interface; the
     * casts in isSelectedInHost and onAction require the host to implement the matching one.
     */
    public Object host;

    public ConversationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(android.database.Cursor cursor, Object host) {
        data.bind(cursor);
        this.host = host;
        TextView name = findViewById(R.id.conversation_name);
        TextView snippet = findViewById(R.id.conversation_snippet);
        TextView time = findViewById(R.id.conversation_timestamp);
        TextView unread = findViewById(R.id.conversation_unread_count);
        ImageView icon = findViewById(R.id.conversation_icon);
        name.setText(data.name);
        snippet.setText(data.snippet);
        // The time is relative to the current time, in abbreviated form with a resolution of whole
        // minutes, and it only changes when the row is bound again.
        time.setText(DateUtils.getRelativeTimeSpanString(data.timestamp, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
        int style = data.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        name.setTypeface(null, style);
        snippet.setTypeface(null, style);
        unread.setVisibility(data.isRead() ? GONE : VISIBLE);
        unread.setText(String.valueOf(data.unreadCount));
        int[] colors = getResources().getIntArray(R.array.mycolor);
        // An empty name shows "#", any other name its first character in upper case. The color
        // cycles through the mycolor array: with 5 colors, colorValue 7 picks index 7 % 5 = 2.
        String letter = data.name.isEmpty() ? "#" : data.name.substring(0, 1).toUpperCase();
        icon.setImageDrawable(TextDrawable.builder().buildRound(letter, colors[data.colorValue % colors.length]));
        setActivated(isSelectedInHost());
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public boolean isSelectedInHost() {
        return ((HostInterface) host).isConversationSelected(data.conversationId);
    }

    public void onAction(boolean isLongClick) {
        ((HostInterface) host).onConversationClicked(data, isLongClick, this);
    }

    @Override
    public void onClick(View v) {
        onAction(false);
    }

    @Override
    public boolean onLongClick(View v) {
        onAction(true);
        // Returning true consumes the long press, so it is not also delivered as a click.
        return true;
    }
}
