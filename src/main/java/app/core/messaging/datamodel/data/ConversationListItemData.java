package app.core.messaging.datamodel.data;

import java.util.List;

/** A row of the conversation list. */
public class ConversationListItemData {
    /** A conversation's name: its participants' display addresses, comma separated. */
    public static String buildConversationName(List<ParticipantData> participants) {
        StringBuilder name = new StringBuilder();
        for (ParticipantData participant : participants) {
            if (name.length() > 0) {
                name.append(", ");
            }
            name.append(participant.displayDestination);
        }
        return name.toString();
    }
}
