/*
 * Binds the conversation rows of a cursor to a RecyclerView. Every row view reads from the one
 * shared cursor, so each bind first moves the cursor to that row. The row layout is chosen from
 * the host's type. swapCursor replaces the data and redraws every row.
 */
package app.spam.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.conversationlist.BlockConversationListItemView;
import com.lanvalio.messaging.ui.conversationlist.ConversationListItemView;

/**
 * Rows of a conversation list from the loader's cursor. The host (the list fragment) gets the rows'
 * taps: an inbox list gets ConversationListItemView rows, the spam list BlockConversationListItemView.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.RowHolder> {
    private final Context context;
    private final Object host;
    public final String key;
    /**
     * May be null or closed, and getItemCount then reports no rows.
     */
    private Cursor cursor;

    public ConversationListAdapter(Context context, Cursor cursor, Object host, String key) {
        this.context = context;
        this.cursor = cursor;
        this.host = host;
        this.key = key;
    }

    /** Shows the rows of {@code newCursor}; returns the cursor shown before. */
    public Cursor swapCursor(Cursor newCursor) {
        // The old cursor is not closed here; it goes back to the caller.
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as 0 rows, so no bind ever reads it.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A host that implements the block HostInterface gets the block layout; the cast below
        // needs both layouts' root to be a ConversationListItemView.
        int layout = host instanceof BlockConversationListItemView.HostInterface
                ? R.layout.block_conversation_list_item_view : R.layout.conversation_list_item_view;
        return new RowHolder((ConversationListItemView) LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The row view must read its values during bind, because the next bind moves the same
        // cursor.
        cursor.moveToPosition(position);
        holder.view.bind(cursor, host);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ConversationListItemView view;

        RowHolder(ConversationListItemView view) {
            super(view);
            this.view = view;
        }
    }
}
