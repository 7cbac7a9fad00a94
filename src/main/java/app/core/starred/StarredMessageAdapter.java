package app.core.starred;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The starred messages' list: the rows the search leaves, with the selected ones marked. */
public class StarredMessageAdapter extends RecyclerView.Adapter<StarredMessageAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.starred_text);
        }
    }

    private final Map<String, StarredMessageEntry> messages;
    private final List<StarredMessageEntry> shown = new ArrayList<>();
    public List<String> selectedIds = new ArrayList<>();

    public StarredMessageAdapter(Map<String, StarredMessageEntry> messages) {
        this.messages = messages;
        filter("");
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    /** Shows the messages whose text holds the query, case aside; all of them for an empty one. */
    public void filter(String query) {
        shown.clear();
        String wanted = query == null ? "" : query.toLowerCase();
        for (StarredMessageEntry entry : messages.values()) {
            if (wanted.isEmpty() || (entry.text != null && entry.text.toLowerCase().contains(wanted))) {
                shown.add(entry);
            }
        }
        notifyDataSetChanged();
    }

    /** The message shown at a position. */
    public StarredMessageEntry getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemCount() {
        // Rows unstarred or deleted since the last filter are left out.
        shown.retainAll(messages.values());
        return shown.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.starred_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StarredMessageEntry entry = shown.get(position);
        holder.text.setText(entry.text);
        holder.itemView.setBackgroundColor(selectedIds.contains(entry.messageId) ? 0x330A80D6 : Color.TRANSPARENT);
    }
}
