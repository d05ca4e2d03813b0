/*
 * Both token calls build a form, and requestToken adds the grant type and client credentials,
 * posts it with a shared client and parses the JSON answer into a Token. Every failure, whether
 * refusal, empty body, network error or bad JSON, ends as null, so callers only test for null.
 * Calls block until the server answers or a timeout passes.
 */
package com.garrilin.streannott.oauth;

import com.google.gson.Gson;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.util.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous OAuth2 token requests to "{site}oauth/token". Call them off the main thread.
 */
public class OAuthUtils {

    /**
     * One client for all token calls, so its connection pool is reused; a call gives up after 10 s
     * connecting or 20 s waiting for data.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS).build();

    /** Password grant; null when the server refuses or cannot be reached. */
    public static Token getAccessToken(OAuth2Config config) {
        return requestToken(config, new FormBody.Builder()
                .add("username", config.getUsername())
                .add("password", config.getPassword()));
    }

    /** Refresh grant with the token's refresh token; null when refused or unreachable. */
    public static Token refreshAccessToken(Token token, OAuth2Config config) {
        // Without a refresh token there is nothing to send, so no request is made.
        if (token == null || token.getRefreshToken() == null) {
            return null;
        }
        return requestToken(config, new FormBody.Builder().add("refresh_token", token.getRefreshToken()));
    }

    private static Token requestToken(OAuth2Config config, FormBody.Builder form) {
        // The grant type comes from the config, not from which method was called.
        FormBody body = form.add("grant_type", config.getGrantType())
                .add("client_id", config.getClientId())
                .add("client_secret", config.getClientSecret())
                .build();
        // The path is appended directly, so site must end with "/".
        Request request = new Request.Builder().url(config.getSite() + "oauth/token").post(body).build();
        // try-with-resources closes the response on every path, including the early null return.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.log("OAuth token request refused: " + response.code());
                return null;
            }
            return new Gson().fromJson(response.body().string(), Token.class);
        } catch (Exception e) {
            Logger.logError("OAuth token request failed", e);
            return null;
        }
    }
}
