/*
 * Turns the two month labels into one millisecond range in the constructor. On each bind it asks
 * the database for that account's totals in the range and shows the name, debit and credit as
 * Indian-rupee amounts.
 */
package app.alert.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.util.MessageUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Each card of the chart with its debit and credit totals over the chart's months, from the 1st
 * of oldest to the end of newest (both "MMM yy").
 */
public class AccountWiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LinkedList<String> ids;
    private final LinkedList<String> names;
    private long start;
    /**
     * Inclusive bounds of the query; start stays 0 if the oldest label fails to parse.
     */
    private long end;

    public AccountWiseAdapter(LinkedList<String> ids, LinkedList<String> names, String oldest, String newest) {
        this.ids = ids;
        this.names = names;
        SimpleDateFormat month = new SimpleDateFormat("MMM yy", Locale.US);
        try {
            start = month.parse(oldest).getTime();
            Calendar last = Calendar.getInstance();
            last.setTime(month.parse(newest));
            // A newest label of "Mar" parses to midnight on the 1st of March; adding a month gives
            // the 1st of April, and subtracting 1 ms makes end the last millisecond of March.
            last.add(Calendar.MONTH, 1);
            end = last.getTimeInMillis() - 1;
        } catch (Exception e) {
            // On any parse failure the range ends at the current time.
            end = System.currentTimeMillis();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_account_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The query runs on every bind; its "~"-joined result holds the debit total at index 0 and
        // the credit total at index 1, each parsed as a double.
        String[] totals = new BugleDatabaseOperations().getDebitCreditTotals(start, end, ids.get(position)).split("~");
        // The row count comes from ids, so a names list shorter than ids leaves the name of the
        // extra rows blank.
        NumberFormat currency = MessageUtils.getCurrencyFormat("en", "IN");
        ((TextView) holder.itemView.findViewById(R.id.chart_account_name)).setText(position < names.size() ? names.get(position) : "");
        ((TextView) holder.itemView.findViewById(R.id.chart_account_debit)).setText(currency.format(Double.parseDouble(totals[0])));
        ((TextView) holder.itemView.findViewById(R.id.chart_account_credit)).setText(currency.format(Double.parseDouble(totals[1])));
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }
}
