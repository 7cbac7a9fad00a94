package app.data.model;

/** The logo of an account: C_4 of its CCCC3 row (C_1, the BBBB2 account id). */
public class BankLogoRecord {
    public int accountId;
    public String logoName;
}
