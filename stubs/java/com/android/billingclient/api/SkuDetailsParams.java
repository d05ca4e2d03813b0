package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing library's product lookup request. The stand-in store has no
 * products to look up, so the request keeps nothing.
 */
public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
