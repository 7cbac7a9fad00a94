package app.data.model;

/** One auto-reply rule: SMS from number get message back. */
public class AutoReply {
    public String number;
    public String message;

    public AutoReply(String number, String message) {
        this.number = number;
        this.message = message;
    }

    public String getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }
}
