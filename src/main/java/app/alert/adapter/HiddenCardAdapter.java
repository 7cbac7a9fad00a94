package app.alert.adapter;

import app.data.model.BankAccount;

import java.util.ArrayList;

/** The hidden accounts of the hide/unhide screen, each with a ticked box. */
public class HiddenCardAdapter extends VisibleCardAdapter {
    public HiddenCardAdapter(ArrayList<BankAccount> accounts) {
        super(accounts);
    }

    @Override
    boolean ticked() {
        return true;
    }
}
