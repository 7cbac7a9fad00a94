/*
 * Adapts a database cursor to a RecyclerView. Subclasses create view holders and bind one row.
 * This class moves the single shared cursor before each read and reports the count and ids from
 * it. swapCursor replaces the cursor and closes the old one.
 */
package app.core.messaging.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A list's rows from a cursor: row i is the cursor's row i, its item id the row's _id (column 0). */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public Cursor cursor;

    public CursorRecyclerAdapter(Context context, Cursor cursor, int flags) {
        this.context = context;
        this.cursor = cursor;
    }

    public abstract void bindMessage(RecyclerView.ViewHolder holder, Context context, Cursor cursor, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding and getItemId both move this same cursor, so each read must position it first
        // rather than trust where it was left.
        cursor.moveToPosition(position);
        bindMessage(holder, context, cursor, position);
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor shows as an empty list instead of failing on getCount.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor.getLong(0) : RecyclerView.NO_ID;
    }

    /** Shows the rows of newCursor and closes the cursor shown before. */
    public void swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        // The list is told about the change before the old cursor closes. Swapping in the same
        // cursor leaves it open, since closing it would empty the list now showing it.
        if (old != null && old != newCursor) {
            old.close();
        }
    }
}
