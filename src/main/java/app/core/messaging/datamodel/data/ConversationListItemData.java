package app.core.messaging.datamodel.data;

import java.util.ArrayList;

/** A row of a conversation list. */
public class ConversationListItemData {
    /** The name a new conversation gets: its participants' display destinations, comma-joined. */
    public static String buildConversationName(ArrayList<ParticipantData> participants) {
        StringBuilder name = new StringBuilder();
        for (ParticipantData participant : participants) {
            name.append(name.length() == 0 ? "" : ", ").append(participant.displayDestination);
        }
        return name.toString();
    }
}
