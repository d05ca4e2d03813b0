/*
 * Signs in, opens the YouTube list and waits for two videos. A tap on one must start the web view
 * screen with that video's watch address under "intentWebURL".
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class YoutubeActivityTest extends AppTestBase {

    @Test
    public void listsTheVideosAndPlaysOneInTheWebView() {
        signIn("anna@streannott.example", "anna-pass-1");
        View root = launch(YoutubeActivity.class, new Intent()).getWindow().getDecorView();
        waitUntil("videos", () -> shows(root, "Behind the scenes") && shows(root, "Trailer collection"));
        tap(root, "Behind the scenes");
        assertEquals("https://www.youtube.com/watch?v=yt-sample-1", nextStarted(WebViewActivity.class).getStringExtra("intentWebURL"));
    }
}
