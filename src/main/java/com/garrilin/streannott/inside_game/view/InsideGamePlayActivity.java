package com.garrilin.streannott.inside_game.view;

import android.os.Bundle;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;

/**
 * Stand-in for the game screen: the game runs on its own server, which this build has not, so
 * the screen says so.
 */
public class InsideGamePlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.inside_game_title);
        ((TextView) findViewById(R.id.simple_text)).setText(R.string.inside_game_unavailable);
    }
}
