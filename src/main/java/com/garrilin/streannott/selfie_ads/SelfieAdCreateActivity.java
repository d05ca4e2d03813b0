package com.garrilin.streannott.selfie_ads;

import android.os.Bundle;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;

/**
 * Stand-in for the selfie ad camera screen: this build has no camera, so the screen says so.
 */
public class SelfieAdCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.selfie_ad_title);
        ((TextView) findViewById(R.id.simple_text)).setText(R.string.no_camera);
    }
}
