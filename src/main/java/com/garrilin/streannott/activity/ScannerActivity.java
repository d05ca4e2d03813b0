package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrilin.streannott.R;

/**
 * Stand-in for the camera scanner screen: this build has no camera, so the screen says so.
 */
public class ScannerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.scanner_title);
        ((TextView) findViewById(R.id.simple_text)).setText(R.string.no_camera);
    }
}
