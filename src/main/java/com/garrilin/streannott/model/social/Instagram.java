package com.garrilin.streannott.model.social;

import android.app.Activity;

import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * The reseller's Instagram login settings.
 */
public class Instagram {

    /**
     * Forgets the stored Instagram login and rebuilds the screen that offered the logout.
     */
    public void logout(Activity activity) {
        SharedPreferencesHelper.putInstagramAccessToken(null);
        activity.recreate();
    }
}
