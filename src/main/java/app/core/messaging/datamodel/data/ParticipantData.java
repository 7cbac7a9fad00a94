package app.core.messaging.datamodel.data;

/** One end of a conversation, as the participants table keeps it. */
public class ParticipantData {
    /** The destination under which a message without a sender is kept. */
    private static final String UNKNOWN_SENDER = "ʼUNKNOWN_SENDER!ʼ";

    public String normalizedDestination;
    public String sendDestination;
    public String displayDestination;
    public long contactId = -1;
    public int subId;

    public static String getUnknownSenderDestination() {
        return UNKNOWN_SENDER;
    }

    public static ParticipantData getFromDestination(String destination, int subId) {
        ParticipantData participant = new ParticipantData();
        participant.normalizedDestination = destination;
        participant.sendDestination = destination;
        participant.displayDestination = destination;
        participant.subId = subId;
        return participant;
    }

    /** The phone's own side on the SIM subId; its destination is empty. */
    public static ParticipantData getSelfParticipant(int subId) {
        return getFromDestination("", subId);
    }
}
