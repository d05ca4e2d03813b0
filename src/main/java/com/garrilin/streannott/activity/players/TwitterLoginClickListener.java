/*
 * Click handler for a dialog button that hands off to the activity's hidden Twitter login view: it
 * sets keepActivity, replays the click and closes the dialog; if that view is null, nothing
 * happens and the dialog stays open.
 */
package com.garrilin.streannott.activity.players;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class TwitterLoginClickListener implements View.OnClickListener {

    final LivePlayerWithAdsActivity activity;
    final AlertDialog dialog;

    TwitterLoginClickListener(LivePlayerWithAdsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.player_twitter_login_invisible != null) {
            activity.keepActivity = true;
            activity.player_twitter_login_invisible.performClick();
            dialog.dismiss();
        }
    }

}
