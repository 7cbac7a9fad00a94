package app.core.ui.adapter;

import app.data.model.BankAccount;

import java.util.ArrayList;

/** The credit cards of the display-order screen, shown and dragged like the passbook accounts. */
public class CreditCardAdapter extends PassbookAdapter {
    public CreditCardAdapter(ArrayList<BankAccount> accounts) {
        super(accounts);
    }
}
