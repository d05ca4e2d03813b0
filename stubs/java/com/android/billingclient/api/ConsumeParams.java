package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's consume request: the purchase token, handed back in the
 * answer.
 */
public class ConsumeParams {

    private String mPurchaseToken;

    String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
