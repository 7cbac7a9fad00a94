/*
 * Logs the response code and the number of returned subscription products under the tag
 * "Onboarding" and keeps nothing else.
 */
package app.base.onboarding;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanvalio.onboarding.Onboarding;

import java.util.List;

/** Play's answer to the onboarding's query for the subscription plans (m1, y1, y2). */
public class SubscriptionDetailsListener implements SkuDetailsResponseListener {
    private final Onboarding activity;

    public SubscriptionDetailsListener(Onboarding activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
        // A null details list, which a failed query can return, is logged as zero products rather
        // than dereferenced.
        Log.d("Onboarding", "SubscriptionDetailsListener: " + result.getResponseCode() + ", " + (details == null ? 0 : details.size()) + " products");
    }
}
