/*
 * Fills each row from the list by position. The SMS text itself is set and toggled by the tap
 * handler, so binding only has to hide it.
 */
package app.alert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import app.data.model.TransactionItem;
import app.util.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** The transactions of a tapped chart bar: title, date and amount; the SMS shows on a tap. */
public class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<TransactionItem> transactions;
    /**
     * One formatter is shared by every bind. SimpleDateFormat must not be used from several
     * threads at once, and binds happen on the main thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    public TransactionListAdapter(ArrayList<TransactionItem> transactions) {
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_transaction_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty title falls back to mainText; title must not be null.
        TransactionItem item = transactions.get(position);
        ((TextView) holder.itemView.findViewById(R.id.chart_row_title)).setText(item.title.isEmpty() ? item.mainText : item.title);
        ((TextView) holder.itemView.findViewById(R.id.chart_row_date)).setText(MessageUtils.formatMillis(item.timestamp, dateFormat));
        ((TextView) holder.itemView.findViewById(R.id.chart_row_amount)).setText(MessageUtils.getCurrencyFormat("en", "IN").format(item.amount));
        // A recycled row may still show the SMS that a tap opened on an earlier transaction, so
        // each bind hides it again.
        holder.itemView.findViewById(R.id.chart_row_sms).setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
}
