package com.garrilin.streannott.model.social;

import android.app.Activity;

import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * The reseller's Amazon login settings.
 */
public class Amazon {

    /**
     * Forgets the stored Amazon login and rebuilds the screen that offered the logout.
     */
    public void logout(Activity activity) {
        SharedPreferencesHelper.putAmazonUserId(null);
        activity.recreate();
    }
}
