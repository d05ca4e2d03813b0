/*
 * Retrofit callback that decides whether the selected video on demand may play.
 */
package com.garrilin.streannott.activity.players;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VodAccessCallback implements Callback<JsonObject> {

    final LivePlayerWithAdsActivity activity;

    VodAccessCallback(LivePlayerWithAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Playback proceeds when the server answers with hasAccess true, or when the selected
        // video's price is 0 whatever the response; before playing, the selected channel is stored
        // in the intent under intentChannel. Anything else shows a no-access alert with title,
        // text and button in the saved language.
        if ((response.isSuccessful()
                && response.body() != null
                && response.body().get("hasAccess").getAsBoolean())
                ||
                activity.selectedVod.getPrice() == 0) {
            activity.getIntent().putExtra("intentChannel", activity.selectedChannel);
            activity.playVod();
        } else {
            Helper.showAlert(activity,
                    LocaleHelper.getStringWithLocaleById(R.string.no_access_title, SharedPreferencesHelper.getSelectedLanguage(), activity),
                    LocaleHelper.getStringWithLocaleById(R.string.no_access_text, SharedPreferencesHelper.getSelectedLanguage(), activity),
                    LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), activity));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A network failure only shows a try-again toast; the price check is not made here, so
        // free videos stop too.
        Toast.makeText(activity, R.string.server_error_try_again, Toast.LENGTH_SHORT).show();
    }

}
