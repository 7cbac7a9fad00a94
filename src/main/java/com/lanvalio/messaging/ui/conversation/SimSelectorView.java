/*
 * Shows a vertical column with one button per SIM entry, each labelled with its display name. Each
 * bind drops the previous buttons and builds new ones, marking as selected the button whose id
 * equals the given id. A tap hands that button's entry to the listener.
 */
package com.lanvalio.messaging.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import app.core.messaging.datamodel.data.SubscriptionListData;

/** The panel that lists the phone's SIMs; a tap on one picks it for sending. */
public class SimSelectorView extends LinearLayout {
    /** Hears the SIM picked. */
    public interface OnSimPicked {
        void onPicked(SubscriptionListData.SubscriptionEntry entry);
    }

    public SimSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(List<SubscriptionListData.SubscriptionEntry> entries, Integer selectedId, OnSimPicked listener) {
        // Clearing first means a rebind never keeps stale or duplicate buttons, and a null list
        // leaves the panel empty.
        removeAllViews();
        if (entries == null) {
            return;
        }
        for (SubscriptionListData.SubscriptionEntry entry : entries) {
            Button button = new Button(getContext());
            button.setText(entry.displayName);
            // When selectedId is null, equals returns false, so no button is marked.
            button.setSelected(entry.id.equals(selectedId));
            button.setOnClickListener(v -> listener.onPicked(entry));
            addView(button);
        }
    }
}
