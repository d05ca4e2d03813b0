/*
 * Signs in as a test user, opens the help screen with an empty intent, and waits until both a help
 * question and its answer text appear in the window.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;

import org.junit.Test;

public class HelpActivityTest extends AppTestBase {

    @Test
    public void showsTheResellersHelpEntries() {
        signIn("anna@streannott.example", "anna-pass-1");
        View root = launch(HelpActivity.class, new Intent()).getWindow().getDecorView();
        waitUntil("help", () -> shows(root, "How do I watch a movie?") && shows(root, "Open Movies in the menu"));
    }
}
