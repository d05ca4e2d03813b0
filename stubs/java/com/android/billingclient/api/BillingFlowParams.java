package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's purchase flow request. The stand-in store sells
 * nothing, so the request keeps nothing.
 */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
