/*
 * Reads the active network through ConnectivityManager for online checks, the network dialog and a
 * connection-type label. It also builds stream addresses as the base URL plus a path and an id.
 * generateURL turns such an address into a playable Uri by appending query parameters. The short
 * overload trims and parses a string, fills in the current connection type and adds no quality.
 */
package com.garrilin.streannott.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.garrilin.streannott.R;

/**
 * Network state and the stream addresses of the API server. A stream address is played through
 * generateURL, which adds the access token the server checks.
 */
public class ConnectionHelper {

    public static boolean isConnectedToInternet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // False when there is no active network, or when no ConnectivityManager is available.
        return info != null && info.isConnected();
    }

    public static void showNetworkProblemDialog(Activity activity) {
        // Nothing is shown for a null activity or one that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Helper.showAlert(activity, activity.getString(R.string.network_problem_title),
                activity.getString(R.string.network_problem_text), activity.getString(R.string.ok));
    }

    /** "wifi", "ethernet", "lte" (any cellular network), "other", or "none" when offline. */
    public static String getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return "lte";
            default:
                return "other";
        }
    }

    public static String getVodURL(String vodId) {
        // The id is appended unencoded. For example, id "42" gives the base URL plus
        // "stream/vod/42".
        return UrlHandler.getBaseUrl() + "stream/vod/" + vodId;
    }

    public static String getRadioURL(String radioId, String externalStreamType) {
        String url = UrlHandler.getBaseUrl() + "stream/radio/" + radioId;
        // The type is percent-encoded. For example, radio "7" with type "hls" gives
        // ".../stream/radio/7?type=hls"; an empty or null type adds no query.
        return android.text.TextUtils.isEmpty(externalStreamType) ? url : url + "?type=" + Uri.encode(externalStreamType);
    }

    public static String getProgramURL(String programId) {
        return UrlHandler.getBaseUrl() + "stream/program/" + programId;
    }

    public static String getChannelURL(String channelId) {
        return UrlHandler.getBaseUrl() + "stream/channel/" + channelId;
    }

    public static String getTritonURL(String tritonId) {
        return UrlHandler.getBaseUrl() + "stream/triton/" + tritonId;
    }

    public static String getInsideLiveURL(String streamingId) {
        return UrlHandler.getBaseUrl() + "stream/live/" + streamingId;
    }

    public static String getUploadSelfieAdURL() {
        return UrlHandler.getBaseUrl() + "api/selfie-ads/";
    }

    public static Uri generateURL(Context context, String url, long start, long end) {
        // Passing 0 for start or end leaves that parameter out. For example, start 0 and end 3600
        // adds only end=3600.
        return generateURL(Uri.parse(url.trim()), 0, getConnectionType(context), start, end, context);
    }

    /**
     * Adds the access token and the connection type; quality (downloads), start and end (seconds
     * of a programme's window) only when above 0.
     */
    public static Uri generateURL(Uri uri, int quality, String connectionType, long start, long end, Context context) {
        // The new parameters follow any query the URL already has, so a radio "type" stays first
        // and access_token is joined with "&".
        Uri.Builder builder = uri.buildUpon()
                .appendQueryParameter("access_token", SharedPreferencesHelper.getAccessToken())
                .appendQueryParameter("connection", connectionType);
        // Example: quality 720 with start and end 0 gives
        // "...?access_token=…&connection=wifi&quality=720".
        if (quality > 0) {
            builder.appendQueryParameter("quality", String.valueOf(quality));
        }
        if (start > 0) {
            builder.appendQueryParameter("start", String.valueOf(start));
        }
        if (end > 0) {
            builder.appendQueryParameter("end", String.valueOf(end));
        }
        return builder.build();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null ConnectivityManager counts as no network, not an error.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }
}
