/*
 * Opens the scanner after sign-in and checks that its window shows the no-camera message, since
 * the test host provides no camera.
 */
package com.garrilin.streannott.activity;

import android.app.Activity;
import android.content.Intent;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ScannerActivityTest extends AppTestBase {

    @Test
    public void scannerSaysTheCameraIsMissing() {
        signIn("anna@streannott.example", "anna-pass-1");
        Activity shown = launch(ScannerActivity.class, new Intent());
        assertTrue(shows(shown.getWindow().getDecorView(), shown.getString(R.string.no_camera)));
    }
}
