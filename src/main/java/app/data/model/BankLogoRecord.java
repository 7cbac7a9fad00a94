package app.data.model;

/** The logo (CCCC3 C_4) of one account (C_1). */
public class BankLogoRecord {
    public int accountId;
    public String logoName = "";
}
