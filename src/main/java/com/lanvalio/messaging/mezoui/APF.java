package com.lanvalio.messaging.mezoui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.core.ui.adapter.PassbookAdapter;
import app.data.model.BankAccount;
import app.util.MessageUtils;

import java.util.ArrayList;

/**
 * The STATEMENT page of the main screen: the shown accounts and cards, in the order set on
 * Activity_Drag_p (custom_order c_o) or the order they were added, with logo and balance. Balances
 * stay masked until the device credential is confirmed: the page asks the host activity for
 * request 221, whose OK result sets Authentication auth and broadcasts "updatebalance". Every
 * "updatebalance" (also sent after a sync, a reorder or a hide) reloads the list. A tap opens the
 * account's statement, Activity_P_B. With cards among them, the cards' six-month chart
 * (AllChartCreditCFragment) heads the page.
 */
public class APF extends Fragment {
    public RecyclerView accountList;
    public TextView emptyText;
    public TextView showBalanceText;
    public ArrayList<BankAccount> accounts = new ArrayList<>();

    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAccounts();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statement, container, false);
        accountList = root.findViewById(R.id.statement_accounts);
        emptyText = root.findViewById(R.id.statement_empty);
        showBalanceText = root.findViewById(R.id.statement_show_balance);
        accountList.setLayoutManager(new LinearLayoutManager(getContext()));
        accountList.setAdapter(new AccountAdapter());
        showBalanceText.setOnClickListener(v -> askForCredential());
        root.findViewById(R.id.statement_order).setOnClickListener(v -> startActivity(new Intent(getContext(), Activity_Drag_p.class)));
        root.findViewById(R.id.statement_hide).setOnClickListener(v -> startActivity(new Intent(getContext(), Hide_Unhide_p_b.class)));
        // From Android 13 a receiver of the app's own broadcasts says it takes no others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(balanceReceiver, new IntentFilter("updatebalance"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(balanceReceiver, new IntentFilter("updatebalance"));
        }
        loadAccounts();
        // The cards' six-month debit/credit chart heads the page when there are cards.
        if (savedInstanceState == null && accounts.stream().anyMatch(account -> account.cardType.toLowerCase().contains("credit"))) {
            getChildFragmentManager().beginTransaction().replace(R.id.statement_card_chart, new AllChartCreditCFragment()).commit();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(balanceReceiver);
        super.onDestroyView();
    }

    private boolean isAuthenticated() {
        return requireContext().getSharedPreferences("Authentication", Context.MODE_MULTI_PROCESS).getBoolean("auth", false);
    }

    /** Starts the device credential check; without a device lock there is nothing to confirm. */
    private void askForCredential() {
        KeyguardManager keyguard = (KeyguardManager) requireContext().getSystemService(Context.KEYGUARD_SERVICE);
        Intent confirm = keyguard.createConfirmDeviceCredentialIntent(getString(R.string.app_name), null);
        if (confirm != null) {
            requireActivity().startActivityForResult(confirm, 221);
        } else {
            requireContext().getSharedPreferences("Authentication", Context.MODE_MULTI_PROCESS).edit().putBoolean("auth", true).apply();
            loadAccounts();
        }
    }

    public void loadAccounts() {
        if (accountList == null) {
            return;
        }
        BugleDatabaseOperations operations = new BugleDatabaseOperations();
        SharedPreferences order = requireContext().getSharedPreferences("custom_order", Context.MODE_MULTI_PROCESS);
        accounts = order.getBoolean("c_o", false) ? operations.getCustomOrderedAccounts() : operations.getBankAccounts();
        emptyText.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
        showBalanceText.setVisibility(accounts.isEmpty() || isAuthenticated() ? View.GONE : View.VISIBLE);
        accountList.getAdapter().notifyDataSetChanged();
    }

    private void openStatement(BankAccount account) {
        boolean credit = account.cardType.contains("Credit");
        Intent intent = new Intent(getContext(), Activity_P_B.class);
        intent.putExtra("avl_bal", account.balance);
        intent.putExtra("table2_ID", account.id);
        intent.putExtra("bank_name", account.bankName);
        intent.putExtra("star_accnt_no", "xxxx" + account.digits);
        intent.putExtra("estimated_txt", credit ? "Available Limit" : "Balance");
        intent.putExtra("logo_name", account.logoKey);
        intent.putExtra("estimated_pos", 0);
        intent.putExtra("osbal", -1.0);
        intent.putExtra("acc_type", account.cardType);
        intent.putExtra("user_acc_type", account.accountName);
        startActivity(intent);
    }

    private class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statement_account, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final BankAccount account = accounts.get(position);
            PassbookAdapter.AccountHolder.bind(holder.itemView, account);
            TextView balance = holder.itemView.findViewById(R.id.account_balance);
            balance.setText(isAuthenticated() ? MessageUtils.getCurrencyFormat("en", "IN").format(account.balance) : "\u20b9 ****");
            holder.itemView.setOnClickListener(v -> openStatement(account));
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }
    }
}
