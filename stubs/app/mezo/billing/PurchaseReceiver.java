// Stand-in for the app's in-app billing helper set (app.mezo.billing), which talks to the Google
// Play billing service. This machine has no such service: setup, inventory queries and purchases
// all report billing unavailable, and no purchase is ever returned (unpaid). Written from the
// callers (ActivityBlockVer99, Benefits).
package app.mezo.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the store's "purchases updated" broadcast and tells the listener. */
public class PurchaseReceiver extends BroadcastReceiver {
    private final PurchaseUpdateListener listener;

    public PurchaseReceiver(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) listener.onPurchasesUpdated();
    }

    public interface PurchaseUpdateListener {
        void onPurchasesUpdated();
    }
}
