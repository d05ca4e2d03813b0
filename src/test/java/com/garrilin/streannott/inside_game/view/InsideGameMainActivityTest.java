/*
 * Opens the game's main screen for Anna, checks that it shows her balance of 120, then taps its
 * button, launches the started play screen from the intent that nextStarted returns, and checks
 * that it shows the unavailable message.
 */
package com.garrilin.streannott.inside_game.view;

import android.app.Activity;
import android.content.Intent;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class InsideGameMainActivityTest extends AppTestBase {

    @Test
    public void showsTheBalanceAndOpensThePlayScreen() {
        signIn("anna@streannott.example", "anna-pass-1");
        InsideGameMainActivity game = launch(InsideGameMainActivity.class, new Intent());
        assertTrue(shows(game.getWindow().getDecorView(), "Your game balance: 120"));
        game.findViewById(R.id.simple_button).performClick();
        Activity play = launch(InsideGamePlayActivity.class, nextStarted(InsideGamePlayActivity.class));
        assertTrue(shows(play.getWindow().getDecorView(), play.getString(R.string.inside_game_unavailable)));
    }
}
