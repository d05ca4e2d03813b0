/*
 * Keeps the state of one live announcement delivered by a local broadcast and relays show or hide
 * requests to bound clients. A receiver registered in onCreate records the live id, title and URL,
 * takes a user id from the URL, and starts an asynchronous follow-status request whose successful
 * response pushes showNotificationView to every registered callback. Clients bind, take the
 * instance from LocalBinder and then call addCallback. needToShowView replays the current state,
 * while hideView or a stop broadcast for the same id clears it. All of these paths share the
 * showView flag and the m-prefixed fields.
 */
package com.garrilin.streannott.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsideLiveService extends Service {

    private static final String TAG = InsideLiveService.class.getSimpleName();
    private final IBinder mBinder = new LocalBinder();
    private InsideLiveFromFCMBroadcastReceiver insideLiveFromFCMBroadcastReceiver;
    private String mInsideLiveId;
    private String mInsideLiveUserId;
    private String mTitle;
    private String mUrl;
    private boolean mIsFollowed;
    /**
     * True from a start broadcast until hideView, viewRemoved or a matching stop broadcast; it
     * decides what needToShowView sends and whether a stop broadcast has anything to hide.
     */
    private boolean showView;

    /**
     * Listeners notified on every show or hide; a callback added twice is notified twice, and
     * removeCallback drops one occurrence per call.
     */
    private List<InsideLiveServiceCallback> callbacks = new LinkedList<>();

    public InsideLiveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        insideLiveFromFCMBroadcastReceiver = new InsideLiveFromFCMBroadcastReceiver();
        // The registerReceiver overload that takes the RECEIVER_NOT_EXPORTED flag exists only from
        // API 33, so older versions use the two-argument form; both listen on the same action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(insideLiveFromFCMBroadcastReceiver,
                    new IntentFilter("insideLiveBroadcastReceiver5d14d73d2cdc1ff923c63239"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(insideLiveFromFCMBroadcastReceiver,
                    new IntentFilter("insideLiveBroadcastReceiver5d14d73d2cdc1ff923c63239"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the receiver created in onCreate; an exception from this call is printed
            // and destruction continues.
            unregisterReceiver(insideLiveFromFCMBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned from onBind so a client in the same process can reach this instance and register
     * callbacks.
     */
    public class LocalBinder extends Binder {
        public InsideLiveService getService() {
            // Return this service instance so clients can call public methods
            return InsideLiveService.this;
        }
    }

    public void addCallback(InsideLiveServiceCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(InsideLiveServiceCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Only clears the flag and notifies no one, so the next needToShowView sends hideView.
     */
    public void viewRemoved() {
        showView = false;
    }

    /**
     * Replays the current state to every callback: the stored title, id, URL and follow flag while
     * showView is set, otherwise hideView.
     */
    public void needToShowView() {
        if (showView) {
            for (InsideLiveServiceCallback callback : callbacks) {
                callback.showNotificationView(mTitle, mInsideLiveId, mUrl, mIsFollowed);
            }
        } else {
            for (InsideLiveServiceCallback callback : callbacks) {
                callback.hideView();
            }
        }
    }

    public void hideView() {
        showView = false;
        for (InsideLiveServiceCallback callback : callbacks) {
            callback.hideView();
        }
    }

    /**
     * Requests the follow status of mInsideLiveUserId using the stored access token; the answer
     * arrives later through Retrofit's callback.
     */
    private void checkFollowStatus() {
        AppController.getInstance().getApiInterface().followStatus(SharedPreferencesHelper.getFullAccessToken(), mInsideLiveUserId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Reset first so a body without isFollowing, or with a value that
                            // fails to parse, yields false; e.g. {"isFollowing":true} gives true
                            // and {} gives false.
                            mIsFollowed = false;
                            try {
                                JsonObject body = response.body();
                                if (body.has("isFollowing")) {
                                    mIsFollowed = body.get("isFollowing").getAsBoolean();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Callbacks get the show request here whatever showView holds; an
                            // unsuccessful response or a null body notifies no one, and onFailure
                            // only logs.
                            for (InsideLiveServiceCallback callback : callbacks) {
                                callback.showNotificationView(mTitle, mInsideLiveId, mUrl, mIsFollowed);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * The value passed in is applied at once and then fetched again from the server, whose answer
     * overwrites it and shows the view again; ids other than the current live are ignored.
     */
    public void setFollowedStatus(boolean isFollowed, String liveId) {
        if (mInsideLiveId.equals(liveId)) {
            mIsFollowed = isFollowed;
            checkFollowStatus();
        }
    }

    public class InsideLiveFromFCMBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A stop extra takes priority, so an intent that also carries start data is handled
            // only as a stop.
            if (intent != null && intent.getExtras() != null && intent.hasExtra("broadcastInsideLiveStop")) {
                boolean stop = intent.getBooleanExtra("broadcastInsideLiveStop", false);
                // Hides only a view that is showing for the same live id; e.g. a stop for id B
                // while A is shown is ignored.
                if (stop && showView && mInsideLiveId.equals(intent.getStringExtra("insideLiveId"))) {
                    hideView();
                }
            } else if (intent != null && intent.getExtras() != null && intent.hasExtra("insideLiveId")) {
                Logger.log("InsideAdFromFCMBroadcastReceiver onReceive " + intent.getStringExtra("insideLiveId"));
                mInsideLiveId = intent.getStringExtra("insideLiveId");
                mTitle = intent.getStringExtra("insideLiveMessage");
                mUrl = intent.getStringExtra("broadcastInsideLiveUrl");
                // e.g. a URL ending in ?insideLiveUserId=42 gives "42"; a URL without that
                // parameter gives null.
                mInsideLiveUserId = Uri.parse(mUrl).getQueryParameter("insideLiveUserId");
                if (mInsideLiveId != null) {
                    checkFollowStatus();
                }

                // Set even when no live id arrived, in which case no request is sent but
                // needToShowView will still show the stored fields.
                showView = true;
            }
        }
    }

    /**
     * Implemented by bound clients; showNotificationView receives the stored title, live id, URL
     * and follow flag.
     */
    public interface InsideLiveServiceCallback {
        void showNotificationView(String title, String liveId, String url, boolean isFollowed);

        void hideView();
    }
}
