package app.core.messaging.datamodel.data;

/** One party of a conversation: a sender's address, or the phone itself (self) on a SIM. */
public class ParticipantData {
    private static final String UNKNOWN_SENDER_DESTINATION = "ʼUNKNOWN_SENDER!ʼ";

    public int subId;
    public String normalizedDestination;
    public String sendDestination;
    public String displayDestination;
    public long contactId = -1;

    /** The placeholder address stored for a message whose sender is not known. */
    public static String getUnknownSenderDestination() {
        return UNKNOWN_SENDER_DESTINATION;
    }

    public static ParticipantData getFromDestination(String destination, int subId) {
        ParticipantData participant = new ParticipantData();
        participant.subId = subId;
        participant.normalizedDestination = destination.replaceAll("[\\s()-]", "");
        participant.sendDestination = destination;
        participant.displayDestination = destination;
        return participant;
    }

    /** The phone itself on the SIM subId; it has no address. */
    public static ParticipantData getSelfParticipant(int subId) {
        ParticipantData participant = new ParticipantData();
        participant.subId = subId;
        participant.normalizedDestination = "";
        participant.sendDestination = "";
        participant.displayDestination = "";
        return participant;
    }
}
