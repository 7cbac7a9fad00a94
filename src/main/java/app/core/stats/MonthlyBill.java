/*
 * Holds one month's bill figures as a plain bean whose five private fields are read and written
 * only through their get and set pairs, the form in which it is kept as JSON.
 */
package app.core.stats;

/** One bill total of a month (stored as JSON in Monthly_bill month, keyed "<account>_<name>"). */
public class MonthlyBill {
    private String label;
    private double amount;
    private double fee;
    private double total;
    private double balance;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * total is stored as given; no method here derives it from amount and fee, so whoever fills
     * the bill keeps the three consistent.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
