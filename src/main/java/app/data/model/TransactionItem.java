package app.data.model;

/** A transaction read from an SMS: a row of AAAA1 (the column of each field in brackets). */
public class TransactionItem {
    public int id;                  // a_1
    public int transactionId;       // a_2
    public int accountId;           // a_3, the BBBB2 account
    public String messageId;        // a_4
    public String category;         // a_7
    public double amount;           // a_8
    public int type;                // a_10
    public String title;            // a_11, stored encrypted
    public String reference;        // a_12
    public String accountNumber;    // a_14
    public String identifier;       // a_19
    public int smsVersion;          // a_20
    public long timestamp;          // a_21
    public int status;              // a_23
    public String message;          // a_25, stored encrypted
    public String emailId;          // a_26
    public String mainText;         // a_27, stored encrypted
}
