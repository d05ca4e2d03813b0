package com.garrilin.streannott.model;

import android.content.Intent;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.DVRActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** A 401 refreshes the token with the refresh token and the screen repeats its call; a refused refresh signs out. */
public class TokenTest extends AppTestBase {

    /** Anna signed in, with an access token the server no longer accepts. */
    private static void signInWithExpiredAccessToken(String refreshToken) {
        signIn("anna@streannott.example", "anna-pass-1");
        Token token = SharedPreferencesHelper.getToken();
        SharedPreferencesHelper.putToken(new Token(refreshToken == null ? token.getRefreshToken() : refreshToken,
                "expired", 3600, System.currentTimeMillis() + 3600_000, "bearer", null));
    }

    @Test
    public void a401IsAnsweredWithARefreshAndTheCallSucceeds() {
        signInWithExpiredAccessToken(null);
        DVRActivity screen = launch(DVRActivity.class, new Intent());
        // the repeated call answers: Anna has recorded nothing
        waitUntil("recordings answer", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.nothing_recorded)));
        assertNotEquals("expired", SharedPreferencesHelper.getAccessToken());
    }

    @Test
    public void aRefusedRefreshSignsOut() {
        signInWithExpiredAccessToken("unknown-refresh-token");
        launch(DVRActivity.class, new Intent());
        waitUntil("sign-out", () -> SharedPreferencesHelper.getUser() == null);
        assertFalse(AppController.isUserLoggedIn);
    }
}
