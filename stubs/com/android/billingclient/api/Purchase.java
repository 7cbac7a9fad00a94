// Stand-in for Google Play Billing Library's Purchase (com.android.billingclient:billing, served by no
// registry). This machine has no Play billing service: the client reports billing unavailable and
// returns no purchase and no product (unpaid). Written from the app's caller (Onboarding).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, read from the purchase JSON that Play signs. */
public class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }
}
