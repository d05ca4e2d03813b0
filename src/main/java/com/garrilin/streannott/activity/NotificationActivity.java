/*
 * Shows and edits the user's notification preference with one switch. onCreate reads the locally
 * stored user and checks the switch only when allowNotifications is TRUE, so a missing user or a
 * null value shows as off. Each tap sends the switch's new state to the server as a single
 * allowNotifications field. A successful reply's user is saved through
 * SharedPreferencesHelper.putUser, while any failure flips the switch back and shows a snackbar.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's allowNotifications as a switch; a tap saves it on the server and in the stored user,
 * and a failed save turns the switch back.
 */
public class NotificationActivity extends BaseActivity {

    /**
     * Kept as a field so the asynchronous callbacks in save can reset it after a failed update.
     */
    private Switch mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        mSwitch = findViewById(R.id.notification_switch);
        mSwitch.setChecked(user != null && Boolean.TRUE.equals(user.getAllowNotifications()));
        // A click listener fires only on user taps, so the setChecked calls that undo a failure do
        // not start another save.
        mSwitch.setOnClickListener(v -> save(mSwitch.isChecked()));
    }

    private void save(boolean allow) {
        JsonObject fields = new JsonObject();
        fields.addProperty("allowNotifications", allow);
        AppController.getInstance().getApiInterface().updateUserFields(SharedPreferencesHelper.getFullAccessToken(),
                SharedPreferencesHelper.getXAuthToken(), fields).enqueue(new Callback<UserDTO>() {
            @Override
            public void onResponse(@NonNull Call<UserDTO> call, @NonNull Response<UserDTO> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SharedPreferencesHelper.putUser(response.body());
                } else {
                    // The switch already shows allow when this runs, so !allow restores the state
                    // from before the tap. For example, a tap that turned it on (allow true) is
                    // set back to off.
                    mSwitch.setChecked(!allow);
                    showSnackbarMessage(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDTO> call, @NonNull Throwable t) {
                mSwitch.setChecked(!allow);
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }
}
