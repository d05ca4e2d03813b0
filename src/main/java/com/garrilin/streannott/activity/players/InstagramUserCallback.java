/*
 * Retrofit callback for an Instagram user request: any response, successful or not, is ignored,
 * and a failure only logs the throwable through Logger.
 */
package com.garrilin.streannott.activity.players;

import com.garrilin.streannott.model.instagram.InstagramUserResponse;
import com.garrilin.streannott.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InstagramUserCallback implements Callback<InstagramUserResponse> {

    final LivePlayerWithAdsActivity activity;

    InstagramUserCallback(LivePlayerWithAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<InstagramUserResponse> call, Response<InstagramUserResponse> response) {

    }

    @Override
    public void onFailure(Call<InstagramUserResponse> call, Throwable t) {
        Logger.logError("getApplicationLayout  erroe ", t);
    }

}
