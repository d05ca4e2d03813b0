/*
 * Builds one analytics event by chained calls that each store a string parameter under a fixed key
 * and return the same builder, then hands the bundle to AppController in buildAndSend. Calls may
 * come in any order; setting a key twice keeps the last value.
 */
package com.garrilin.streannott.analytics;

import android.os.Bundle;

import com.garrilin.streannott.application.AppController;

/**
 * Collects the parameters of one analytics event and sends it through AppController.
 */
public class FirebaseAnalyticsBundleBuilder {

    /**
     * One bundle per builder; buildAndSend doesn't clear it, so a second call sends the same
     * parameters plus any added since.
     */
    private final Bundle mBundle = new Bundle();

    /** Stored under "OpenScreen", which AppController reads to send screen events as they are. */
    public FirebaseAnalyticsBundleBuilder appendScreen(String screen) {
        return append("OpenScreen", screen);
    }

    public FirebaseAnalyticsBundleBuilder appendContentID(String id) {
        return append("ContentID", id);
    }

    public FirebaseAnalyticsBundleBuilder appendContentName(String name) {
        return append("ContentName", name);
    }

    public FirebaseAnalyticsBundleBuilder appendContentType(String type) {
        return append("ContentType", type);
    }

    public FirebaseAnalyticsBundleBuilder appendType(String type) {
        return append("Type", type);
    }

    public FirebaseAnalyticsBundleBuilder appendVodId(String id) {
        return append("VodId", id);
    }

    public FirebaseAnalyticsBundleBuilder appendVodName(String name) {
        return append("VodName", name);
    }

    public FirebaseAnalyticsBundleBuilder appendServiceId(String id) {
        return append("ServiceId", id);
    }

    public FirebaseAnalyticsBundleBuilder appendServiceName(String name) {
        return append("ServiceName", name);
    }

    public FirebaseAnalyticsBundleBuilder appendCategoryId(String id) {
        return append("CategoryId", id);
    }

    public FirebaseAnalyticsBundleBuilder appendCategoryName(String name) {
        return append("CategoryName", name);
    }

    /**
     * The event name goes as given; the parameters present are just those appended before this
     * call.
     */
    public void buildAndSend(String event) {
        AppController.sendFirebaseAnalyticsLog(event, mBundle);
    }

    private FirebaseAnalyticsBundleBuilder append(String key, String value) {
        // Bundle accepts a null value, so a null argument is stored as null under the key.
        mBundle.putString(key, value);
        return this;
    }
}
