/*
 * Shows search result rows from a Cursor. swapCursor replaces the cursor, getItemCount reads its
 * count, and each bind moves the cursor to the row and fills in the name, snippet, time and tap
 * action. The adapter closes a cursor once it has been replaced.
 */
package app.core.messaging.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import app.core.messaging.ui.SmsHelper;

/**
 * The results of a search: one row per conversation with a match, showing its name, the matching
 * text (the query in bold) and its time; a tap opens the conversation. Columns: conversation_id,
 * name, text, timestamp, then the conversation's other columns.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    private final Activity activity;
    private Cursor cursor;
    /**
     * Read only at bind time, so after it changes, rows already on screen keep their old bold
     * until they are bound again.
     */
    public String queryText = "";

    public SearchResultAdapter(Activity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    public void swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        // The new cursor is in place before the old one closes, so later binds never read a closed
        // cursor. A cursor passed in again is kept open.
        if (old != null && old != newCursor) {
            old.close();
        }
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as empty, so the list shows no rows instead of failing.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(activity).inflate(R.layout.search_result_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        cursor.moveToPosition(position);
        final String conversationId = cursor.getString(0);
        String text = cursor.getString(2) == null ? "" : cursor.getString(2);
        holder.name.setText(cursor.getString(1));
        SpannableString snippet = new SpannableString(text);
        // The match ignores case and surrounding spaces, and -1 means nothing is bold. With query
        // " pay " and text "Payment due", match is 0 and the bold span covers "Pay".
        int match = queryText == null || queryText.trim().isEmpty() ? -1 : text.toLowerCase().indexOf(queryText.trim().toLowerCase());
        if (match >= 0) {
            snippet.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), match, match + queryText.trim().length(), 0);
        }
        holder.snippet.setText(snippet);
        holder.time.setText(DateUtils.getRelativeTimeSpanString(cursor.getLong(3)));
        // conversationId is captured at each bind, so a recycled row opens the conversation it now
        // shows.
        holder.itemView.setOnClickListener(v -> SmsHelper.getInstance().openThread(activity, conversationId, null, null, false));
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView snippet;
        final TextView time;

        ResultHolder(View view) {
            super(view);
            name = view.findViewById(R.id.result_name);
            snippet = view.findViewById(R.id.result_snippet);
            time = view.findViewById(R.id.result_time);
        }
    }
}
