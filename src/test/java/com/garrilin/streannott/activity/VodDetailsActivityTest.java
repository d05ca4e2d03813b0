/*
 * Opens the details screen for stored or hand-built VODs and checks three things. The share button
 * starts a chooser whose wrapped intent carries the reseller's text. The similar row offers
 * related content that opens in the same screen. Back returns to the first film. sharedText
 * launches its own screen for a VOD, taps share and reads the text from the chooser's
 * EXTRA_INTENT.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        // Robolectric records the activities the app starts; the share button starts a chooser,
        // and its EXTRA_INTENT holds the actual share intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch with Streannott", share.getStringExtra(Intent.EXTRA_TEXT));
        // similar: the server's related content; a tap shows its details, offered for sale
        waitUntil("similar", () -> shows(root, "City Lights"));
        tap(root, "City Lights");
        // "Buy for EUR" on the similar film's details shows that it is offered for sale, unlike
        // the first film, which shows "Play movie".
        waitUntil("similar details", () -> shows(root, "Two strangers and one night") && shows(root, "Buy for EUR"));
    }

    @Test
    public void similarRowLeavesOutTheFilmAndBackShowsTheFirstFilmAgain() {
        signIn("anna@streannott.example", "anna-pass-1");
        VodDetailsActivity details = launch(VodDetailsActivity.class,
                new Intent().putExtra("intentVod", SharedPreferencesHelper.getVodById("vod-1")));
        View root = details.getWindow().getDecorView();
        View similar = details.findViewById(R.id.vod_details_similar_recycler_view);
        waitUntil("similar", () -> shows(similar, "City Lights"));
        assertFalse(shows(similar, "Open Skies"));
        tap(root, "City Lights");
        waitUntil("similar details", () -> shows(root, "Two strangers and one night"));
        // onBackPressed goes to the same activity, so the same root view must show the first
        // film's details again and no longer the similar film's.
        details.onBackPressed();
        waitUntil("first details again", () -> shows(root, "A pilot's last flight"));
        assertFalse(shows(root, "Two strangers and one night"));
    }

    /** The shared text: the reseller's share message, else the default one with the reseller's links. */
    private static String sharedText(VideoOnDemand vod) {
        VodDetailsActivity details = launch(VodDetailsActivity.class, new Intent().putExtra("intentVod", vod));
        // Waits for this VOD's title, so the share button is clicked only once the screen shows
        // this VOD.
        waitUntil("details", () -> shows(details.getWindow().getDecorView(), vod.getVideoOnDemandInfo().getTitle()));
        details.findViewById(R.id.vod_share_button).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void withoutAShareMessageTheDefaultTextIsShared() {
        // no reseller stored yet
        VideoOnDemand night = new Gson().fromJson("{id: 'vod-x', videoOnDemandInfos: [{title: 'Night Train', languageCode: 'en'}]}", VideoOnDemand.class);
        assertEquals("Watch Night Train On Streannott", sharedText(night));

        signIn("anna@streannott.example", "anna-pass-1");
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // With the stored reseller's share message blanked, the default text is shared. After
        // sign-in that text ends with the reseller's link, hence startsWith rather than equals.
        reseller.setShareMessage("");
        SharedPreferencesHelper.putFullReseller(reseller);
        assertTrue(sharedText(SharedPreferencesHelper.getVodById("vod-1")).startsWith("Watch Open Skies On Streannott - https://streannott.example/"));
    }
}
