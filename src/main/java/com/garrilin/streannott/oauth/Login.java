package com.garrilin.streannott.oauth;

import android.os.Handler;
import android.os.Looper;

import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.util.UrlHandler;

/**
 * Logs in with the OAuth2 password grant. The request runs on its own thread, the listener is
 * called on the main thread.
 */
public class Login {

    public interface TokenListener {
        void tokenResponse(Token token);

        void tokenError();
    }

    private final TokenListener mListener;

    public Login(TokenListener listener) {
        mListener = listener;
    }

    public void execute(String username, String password) {
        new Thread(() -> {
            Token token = OAuthUtils.getAccessToken(new OAuth2Config.OAuth2ConfigBuilder(username, password,
                    "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", UrlHandler.getBaseUrl())
                    .grantType("password").build());
            if (token != null) {
                // expires_in is in seconds, expires_at in epoch milliseconds (as in Token.refresh)
                token.setExpires_at(System.currentTimeMillis() + token.getExpires_in() * 1000);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (token != null) {
                    mListener.tokenResponse(token);
                } else {
                    mListener.tokenError();
                }
            });
        }).start();
    }
}
