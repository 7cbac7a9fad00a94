/*
 * Binds a cursor of conversation messages to RecyclerView rows and supplies day headers for the
 * sticky-header decoration. Each row is a ConversationMessageView bound from its cursor row,
 * highlighted when its message id is in selectedMessageIds, and given the current search text.
 * Header ids and header labels both come from the message timestamp at the same position, so rows
 * from one calendar day share one header. getHeaderId and onBindHeaderViewHolder both reposition
 * the adapter's cursor field before reading it. The search and selection setters trigger a rebind
 * of every row.
 */
package ui.conversation.listeners;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.AsyncImageView;
import com.lanvalio.messaging.ui.conversation.ConversationMessageView;

import app.core.messaging.datamodel.data.MessageData;
import app.core.messaging.ui.CursorRecyclerAdapter;
import app.core.messaging.util.Assert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ConversationMessageAdapter extends CursorRecyclerAdapter implements StickyHeaderAdapter {
    public final AsyncImageView.DelayLoader imageLoader;
    public LayoutInflater mInflater;
    /**
     * Ids of the messages shown as selected; bindMessage checks each row's message id against this
     * set.
     */
    public Set selectedMessageIds = new HashSet<String>();

    public String selectedMessageId;

    public String searchText = "";

    /**
     * Copied into each view on bind, so a change shows only after the rows are rebound.
     */
    public boolean selectionMode;

    public boolean highlightEnabled = false;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final ConversationMessageView.ConversationMessageViewHost hostCallbacks;
    public final View.OnTouchListener touchListener;

    // Header id groups messages by calendar day (yyyyMMdd of the message time)
    @Override
    public long getHeaderId(int i) {
        // Stays -1 when the cursor cannot move to the position or the timestamp fails to format or
        // parse, so all such rows share one header id.
        long j = -1;
        if (this.cursor.moveToPosition(i)) {
            try {
                // The day string is parsed as an int, so the id equals year*10000 + month*100 +
                // day in the default time zone. Two messages on the same local day get equal ids,
                // and messages a minute apart across midnight get different ids.
                j = (long) Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(this.cursor.getLong(MessageData.INDEX_TIMESTAMP))));
            } catch (Exception e) {
            }
        }
        return j;
    }

    public ConversationMessageAdapter(Context context, Cursor cursor, ConversationMessageView.ConversationMessageViewHost hostCallbacks, View.OnTouchListener onTouchListener, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, boolean z) {
        super(context, cursor, 0);
        this.hostCallbacks = hostCallbacks;
        this.touchListener = onTouchListener;
        this.clickListener = onClickListener;
        this.longClickListener = onLongClickListener;
        // No delay loader is supplied, so every row view created later is given null by
        // setImageViewDelayLoader.
        this.imageLoader = null;
        // Stable ids let RecyclerView keep rows matched to their views across
        // notifyDataSetChanged, which both setters call. This needs each row's item id to stay
        // unique and fixed.
        setHasStableIds(true);
        this.highlightEnabled = z;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bindMessage(RecyclerView.ViewHolder viewHolder, Context context2, Cursor cursor, int i) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
        Assert.isTrue(messageViewHolder.messageView instanceof ConversationMessageView);

        Log.d("MSGText", "ADAPTER = 1 mSelectedMessageId = " + String.valueOf(selectedMessageId) + " mSearchText = " + searchText + " pos = " + i);
        ConversationMessageView conversationMessageView = (ConversationMessageView) messageViewHolder.messageView;
        String str = this.searchText;
        boolean isSelectedNew = selectionMode;
        Set selectedNewId = selectedMessageIds;

        conversationMessageView.selectionMode = isSelectedNew;
        // The cursor row must be bound into the view's data before the selection check, because
        // the id compared against the set comes from that data.
        conversationMessageView.data.bind(cursor);
        boolean b = selectedNewId.contains(conversationMessageView.data.messageId);
        Log.d("ConvClickList", "BIND = 1    " + conversationMessageView.data.messageId + " selectedMessageId = " + selectedNewId + " == " + b);

        conversationMessageView.setSelected(b);

        // A selected row gets the theme's selectedconvcolor attribute. An unselected one is reset
        // to a transparent color, which also clears a highlight left on a recycled view.
        if (b) {
            conversationMessageView.setBackgroundColor(conversationMessageView.getThemeColor(conversationMessageView.getContext(), R.attr.selectedconvcolor));
        } else {
            conversationMessageView.setBackgroundColor(conversationMessageView.getContext().getResources().getColor(R.color.full_transparent_color));
        }

        // The search text is handed over before the content and appearance refresh runs.
        conversationMessageView.bindSearchText(str, i);
        conversationMessageView.updateContent();
        conversationMessageView.updateAppearance();
        conversationMessageView.setPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup, int i) {
        // With a null parent, layout params from the layout's root element are not applied.
        // The view takes the list's width itself (ConversationMessageView.setLayoutParams).
        ConversationMessageView conversationMessageView = (ConversationMessageView) LayoutInflater.from(context).inflate(R.layout.conversation_message_view, null);
        // Host and delay loader are attached once per created view, while data, selection and
        // search text are set again on each bind.
        conversationMessageView.setHost(this.hostCallbacks);
        conversationMessageView.setImageViewDelayLoader(this.imageLoader);
        return new MessageViewHolder(conversationMessageView, this.clickListener, this.longClickListener, this.touchListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.sticky_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        // The cursor is moved to the header's position before the timestamp is read. The label
        // shows month, day and weekday, while getHeaderId groups by year, month and day.
        cursor.moveToPosition(position);
        long dateTimeInMillis = cursor.getLong(MessageData.INDEX_TIMESTAMP);
        String convertedDate = new SimpleDateFormat("MMM dd, EEEE").format(new Date(dateTimeInMillis));
        headerViewHolder.dateView.setText(convertedDate);
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.header_date);
        }
    }

    /**
     * The same three listeners are attached to every row, so they can tell rows apart only through
     * the View passed to them.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public final View messageView;

        public MessageViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, View.OnTouchListener touchListener) {
            super(itemView);
            this.messageView = itemView;
            messageView.setOnClickListener(clickListener);
            messageView.setOnLongClickListener(longClickListener);
            messageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Triggers a full rebind so every visible row receives the new search text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    /**
     * Stores the id and rebinds all rows. bindMessage's highlight follows selectedMessageIds.
     */
    public void setSelectedMessageId(String selectedMessageId) {
        this.selectedMessageId = selectedMessageId;
        notifyDataSetChanged();
    }
}
