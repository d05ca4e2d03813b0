package com.garrilin.streannott.model.social;

import android.app.Activity;

import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * The reseller's Twitter login settings.
 */
public class Twitter {

    /**
     * Forgets the stored Twitter login and rebuilds the screen that offered the logout.
     */
    public void logout(Activity activity) {
        SharedPreferencesHelper.putTwitterToken(null);
        activity.recreate();
    }
}
