package app.text.entry.model;

/** One message as the text spans show it: its text, title, time, sender and place in the list. */
public class MessageData {
    public String text;
    public CharSequence title;
    public long timestamp;
    public Long peerId;
    public String label;
    public long sequence;
}
