package ui.conversation.listeners;

import com.lanvalio.messaging.ui.conversation.SimSelectorView;

import java.util.List;

import app.core.messaging.datamodel.data.SubscriptionListData;

/**
 * The SIM panel of the compose box: it lists the phone's SIMs (when it has several) and reports
 * the one picked; selectedId is the SIM the message goes out from.
 */
public abstract class SimPanelHandler extends ExpandableHandler {
    public Integer selectedId;
    public List<SubscriptionListData.SubscriptionEntry> subscriptions;

    public SimPanelHandler(Host host) {
        super(host, false);
    }

    public abstract void onSimSelected(SubscriptionListData.SubscriptionEntry simSettings);

    public abstract int getPanelHeight();

    public abstract SimSelectorView getSimSelectorView();

    public void updateSubscriptions(SubscriptionListData list) {
        subscriptions = list == null ? null : list.entries;
        getSimSelectorView().bind(subscriptions, selectedId, entry -> {
            selectedId = entry.id;
            onSimSelected(entry);
            host.setHandlerState(this, false, true);
        });
    }

    @Override
    public boolean show(boolean animate) {
        getSimSelectorView().setVisibility(android.view.View.VISIBLE);
        return true;
    }

    @Override
    public boolean hide(boolean animate) {
        getSimSelectorView().setVisibility(android.view.View.GONE);
        return true;
    }
}
