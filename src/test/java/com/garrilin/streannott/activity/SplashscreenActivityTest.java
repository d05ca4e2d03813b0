package com.garrilin.streannott.activity;

import android.content.Intent;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;

public class SplashscreenActivityTest extends AppTestBase {

    @Test
    public void withoutUserGoesToSignIn() {
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(LoginConnectActivity.class);
    }

    @Test
    public void withStoredUserGoesToTheProfileChooser() {
        signIn("anna@streannott.example", "anna-pass-1");
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(AccountProfileChooserActivity.class);
    }

    @Test
    public void anExpiredTokenIsRefreshedAtTheStart() {
        signIn("anna@streannott.example", "anna-pass-1");
        Token old = SharedPreferencesHelper.getToken();
        SharedPreferencesHelper.putToken(new Token(old.getRefreshToken(), "expired", 3600, System.currentTimeMillis() - 1000, "bearer", null));
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(AccountProfileChooserActivity.class);
        assertNotEquals("expired", SharedPreferencesHelper.getAccessToken());
    }
}
