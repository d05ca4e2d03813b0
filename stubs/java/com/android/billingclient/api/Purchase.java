package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's purchase: the store's JSON record of a purchase. The
 * stand-in store never makes one and has no key to check a signature with.
 */
public class Purchase {

    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getPackageName() {
        return mJson.optString("packageName");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return mJson.optString("developerPayload");
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged", false);
    }
}
