/*
 * Fills in the hooks of EntryListFragment for the allow list: rows come from getAllowList and
 * lsatable, deleted senders go to BackgroundSync.removedAllowed, the selection count is kept under
 * countA, and selection events go to the host activity.
 */
package com.lanvalio.messaging.mezoui;

import android.content.Context;

import com.lanvalio.R;

import java.util.ArrayList;
import java.util.Set;

import app.alert.adapter.BackgroundSync;
import app.data.model.BlockEntry;
import app.data.model.BlockListDatabase;

/** The Allow page of ActivityBlockVer2: the rows of lsatable. */
public class AllowFragmentVer2 extends EntryListFragment {
    public AllowFragmentListener selectionListener;

    /**
     * The started event comes from the first long press; the updated event carries whether any row
     * is still selected after a later change.
     */
    public interface AllowFragmentListener {
        void onAllowSelectionStarted(boolean selected);

        void onAllowSelectionUpdated(boolean selected);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AllowFragmentListener; with any other host, this cast
        // throws when the fragment attaches.
        selectionListener = (AllowFragmentListener) context;
    }

    @Override
    ArrayList<BlockEntry> load(BlockListDatabase database) {
        return database.getAllowList();
    }

    @Override
    String table() {
        return "lsatable";
    }

    @Override
    Set<String> removedSenders() {
        return BackgroundSync.removedAllowed;
    }

    @Override
    String countKey() {
        return "countA";
    }

    @Override
    int emptyText() {
        return R.string.allow_list_empty;
    }

    @Override
    void selectionStarted(boolean selected) {
        selectionListener.onAllowSelectionStarted(selected);
    }

    @Override
    void selectionUpdated(boolean selected) {
        selectionListener.onAllowSelectionUpdated(selected);
    }
}
