/*
 * Lets the user reorder a PassbookAdapter's rows by dragging them. ItemTouchHelper asks
 * getMovementFlags which moves are allowed and calls onMove at each step of a drag. onMove
 * reorders the adapter's list and broadcasts "updatecolor" to the app's own package.
 */
package app.core.ui.adapter;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags rows up and down within one list (on long press) and tells the screen that the order
 * changed with an "updatecolor" broadcast.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final PassbookAdapter adapter;

    public ItemMoveCallback(PassbookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The drag flags are up and down and the swipe flags are 0, so no swipe ever starts and
        // onSwiped has nothing to handle.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Both positions are read from the holders as they stand now, so the steps of one drag
        // chain on from where the previous step left the row.
        adapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // The broadcast goes out on every step of a drag, not once at the drop; setPackage limits
        // delivery to receivers in this app.
        recyclerView.getContext().sendBroadcast(new Intent("updatecolor").setPackage(recyclerView.getContext().getPackageName()));
        // Returning true tells ItemTouchHelper that the move was applied.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
