package com.garrilin.streannott.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.fragment.LoginWithCodeFragment;

/**
 * Login with the code of a QR code. The camera is a device this build has not: in its place the
 * code the scanner would read is typed into the login-with-code dialog, which then logs in with
 * it. Cancelling the dialog closes the screen.
 */
public class QrScannerActivity extends BaseActivity {

    public static Intent getIntent(Context context, int scanType) {
        return new Intent(context, QrScannerActivity.class).putExtra("scanType", scanType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.qr_code_login);
        ((TextView) findViewById(R.id.simple_text)).setText(R.string.no_camera_enter_code);
        if (savedInstanceState == null) {
            new LoginWithCodeFragment().show(getFragmentManager(), "loginWithCode");
        }
    }
}
