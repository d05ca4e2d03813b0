/*
 * Handles the server reply to the Triton access check started by showPlayerIfNeeded. When a
 * successful response body reports hasAccess true, it opens the live player for that station;
 * every other outcome, including failure, does nothing.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.content.Triton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TritonAccessCallback implements Callback<JsonObject> {
    final BaseActivity activity;
    final Triton triton;

    TritonAccessCallback(BaseActivity activity, Triton triton) {
        this.activity = activity;
        this.triton = triton;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful() && response.body() != null) {
            JsonObject jsonResult = response.body();
            if (jsonResult.get("hasAccess").getAsBoolean()) {

                Intent intent = new Intent(activity, LivePlayerWithAdsActivity.class);
                intent.putExtra("from", "fromTriton");
                intent.putExtra("intentTriton", triton);
                // NEW_TASK with CLEAR_TOP reuses an existing player in the task, clearing the
                // screens above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }
}
