package com.garrilin.streannott.util;

import androidx.annotation.NonNull;

import com.garrilin.streannott.application.AppController;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's thumbs up / thumbs down on a VOD to the server. The screen shows the change
 * at once; a failure is only logged.
 */
public class LikesManager {

    /** Likes the VOD (like true) or takes the like back (false). */
    public static void toggleLike(String vodId, boolean like) {
        AppController.getInstance().getApiInterface()
                .likeVod(SharedPreferencesHelper.getFullAccessToken(), vodId, like).enqueue(CALLBACK);
    }

    /** Dislikes the VOD (dislike true) or takes the dislike back (false). */
    public static void toggleDislike(String vodId, boolean dislike) {
        AppController.getInstance().getApiInterface()
                .dislikeVod(SharedPreferencesHelper.getFullAccessToken(), vodId, dislike).enqueue(CALLBACK);
    }

    private static final Callback<JsonObject> CALLBACK = new Callback<JsonObject>() {
        @Override
        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            if (!response.isSuccessful()) {
                Logger.log("LikesManager: server answered " + response.code());
            }
        }

        @Override
        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
            Logger.logError("LikesManager", t);
        }
    };
}
