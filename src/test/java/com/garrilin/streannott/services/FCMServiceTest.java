/*
 * Checks that the app's Firebase messaging service shows an in-app notice when a push says someone
 * is live, hides it when a stop push arrives for the same live id, and stores a new token. The
 * settings screen is open so that the notice has a view to show in. Messages are handed straight
 * to onMessageReceived instead of coming through Firebase.
 */
package com.garrilin.streannott.services;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.SettingsActivity;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class FCMServiceTest extends AppTestBase {

    @Test
    public void aPushThatSomeoneIsLiveShowsTheNoticeAndItsStopHidesIt() {
        signIn("anna@streannott.example", "anna-pass-1");
        SettingsActivity screen = launch(SettingsActivity.class, new Intent());
        View notice = screen.findViewById(R.id.notification_wrapper);
        // Firebase hands each push of the operator to the app's messaging service.
        FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(new RemoteMessage.Builder("operator@fcm.example")
                .addData("insideLiveId", "live-1")
                .addData("insideLiveMessage", "Ben is live at the harbour")
                .addData("broadcastInsideLiveUrl", "https://live.streannott.example/watch?id=live-1&insideLiveUserId=user-2")
                .build());
        // The notice must carry both the pushed message text and the follow label before the test
        // goes on.
        waitUntil("notice", () -> shows(notice, "Ben is live at the harbour") && shows(notice, screen.getString(R.string.follow)));

        // Same live id with broadcastInsideLiveStop set to true, so the stop matches the notice
        // shown above and hides it.
        service.onMessageReceived(new RemoteMessage.Builder("operator@fcm.example")
                .addData("insideLiveId", "live-1")
                .addData("broadcastInsideLiveStop", "true")
                .build());
        waitUntil("notice hidden", () -> !notice.isShown());

        service.onNewToken("token-2");
        // onNewToken stores the token in shared preferences, where it is read back here.
        assertEquals("token-2", SharedPreferencesHelper.getFCMToken());
    }
}
