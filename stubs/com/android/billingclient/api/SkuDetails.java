// Stand-in for Google Play Billing Library's SkuDetails (com.android.billingclient:billing, served by no
// registry). This machine has no Play billing service: the client reports billing unavailable and
// returns no purchase and no product (unpaid). Written from the app's caller (Onboarding).
package com.android.billingclient.api;

/** Store details of one product. This stand-in never returns any. */
public class SkuDetails {
    private SkuDetails() {
    }
}
