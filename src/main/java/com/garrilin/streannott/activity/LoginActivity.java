/*
 * A plain email and password form. It checks that both fields are filled and then hands them to
 * LoginConnectActivity.signIn, so it shares that method's connection check, token storage and
 * next-screen flow. The sign-in is made without the skip flag and without an error callback.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.garrilin.streannott.R;

/**
 * Sign-in only, for resellers that restrict registration from the app.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText email = findViewById(R.id.email_et);
        EditText password = findViewById(R.id.password_et);
        findViewById(R.id.sign_in_btn).setOnClickListener(v -> {
            // The email is checked first, so at most one field error is set per press; an empty
            // password is reported only once the email is filled.
            if (TextUtils.isEmpty(email.getText())) {
                email.setError(getString(R.string.required_field));
            } else if (TextUtils.isEmpty(password.getText())) {
                password.setError(getString(R.string.required_field));
            } else {
                LoginConnectActivity.signIn(this, findViewById(R.id.login_pb), email.getText().toString(),
                        password.getText().toString(), false, null);
            }
        });
    }
}
