/*
 * Sends favorite VOD add and remove requests and stores the favorites list the server returns in
 * the local user record. Each request carries the stored access tokens and the last logged-in
 * profile's id, or an empty string when no profile is stored. On a successful response with a
 * body, updateUser reads the stored user once on an IO thread and re-inserts it with the new
 * favorite ids. Request failures are ignored and leave the stored favorites unchanged.
 */
package com.garrilin.streannott.application_layout;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLayoutRetrofitTask {

    public static void addFavoriteVod(String id) {
        // Here the profile id comes before the VOD id, while the remove call takes them in the
        // opposite order.
        AppController.getInstance().getApiInterface().addVodToFavorites(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), SharedPreferencesHelper.getLastLoggedInAccountProfile() != null ? SharedPreferencesHelper.getLastLoggedInAccountProfile().getId() : "", id).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    updateUser(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<String>> call, @NonNull Throwable t) {

            }
        });
    }

    public static void removeFavoriteVod(String id) {
        // The VOD id comes before the profile id in this call.
        AppController.getInstance().getApiInterface().removeVodFromFavorites(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), id, SharedPreferencesHelper.getLastLoggedInAccountProfile() != null ? SharedPreferencesHelper.getLastLoggedInAccountProfile().getId() : "").enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    updateUser(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<String>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Replaces the stored favorites as a whole with the server's list instead of adding or
     * removing a single id.
     */
    private static void updateUser(List<String> favorites) {
        // Held by AppController's composite, not by a screen, so the update still runs after the
        // screen that started it has gone.
        AppController.mCompositeDisposable.add(
                UserDatabaseProvider.provideUserDataSource().getUserAsync()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(throwable -> {
                            Log.e("AppLayoutRetrofitTask", "updateUser: ", throwable);
                        })
                        .subscribe(userDTO -> {
                            userDTO.setFavoriteVodIds(favorites);
                            // This insert is not added to any composite; it runs to the end on an
                            // IO thread, and its result is not observed.
                            UserDatabaseProvider.provideUserDataSource().insertUser(userDTO)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe();
                        }, throwable -> {
                            // Already logged by doOnError; the stored user keeps its old favorites.
                        })
        );
    }
}
