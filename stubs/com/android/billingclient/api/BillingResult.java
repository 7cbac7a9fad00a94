// Stand-in for Google Play Billing Library's BillingResult (com.android.billingclient:billing, served by no
// registry). This machine has no Play billing service: the client reports billing unavailable and
// returns no purchase and no product (unpaid). Written from the app's caller (Onboarding).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
