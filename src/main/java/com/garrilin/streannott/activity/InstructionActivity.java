/*
 * Fills the shared simple-text layout with a fixed title and the instructions string resource; it
 * makes no request and keeps no state.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrilin.streannott.R;

/**
 * How to use the app, as a page of text.
 */
public class InstructionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.settings_instructions);
        ((TextView) findViewById(R.id.simple_text)).setText(R.string.instructions_text);
    }
}
