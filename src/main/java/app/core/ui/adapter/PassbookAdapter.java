/*
 * Shows a list of BankAccount rows and lets ItemMoveCallback reorder them. The adapter keeps the
 * very list passed to its constructor, and onRowMoved reorders that list in place, so the caller
 * holding it reads the user's new order from it. bind fills a row from an account, both for
 * recycled holders and for any other row view built with the same ids.
 */
package app.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import app.data.model.BankAccount;

import java.util.ArrayList;
import java.util.Collections;

/** The passbook accounts of the display-order screen, one row each, in the list's order. */
public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.AccountHolder> {
    /**
     * The field is public and is the caller's own list, so changes made here are visible there.
     */
    public final ArrayList<BankAccount> accounts;

    public PassbookAdapter(ArrayList<BankAccount> accounts) {
        this.accounts = accounts;
    }

    public static class AccountHolder extends RecyclerView.ViewHolder {
        public AccountHolder(View itemView) {
            super(itemView);
        }

        /** Fills an account row: logo, bank, masked number and kind. */
        public static void bind(View row, BankAccount account) {
            ImageView logo = row.findViewById(R.id.account_logo);
            // Looks the drawable up by the name in logoKey; getIdentifier returns 0 when no
            // drawable has that name.
            int logoId = row.getResources().getIdentifier(account.logoKey, "drawable", row.getContext().getPackageName());
            logo.setImageResource(logoId);
            ((TextView) row.findViewById(R.id.account_bank)).setText(account.bankName);
            ((TextView) row.findViewById(R.id.account_number)).setText("xxxx" + account.digits);
            ((TextView) row.findViewById(R.id.account_kind)).setText(account.cardType);
        }
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountHolder holder, int position) {
        AccountHolder.bind(holder.itemView, accounts.get(position));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /** Moves a dragged row to where it was dropped. */
    public void onRowMoved(int from, int to) {
        // Walks the row one place at a time by swapping neighbours, so the rows between from and
        // to each shift one place toward from. For example, with [A,B,C,D] and from 1 to 3,
        // swap(1,2) gives [A,C,B,D] and swap(2,3) gives [A,C,D,B]. Moving back from 3 to 1 swaps
        // downward and restores [A,B,C,D]. When from equals to, neither loop runs.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(accounts, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(accounts, i, i - 1);
            }
        }
        // notifyItemMoved describes exactly this one-row shift, so RecyclerView can animate it
        // without rebinding the other rows.
        notifyItemMoved(from, to);
    }
}
