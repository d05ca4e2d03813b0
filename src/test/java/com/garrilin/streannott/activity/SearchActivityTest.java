/*
 * Runs searches by launching SearchActivity with a searchQuery extra and waiting for a given hit
 * to show. Depending on the content, a hit leads to the player, the radio list, a no-access
 * message or a web page. A stored token marked expired must not stop the search from completing.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends AppTestBase {

    /**
     * Returns the decor view only after the expected text shows, so callers can tap hits at once.
     */
    private static View search(String query, String shown) {
        View root = launch(SearchActivity.class, new Intent().putExtra("searchQuery", query)).getWindow().getDecorView();
        waitUntil(shown, () -> shows(root, shown));
        return root;
    }

    @Test
    public void hitsOpenWithAccessAndTellWithout() {
        signIn("anna@streannott.example", "anna-pass-1");
        View root = search("streannott", "Streannott Jazz");
        tap(root, "Streannott News");
        assertEquals("ch-news", ((Channel) nextStarted(LivePlayerWithAdsActivity.class).getSerializableExtra("intentChannel")).getId());
        tap(root, "Streannott Jazz");
        nextStarted(RadioActivity.class);
        tap(root, "Streannott Sports");
        // This hit is answered by a message in the search screen itself.
        waitUntil("no access", () -> shows(root, "You have no access to this content"));
        tap(search("trailer", "Trailer collection"), "Trailer collection");
        assertEquals("https://www.youtube.com/watch?v=yt-sample-2", nextStarted(WebViewActivity.class).getStringExtra("intentWebURL"));
    }

    @Test
    public void aSearchRefusedForAnExpiredTokenRunsAgainAfterTheRefresh() {
        signIn("anna@streannott.example", "anna-pass-1");
        Token token = SharedPreferencesHelper.getToken();
        // Keeps the refresh token but replaces the access token with one named expired whose
        // expiry lies an hour ahead, so only the server's refusal can reveal it.
        SharedPreferencesHelper.putToken(new Token(token.getRefreshToken(), "expired", 3600, System.currentTimeMillis() + 3600_000, "bearer", null));
        search("streannott", "Streannott Jazz");
    }
}
