// Stand-in for Google Play Billing Library's SkuDetailsParams (com.android.billingclient:billing, served by no
// registry). This machine has no Play billing service: the client reports billing unavailable and
// returns no purchase and no product (unpaid). Written from the app's caller (Onboarding).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which products to ask about: their type ("subs" or "inapp") and skus. */
public class SkuDetailsParams {
    private final String skuType;
    private final List<String> skus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skus = new ArrayList<>();

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuType, skus);
        }
    }
}
