/*
 * Holds one reminder as public fields, most of them with a matching getter, so code can read it
 * either way. Strings start empty, numbers start at zero and timeZone starts at the device's zone,
 * so a fresh Reminder holds no nulls until a caller assigns one.
 */
package app.data.model;

/**
 * One reminder (a bill, a trip, an appointment): a row of the table reminders, one column per
 * field. type is the kind ("Credit Card Bill", "Flight", ...), label the provider (bank, insurer),
 * timeMillis the due time in the zone timeZone, status "1" done and "2" paid.
 */
public class Reminder {
    public int id;
    public int accountId;
    public int requestCode;
    public String type = "";
    public String title = "";
    public String name = "";
    public String number = "";
    public String label = "";
    public String accountNumber = "";
    public String cardNumber = "";
    public String logo = "";
    public String note = "";
    public String extra = "";
    public String code = "";
    public String seat = "";
    public String seats = "";
    public String place = "";
    public String route = "";
    public String terminal = "";
    public String reference = "";
    public String pnr = "";
    public String link = "";
    public String sender = "";
    public String message = "";
    public String summary = "";
    public String status = "";
    public String predicted = "";
    public String discountFlag = "";
    public String recurrence = "";
    public String groupKey = "";
    /**
     * This is evaluated at construction, so each new Reminder takes the device's default zone ID
     * at that moment; timeMillis is meant to be read in this zone.
     */
    public String timeZone = java.util.TimeZone.getDefault().getID();
    /**
     * amount and minimumDue start at 0.0 until they are set.
     */
    public double amount;
    public double minimumDue;
    /**
     * timeMillis starts at 0 until it is set.
     */
    public long timeMillis;
    public long parsedId;

    /**
     * The getters return the fields as they are. Fields that have no getter, such as cardNumber,
     * sender or recurrence, are read directly.
     */
    public int getId() { return id; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getName() { return name; }
    public String getNumber() { return number; }
    public String getLabel() { return label; }
    public String getAccountNumber() { return accountNumber; }
    public String getLogo() { return logo; }
    public String getNote() { return note; }
    public String getExtra() { return extra; }
    public String getCode() { return code; }
    public String getSeat() { return seat; }
    public String getSeats() { return seats; }
    public String getPlace() { return place; }
    public String getTerminal() { return terminal; }
    public String getReference() { return reference; }
    public String getPnr() { return pnr; }
    public String getLink() { return link; }
    public String getStatus() { return status; }
    public String getPredicted() { return predicted; }
    public String getTimeZone() { return timeZone; }
    public double getAmount() { return amount; }
    public double getMinimumDue() { return minimumDue; }
    public long getTimeMillis() { return timeMillis; }
    public String getMessage() { return message; }
}
