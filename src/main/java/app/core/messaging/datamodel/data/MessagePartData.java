package app.core.messaging.datamodel.data;

/** One part of a message (its text, or an attachment) as a tapped bubble hands it to its host. */
public class MessagePartData {
    public String messageId;
    public String text;
    public String contentType;
}
