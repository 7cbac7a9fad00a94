/*
 * Binds each account through the passbook row binder and sets its box from ticked(), which a
 * subclass overrides to start its rows ticked instead.
 */
package app.alert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import app.core.ui.adapter.PassbookAdapter;
import app.data.model.BankAccount;

import java.util.ArrayList;

/** The shown accounts of the hide/unhide screen, each with an unticked box. */
public class VisibleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so callers can read or change the list; a change shows only after a notify call.
     */
    public final ArrayList<BankAccount> accounts;

    public VisibleCardAdapter(ArrayList<BankAccount> accounts) {
        this.accounts = accounts;
    }

    /** Whether the rows start ticked (hidden). */
    boolean ticked() {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_hide, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The box is reset from ticked() on every bind, so this adapter does not keep a tick the
        // user made on a row once that row is recycled.
        PassbookAdapter.AccountHolder.bind(holder.itemView, accounts.get(position));
        ((CheckBox) holder.itemView.findViewById(R.id.checkBox1)).setChecked(ticked());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
