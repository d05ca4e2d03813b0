/*
 * Retrofit callback for a resources request that ignores any response. On failure it shows a short
 * cannot_see_resources toast, but only on Android 6.0 (API 23) or older; newer versions fail
 * silently.
 */
package com.garrilin.streannott.activity.players;

import android.os.Build;
import android.widget.Toast;

import com.garrilin.streannott.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResourcesCallback implements Callback<Object> {

    final LivePlayerWithAdsActivity activity;

    ResourcesCallback(LivePlayerWithAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {

    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Toast.makeText(activity, activity.getString(R.string.cannot_see_resources), Toast.LENGTH_SHORT).show();
        }
    }

}
