/*
 * Builds a read-only statement screen from intent extras and a single database read. onCreate
 * fills the header and loads the transactions when table2_ID was passed. It then shows or hides
 * the empty view and attaches an inline adapter. That adapter reads the transactions field on
 * every call and formats amounts with the same currency formatter as the header.
 */
package com.lanvalio.messaging.mezoui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.data.model.TransactionItem;
import app.util.MessageUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The statement of one account or card: its bank, masked number and balance (or available limit)
 * from the extras its callers send, and its transactions (AAAA1 rows of table2_ID), newest first.
 * A negative avl_bal (the callers' -1 for "no stored account") shows "Not Available".
 */
public class Activity_P_B extends AppCompatActivity {
    /**
     * Starts as an empty list, so a missing table2_ID still leaves the adapter and the empty check
     * a list to read.
     */
    public ArrayList<TransactionItem> transactions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_b);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extras bundle is replaced by an empty one, so every read below falls back to
        // its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        double balance = extras.getDouble("avl_bal", -1);
        int accountId = extras.getInt("table2_ID", -1);
        String bankName = extras.getString("bank_name", "");
        String logoName = extras.getString("logo_name", "");
        NumberFormat currency = MessageUtils.getCurrencyFormat("en", "IN");

        // The header reads its text straight from the extras. A balance of exactly 0 is formatted
        // normally; only a negative value, such as the default -1, shows "Not Available".
        // getIdentifier returns 0 when no drawable has the name logoName.
        getSupportActionBar().setTitle(bankName);
        ((TextView) findViewById(R.id.p_b_account_no)).setText(extras.getString("star_accnt_no", "") + "  " + extras.getString("acc_type", ""));
        ((TextView) findViewById(R.id.p_b_balance_label)).setText(extras.getString("estimated_txt", ""));
        ((TextView) findViewById(R.id.p_b_balance)).setText(balance < 0 ? "Not Available" : currency.format(balance));
        ((ImageView) findViewById(R.id.p_b_logo)).setImageResource(getResources().getIdentifier(logoName, "drawable", getPackageName()));

        // Only an id of 0 or more reaches the database; with the default -1, the list stays empty
        // and the empty view shows.
        if (accountId > -1) {
            transactions = new BugleDatabaseOperations().getTransactions(accountId);
        }
        findViewById(R.id.p_b_empty).setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.p_b_transactions);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Locale.US keeps month names and the AM/PM marker in English whatever the device
            // language, and hh is the 12-hour clock.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.US);

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_p_b_transaction, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The field is read at bind time, and getItemCount reads the same field, so
                // positions stay within it.
                TransactionItem item = transactions.get(position);
                ((TextView) holder.itemView.findViewById(R.id.p_b_row_title)).setText(item.title);
                ((TextView) holder.itemView.findViewById(R.id.p_b_row_date)).setText(MessageUtils.formatMillis(item.timestamp, dateFormat));
                TextView amount = holder.itemView.findViewById(R.id.p_b_row_amount);
                // Type 1 is a debit, 2 a credit.
                amount.setText((item.type == 1 ? "- " : "+ ") + currency.format(item.amount));
                // The colour uses the same test as the sign: type 1 gets R.color.debit, and every
                // other type gets "+ " and R.color.credit, not only type 2.
                amount.setTextColor(getResources().getColor(item.type == 1 ? R.color.debit : R.color.credit));
            }

            @Override
            public int getItemCount() {
                return transactions.size();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so any registered back callbacks run
            // before the screen closes.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
