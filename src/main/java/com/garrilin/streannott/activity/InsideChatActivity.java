/*
 * Shows a chat screen for the user passed as JSON in the "user" extra. The username goes in the
 * header, and the chat view itself is requested from AppController. The view arrives
 * asynchronously through this activity's success and error callbacks. success adds it to the
 * container; error logs the message, shows a short toast and closes the screen.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvomex.insidechat.InsideChatView;
import com.zalvomex.insidechat.model.User;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;

/**
 * The chat opened from a chat message: the sender (extra "user", JSON) and the chat view.
 */
public class InsideChatActivity extends BaseActivity implements InsideChatView.GetInsideChatViewCallback {

    private static final String TAG = "InsideChatActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_chat);
        // Gson returns null for a missing (null) or empty extra, so the header text is then left
        // as the layout's default.
        User user = new Gson().fromJson(getIntent().getStringExtra("user"), User.class);
        if (user != null) {
            ((TextView) findViewById(R.id.inside_chat_user)).setText(user.getUsername());
        }
        // This activity is passed both as the context and as the callback that receives the view
        // or the error.
        AppController.getInsideChatView(this, this);
    }

    @Override
    public void success(InsideChatView insideChatView) {
        ((FrameLayout) findViewById(R.id.inside_chat_container)).addView(insideChatView);
    }

    @Override
    public void error(String message) {
        Log.w(TAG, "error: " + message);
        Toast.makeText(this, R.string.not_available, Toast.LENGTH_SHORT).show();
        // The screen closes because it has nothing to show without the chat view.
        finish();
    }
}
