package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's acknowledge request. The stand-in store owns no
 * purchase, so the request keeps nothing.
 */
public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
