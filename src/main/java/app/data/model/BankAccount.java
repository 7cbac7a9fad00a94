package app.data.model;

/**
 * A bank account or card: a row of BBBB2 (the column of each field in brackets). status is 0 for
 * a shown account and 4 for one the user hid.
 */
public class BankAccount {
    public int id;                  // B_1
    public String bankId = "";      // B_2, the bank's sender number
    public String bankName = "";    // B_4
    public String digits = "";      // B_5, the last digits
    public String accountName = ""; // B_6
    public String accountId = "";   // B_7, the account or card number
    public String cardType = "";    // B_8, stored encrypted
    public double balance;          // B_9
    public long timestamp;          // B_10, the time of the balance
    public String logoKey = "";     // B_11
    public int status;              // B_13
    public double availableLimit;   // B_14, a card's available limit
    public double minBalance;       // B_15
    public long createdMillis;      // B_16
    public int rank;                // B_18, the place in the user's order
    public String extra = "";       // B_21
    public String note = "";        // B_25

    /** The user's own kind for the account, passed on to the statement screen. */
    public String userAccountType = "";
    /** "1" when the account's statement is behind the premium gate. */
    public String premiumFlag = "";
}
