/*
 * Holds an OAuth token both as a Room row in the "token" table and as a Gson-mapped object, with
 * JSON keys given by the annotations or field names. refresh trades the refresh token for a new
 * one on a background thread. On success it stores the new token through SharedPreferencesHelper,
 * broadcasts the caller's info string and may resend the user device. On failure it logs the user
 * out.
 */
package com.garrilin.streannott.model;

import android.content.Context;
import android.content.Intent;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.oauth.OAuth2Config;
import com.garrilin.streannott.oauth.OAuthUtils;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.UrlHandler;

@Entity(tableName = "token")
public class Token {

    @ColumnInfo(name = "id")
    @PrimaryKey
    private int id = 1;
    @SerializedName("refresh_token")
    @ColumnInfo(name = "refresh_token")
    private final String refreshToken;
    @SerializedName("access_token")
    @ColumnInfo(name = "access_token")
    private final String accessToken;
    /**
     * Read as seconds: refresh multiplies it by 1000 to get milliseconds.
     */
    @ColumnInfo(name = "expires_in")
    private long expires_in;
    /**
     * Absolute expiry in epoch milliseconds. It is set locally in refresh rather than taken from
     * the response.
     */
    @ColumnInfo(name = "expires_at")
    private long expires_at;
    @SerializedName("token_type")
    @ColumnInfo(name = "token_type")
    private String tokenType;
    @ColumnInfo(name = "scope")
    private String scope;

    // Gson builds tokens through this constructor, so they keep id 1 like every other token.
    @Ignore
    public Token() {
        this(null, null, 0, 0, null, null);
    }

    public Token(String refreshToken, String accessToken, long expires_in, long expires_at, String tokenType, String scope) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expires_in = expires_in;
        this.expires_at = expires_at;
        this.tokenType = tokenType;
        this.scope = scope;
    }

    /**
     * Returns at once, and the outcome arrives later as a broadcast or a logout. The receiver gets
     * a token other than this instance, which is left unchanged.
     */
    public void refresh(Context context, String broadcastIntentInfo) {

        Logger.log("refresh CALLED");

        // Only the application context is captured, so the thread holds no reference to the passed
        // context.
        Context appContext = context.getApplicationContext();

        new Thread(() -> {

            Token newToken = OAuthUtils.refreshAccessToken(this, new OAuth2Config.OAuth2ConfigBuilder(null,
                    null,
                    "YOUR_CLIENT_ID",
                    "YOUR_CLIENT_SECRET",
                    UrlHandler.getBaseUrl()
                    )
                    .grantType("refresh_token").build());
            // A null result is the failure case and leads to SharedPreferencesHelper.logOut
            // instead of a broadcast.
            if (newToken != null) {
                // For example, expires_in 3600 gives expires_at equal to now plus 3,600,000 ms.
                newToken.setExpires_at(System.currentTimeMillis() + newToken.getExpires_in() * 1000);
                SharedPreferencesHelper.putToken(newToken);
                // The token is stored before the broadcast, so receivers can read the new value.
                Intent intent = new Intent("tokenBroadcastReceiverIntent");
                intent.putExtra("tokenBroadcastInfo", broadcastIntentInfo);
                appContext.sendBroadcast(intent);
                // The device is resent if it was never sent, or if its last send is older than the
                // six-hour window measured back from now.
                if (SharedPreferencesHelper.getSentDeviceTime() < (System.currentTimeMillis() - DateTimeParser.hours(6))
                        || !SharedPreferencesHelper.isSentDevice()) {
                    RetrofitTasks.sendUserDevice();
                }
            } else SharedPreferencesHelper.logOut();
        }).start();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }


}
