package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VodDetailsActivityTest extends AppTestBase {

    @Test
    public void detailsShareTheVodAndOpenSimilarContent() {
        signIn("anna@streannott.example", "anna-pass-1");
        VodDetailsActivity details = launch(VodDetailsActivity.class,
                new Intent().putExtra("intentVod", SharedPreferencesHelper.getVodById("vod-1")));
        View root = details.getWindow().getDecorView();
        waitUntil("details", () -> shows(root, "A pilot's last flight") && shows(root, "Play movie"));
        // share: the reseller's message goes to the system's chooser
        details.findViewById(R.id.vod_share_button).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch with Streannott", share.getStringExtra(Intent.EXTRA_TEXT));
        // similar: the server's related content; a tap shows its details, offered for sale
        waitUntil("similar", () -> shows(root, "City Lights"));
        tap(root, "City Lights");
        waitUntil("similar details", () -> shows(root, "Two strangers and one night") && shows(root, "Buy for EUR"));
    }
}
