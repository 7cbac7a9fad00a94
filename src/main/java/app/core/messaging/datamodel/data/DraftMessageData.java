package app.core.messaging.datamodel.data;

import java.util.ArrayList;
import java.util.List;

/** The message being written in a conversation: its text and attachments. */
public class DraftMessageData {
    /** The screen that holds the draft. */
    public interface Host {
    }

    public String text = "";
    public final List<AttachmentData> attachments = new ArrayList<>();
}
