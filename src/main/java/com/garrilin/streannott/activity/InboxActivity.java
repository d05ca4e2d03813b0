/*
 * Fetches the user's notifications and shows each one as a single three-line text row. The title
 * and message come from the server, and the date is formatted by DateTimeParser. Only after a
 * successful response, once the list has its adapter, is the stored unread count reset to 0. Error
 * responses and network failures leave that count unchanged and show a snackbar.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.user.NotificationDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's notifications, from the server. Once shown they count as read, so the unread count
 * (the menu's badge and bell) goes back to 0.
 */
public class InboxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText(R.string.settings_inbox);
        ((TextView) findViewById(R.id.simple_list_empty)).setText(R.string.no_notifications);
        AppController.getInstance().getApiInterface().getNotifications(SharedPreferencesHelper.getFullAccessToken()).enqueue(new Callback<List<NotificationDTO>>() {
            @Override
            public void onResponse(@NonNull Call<List<NotificationDTO>> call, @NonNull Response<List<NotificationDTO>> response) {
                // A non-2xx code or a missing body returns early, so the unread count is not reset
                // when nothing was shown.
                if (!response.isSuccessful() || response.body() == null) {
                    showSnackbarMessage(R.string.server_error_try_again);
                    return;
                }
                List<String> notifications = new ArrayList<>();
                for (NotificationDTO notification : response.body()) {
                    // Each row is title, message and formatted date, separated by newlines. For
                    // example, title "Hi" with message "New show" becomes "Hi", then "New show",
                    // then the date, each on its own line of the one text view.
                    notifications.add(notification.getTitle() + "\n" + notification.getMessage() + "\n"
                            + DateTimeParser.parseStartTimeddMMyyyy(notification.getDate()));
                }
                ListView list = findViewById(R.id.simple_list);
                // A successful but empty list shows the no_notifications text set in onCreate
                // instead of rows.
                list.setEmptyView(findViewById(R.id.simple_list_empty));
                list.setAdapter(new ArrayAdapter<>(InboxActivity.this, android.R.layout.simple_list_item_1, notifications));
                // The reset comes last, after the notifications are on screen. This is what lets
                // the badge and bell counts read 0 afterwards.
                SharedPreferencesHelper.putUnreadNotifications(0);
            }

            @Override
            public void onFailure(@NonNull Call<List<NotificationDTO>> call, @NonNull Throwable t) {
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }
}
