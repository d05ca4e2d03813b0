package com.garrilin.streannott.inside_game.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

/**
 * Stand-in for the game's start screen (the game has its own server, which this build has not):
 * the user's game balance and a button to the game.
 */
public class InsideGameMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.inside_game_title);
        ((TextView) findViewById(R.id.simple_text)).setText(getString(R.string.inside_game_balance,
                String.valueOf(user != null ? user.getBalanceInsideGame() : 0)));
        Button play = findViewById(R.id.simple_button);
        play.setText(R.string.play);
        play.setVisibility(View.VISIBLE);
        play.setOnClickListener(v -> startActivity(new Intent(this, InsideGamePlayActivity.class)));
    }
}
