package app.core.messaging.datamodel.data;

import java.util.ArrayList;
import java.util.List;

/** The conversation a conversation screen shows: who it is with and the SIMs it can send from. */
public class ConversationData {
    /** Hears changes of the conversation. */
    public interface ConversationDataListener {
        void onConversationChanged(ConversationData data);

        void onSubscriptionListChanged(ConversationData data);
    }

    /** A listener that hears only what it overrides. */
    public static class SimpleConversationDataListener implements ConversationDataListener {
        @Override
        public void onConversationChanged(ConversationData data) {
        }

        @Override
        public void onSubscriptionListChanged(ConversationData data) {
        }
    }

    public String conversationId;
    public String address;
    public String name;
    public SubscriptionListData subscriptionList;
    public final List<ConversationDataListener> listeners = new ArrayList<>();

    public void setSubscriptionList(SubscriptionListData list) {
        subscriptionList = list;
        for (ConversationDataListener listener : new ArrayList<>(listeners)) {
            listener.onSubscriptionListChanged(this);
        }
    }
}
