/*
 * Shared base for the block and allow pages. Subclasses supply the table, the loader, the removal
 * set, the count key, the empty text and the two selection callbacks. onCreateView binds the list
 * and calls refreshList; long presses and taps change adapter.selectedPositions through toggle,
 * which stores the count and repaints. refreshList reloads entries and also reads _id and
 * sender_number straight from the table, then compares them with the previous load to find deleted
 * senders.
 */
package com.lanvalio.messaging.mezoui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanvalio.R;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.data.model.BlockEntry;
import app.data.model.BlockListDatabase;

/**
 * One page of the Block &amp; Allow List screen: the rows of one list table, selected by a long
 * press and then by taps. The number selected is kept in COuntOFSelection under
 * {@link #countKey()}, where the host screen reads it. Rows that vanish between two loads (the
 * host deleted them) are handed to BackgroundSync, which takes them out of the list files.
 */
public abstract class EntryListFragment extends Fragment {
    /**
     * The selection is kept as list positions, so a position only names a row within the entries
     * currently loaded.
     */
    public EntryAdapter adapter = new EntryAdapter();
    public ArrayList<BlockEntry> entries = new ArrayList<>();
    /**
     * Ids and senders from the last refreshList; it starts empty, so the first load never reports
     * a removal.
     */
    private HashMap<Integer, String> senders = new HashMap<>();
    private TextView emptyView;

    abstract ArrayList<BlockEntry> load(BlockListDatabase database);

    abstract String table();

    abstract Set<String> removedSenders();

    abstract String countKey();

    abstract int emptyText();

    abstract void selectionStarted(boolean selected);

    abstract void selectionUpdated(boolean selected);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_block_list_ver2, container, false);
        ListView list = root.findViewById(R.id.entry_list);
        emptyView = root.findViewById(R.id.entry_empty);
        emptyView.setText(emptyText());
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With nothing selected, a long press starts selection mode and calls
                // selectionStarted(true); during selection it toggles like a tap and may end the
                // mode.
                boolean first = adapter.selectedPositions.isEmpty();
                toggle(position);
                if (first) {
                    selectionStarted(true);
                } else {
                    selectionUpdated(!adapter.selectedPositions.isEmpty());
                }
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode a tap does nothing; inside it, the tap toggles the row
                // and reports whether any row remains selected.
                if (!adapter.selectedPositions.isEmpty()) {
                    toggle(position);
                    selectionUpdated(!adapter.selectedPositions.isEmpty());
                }
            }
        });
        refreshList();
        return root;
    }

    private void toggle(int position) {
        // remove gets an Integer object so it removes that value; remove(int) would remove by
        // index instead. An absent position is added, so each call flips exactly one row.
        if (!adapter.selectedPositions.remove(Integer.valueOf(position))) {
            adapter.selectedPositions.add(position);
        }
        storeCount();
    }

    private void storeCount() {
        // commit writes synchronously, so a host reading COuntOFSelection inside the callback that
        // follows sees the new count.
        requireContext().getSharedPreferences("COuntOFSelection", Context.MODE_MULTI_PROCESS).edit()
                .putInt(countKey(), adapter.selectedPositions.size()).commit();
        // Repaints the rows so the highlight follows the changed selection.
        adapter.notifyDataSetChanged();
    }

    /** Reads the table again and shows it, or the empty text. */
    public void refreshList() {
        // A detached fragment has no context to open the database with, so the refresh is skipped.
        if (getContext() == null) {
            return;
        }
        BlockListDatabase database = new BlockListDatabase(requireContext().getApplicationContext());
        entries = load(database);
        HashMap<Integer, String> loaded = new HashMap<>();
        // try-with-resources closes the cursor before the database is closed.
        try (Cursor cursor = database.getReadableDatabase().query(table(), new String[]{"_id", "sender_number"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                loaded.put(cursor.getInt(0), cursor.getString(1));
            }
        }
        database.close();
        // Each id present last time but missing now adds its sender, upper-cased, to the
        // subclass's set: previous {5: "abc", 7: "XY"} and loaded {7: "XY"} add "ABC".
        for (Map.Entry<Integer, String> row : senders.entrySet()) {
            if (!loaded.containsKey(row.getKey())) {
                removedSenders().add(row.getValue().toUpperCase());
            }
        }
        senders = loaded;
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            // emptyView stays null until onCreateView has run, so an earlier refresh only updates
            // the data.
            emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void selectAll() {
        adapter.selectedPositions.clear();
        for (int i = 0; i < entries.size(); i++) {
            adapter.selectedPositions.add(i);
        }
        storeCount();
        // The count is stored before the host is told; an empty list selects nothing and reports
        // false.
        selectionUpdated(!entries.isEmpty());
    }

    public void clearSelection() {
        // storeCount calls requireContext, which throws when the fragment is detached, hence the
        // early return.
        if (getContext() == null) {
            return;
        }
        adapter.selectedPositions.clear();
        storeCount();
    }

    public class EntryAdapter extends BaseAdapter {
        public ArrayList<Integer> selectedPositions = new ArrayList<>();

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the entry's id, not its position.
            return entries.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. Its background is always set, to the
            // select colour or to 0 (transparent), so it never keeps another row's highlight.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_block_entry, parent, false);
            ((TextView) row.findViewById(R.id.entry_name)).setText(entries.get(position).number);
            row.setBackgroundColor(selectedPositions.contains(position)
                    ? ContextCompat.getColor(parent.getContext(), R.color.block_list_select_color) : 0);
            return row;
        }
    }
}
