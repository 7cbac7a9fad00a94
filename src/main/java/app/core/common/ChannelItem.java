package app.core.common;

/** A notification channel as the channel list shows it. */
public class ChannelItem {
    public String id;
    public String name;
    public String description;
}
