package com.garrilin.streannott.activity;

import android.app.Activity;
import android.content.Intent;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.selfie_ads.SelfieAdCreateActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ScannerActivityTest extends AppTestBase {

    @Test
    public void scannerAndSelfieAdsSayTheCameraIsMissing() {
        signIn("anna@streannott.example", "anna-pass-1");
        for (Class<? extends Activity> screen : new Class[]{ScannerActivity.class, SelfieAdCreateActivity.class}) {
            Activity shown = launch(screen, new Intent());
            assertTrue(shows(shown.getWindow().getDecorView(), shown.getString(R.string.no_camera)));
        }
    }
}
