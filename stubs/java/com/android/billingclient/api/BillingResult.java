package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's result: the store's response code.
 */
public class BillingResult {

    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + mResponseCode + "}";
    }
}
