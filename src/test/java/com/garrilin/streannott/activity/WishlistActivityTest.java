/*
 * Adds and removes a VOD through the movie toolbar's list button. The wishlist screen must then
 * list it, open its details on a tap, and show "Nothing found" once it is removed. A second test
 * points the app at another server address so the request fails, then checks that the error text
 * shows and the progress bar is hidden.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.VideoOnDemand;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WishlistActivityTest extends AppTestBase {

    /** Taps the movie toolbar's list button of the VOD, once the server has answered. */
    private static void toggleInList(String vodId, boolean inListAfter) {
        MainLayoutActivity main = launch(MainLayoutActivity.class, new Intent().putExtra("showMovie", true).putExtra("intentVodId", vodId));
        // The button is looked up again on each check, as it can be absent until the movie toolbar
        // is built.
        waitUntil("movie toolbar", () -> main.findViewById(R.id.movieWishList) != null && main.findViewById(R.id.movieWishList).isShown());
        View button = main.findViewById(R.id.movieWishList);
        button.performClick();
        // Waiting on isEnabled as well as isSelected lets the click's answer settle; the selected
        // state stands for the VOD being in the list.
        waitUntil("list answer", () -> button.isEnabled() && button.isSelected() == inListAfter);
    }

    private static View wishlist(String shown) {
        View root = launch(WishlistActivity.class, new Intent()).getWindow().getDecorView();
        waitUntil(shown, () -> shows(root, shown));
        return root;
    }

    @Test
    public void toolbarAddsAndRemovesAndTheListShowsIt() {
        signIn("anna@streannott.example", "anna-pass-1");
        toggleInList("vod-1", true);
        tap(wishlist("Open Skies"), "Open Skies");
        assertEquals("vod-1", ((VideoOnDemand) nextStarted(VodDetailsActivity.class).getSerializableExtra("intentVod")).getId());
        toggleInList("vod-1", false);
        wishlist("Nothing found");
    }

    @Test
    public void aFailedRequestIsToldAndUnblocksTheScreen() {
        signIn("anna@streannott.example", "anna-pass-1");
        AppController.setServerBaseUrl("http://localhost:1/");
        AppController.resetApiInterface();
        WishlistActivity screen = launch(WishlistActivity.class, new Intent());
        waitUntil("error", () -> shows(screen.getWindow().getDecorView(), screen.getString(R.string.server_error_try_again)));
        assertFalse(screen.findViewById(R.id.baseProgressBar).isShown());
    }
}
