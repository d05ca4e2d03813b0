/*
 * Asks the server for a login code when the screen opens, and again on each press of the "new
 * code" button. Each code is shown formatted into the login_code_text string. The shared
 * simple-text layout is reused, with its normally hidden button made visible. Error responses and
 * network failures show a snackbar and leave the previous code on screen.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A one-time login code from the server, to be entered on another device (login with code).
 */
public class LoginCodeActivity extends BaseActivity {

    /**
     * Kept as a field because the asynchronous callback in requestCode writes into it after
     * onCreate has returned.
     */
    private TextView mCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.login_code_title);
        mCodeText = findViewById(R.id.simple_text);
        Button newCode = findViewById(R.id.simple_button);
        newCode.setText(R.string.new_code);
        newCode.setVisibility(View.VISIBLE);
        newCode.setOnClickListener(v -> requestCode());
        // The first code is requested immediately. Each press sends another independent request,
        // and whichever response arrives last sets the text.
        requestCode();
    }

    private void requestCode() {
        AppController.getInstance().getApiInterface().createLoginCode(SharedPreferencesHelper.getFullAccessToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The "code" member of the JSON body is read as a string and passed as the
                    // format argument of login_code_text.
                    mCodeText.setText(getString(R.string.login_code_text, response.body().get("code").getAsString()));
                } else {
                    showSnackbarMessage(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }
}
