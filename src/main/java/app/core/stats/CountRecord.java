package app.core.stats;

/** Reminder counts of one month (stored as JSON in MYTPEBLS list_to_k_s_o). */
public class CountRecord {
    public int total;
    public int trains;
    public int buses;
    public int flights;
    public int others;
}
