package app.data.model;

/**
 * One transaction: a row of AAAA1. id a_1, transactionId a_2, tableId a_3 (the BBBB2
 * id of its account), messageId a_4, category a_7, amount a_8, type a_10 (1 debit, 2 credit),
 * title a_11, companyName a_12 (the reference), accountNumber a_14, identifier a_19,
 * smsVersion a_20, timestamp a_21, status a_23, message a_25 (the source SMS), emailId a_26,
 * mainText a_27.
 */
public class TransactionItem {
    public int id;
    public int transactionId;
    public int tableId;
    public String messageId = "";
    public String category = "";
    public double amount;
    public int type;
    public String title = "";
    public String companyName = "";
    public String accountNumber = "";
    public String identifier = "";
    public int smsVersion;
    public long timestamp;
    public int status;
    public String message = "";
    public String emailId = "";
    public String mainText = "";
}
