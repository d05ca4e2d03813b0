package com.garrilin.streannott.activity;

import android.content.Intent;

import com.garrilin.streannott.AppTestBase;

import org.junit.Test;

public class SplashscreenActivityTest extends AppTestBase {

    @Test
    public void withoutUserGoesToSignIn() {
        launch(SplashscreenActivity.class, new Intent());
        nextStarted(LoginConnectActivity.class);
    }
}
