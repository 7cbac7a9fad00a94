/*
 * Fills in the hooks of EntryListFragment for the block list: rows come from getBlockList and
 * lsbtable, deleted senders go to BackgroundSync.removedBlocked, the selection count is kept under
 * countB, and selection events go to the host activity.
 */
package com.lanvalio.messaging.mezoui;

import android.content.Context;

import com.lanvalio.R;

import java.util.ArrayList;
import java.util.Set;

import app.alert.adapter.BackgroundSync;
import app.data.model.BlockEntry;
import app.data.model.BlockListDatabase;

/** The Block page of ActivityBlockVer2: the rows of lsbtable. */
public class BlockFragmentVer2 extends EntryListFragment {
    public BlockFragmentListener selectionListener;

    /**
     * The started event comes from the first long press; the updated event carries whether any row
     * is still selected after a later change.
     */
    public interface BlockFragmentListener {
        void onBlockSelectionStarted(boolean selected);

        void onBlockSelectionUpdated(boolean selected);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BlockFragmentListener; with any other host, this cast
        // throws when the fragment attaches.
        selectionListener = (BlockFragmentListener) context;
    }

    @Override
    ArrayList<BlockEntry> load(BlockListDatabase database) {
        return database.getBlockList();
    }

    @Override
    String table() {
        return "lsbtable";
    }

    @Override
    Set<String> removedSenders() {
        return BackgroundSync.removedBlocked;
    }

    @Override
    String countKey() {
        return "countB";
    }

    @Override
    int emptyText() {
        return R.string.block_list_empty;
    }

    @Override
    void selectionStarted(boolean selected) {
        selectionListener.onBlockSelectionStarted(selected);
    }

    @Override
    void selectionUpdated(boolean selected) {
        selectionListener.onBlockSelectionUpdated(selected);
    }
}
