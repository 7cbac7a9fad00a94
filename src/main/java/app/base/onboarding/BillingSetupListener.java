/*
 * Starts both product queries only when the connection result is OK; any other response code
 * leaves the plans unqueried.
 */
package app.base.onboarding;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.lanvalio.onboarding.Onboarding;

/** Once Play billing is connected, asks it for the plans (subscriptions and the one-time product). */
public class BillingSetupListener implements BillingClientStateListener {
    private final Onboarding activity;

    public BillingSetupListener(Onboarding activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Onboarding.querySubscriptions(activity);
            Onboarding.queryInAppProducts(activity);
        }
    }

    /**
     * A dropped connection is not re-established here, so no further queries run until the client
     * is connected again.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
