package app.data.model;

/**
 * One bank account or card: a row of BBBB2. id is B_1, bankId B_2, bankName B_4, digits B_5, accountName B_6, accountKey
 * B_7 (the account number), cardType B_8 ("Credit card", "Debit card"...), balance B_9, timestamp
 * B_10 (last balance update), logoKey B_11 (logo drawable name), hidden state B_13 (0 shown, 4
 * hidden), maxBalance B_14, minBalance B_15, createdMillis B_16, rank B_18 (custom order),
 * extra B_21, note B_25.
 */
public class BankAccount {
    public int id;
    public String bankId = "0";
    public String bankName = "";
    public String digits = "";
    public String accountName = "";
    public String accountKey = "0";
    public String cardType = "";
    public double balance;
    public long timestamp;
    public String logoKey = "";
    public double maxBalance;
    public double minBalance;
    public long createdMillis;
    public int rank;
    public String extra = "";
    public String note = "";

    public int getId() {
        return id;
    }

    public String getBankId() {
        return bankId;
    }

    /** The kind of account, e.g. "Debit card". */
    public String getDescription() {
        return cardType;
    }

    /** The account number that groups this bank's accounts and cards. */
    public String getGroupKey() {
        return accountKey;
    }

    /** The user's own kind for the account, passed on to the statement screen. */
    public String userAccountType = "";
    /** "1" when the account's statement is behind the premium gate. */
    public String premiumFlag = "";
}
