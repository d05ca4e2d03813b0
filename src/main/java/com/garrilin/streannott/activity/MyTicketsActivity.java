/*
 * Shows the tickets the user has bought as a plain list. onCreate sets the title and empty text of
 * the shared simple-list layout, then fetches the user's tickets with the stored full access
 * token. The asynchronous callback turns each returned JSON object into one formatted line and
 * fills the list. An unsuccessful reply, an empty body or a network failure leaves the list
 * without an adapter and shows a snackbar instead.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tickets the user bought: event, ticket type and quantity.
 */
public class MyTicketsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText(R.string.my_tickets);
        ((TextView) findViewById(R.id.simple_list_empty)).setText(R.string.no_tickets);
        AppController.getInstance().getApiInterface().getUserTickets(SharedPreferencesHelper.getFullAccessToken()).enqueue(new Callback<List<JsonObject>>() {
            @Override
            public void onResponse(@NonNull Call<List<JsonObject>> call, @NonNull Response<List<JsonObject>> response) {
                // A non-2xx code and a missing body both stop here, before the empty view is
                // attached, so the "no tickets" text is not shown in these cases.
                if (!response.isSuccessful() || response.body() == null) {
                    showSnackbarMessage(R.string.server_error_try_again);
                    return;
                }
                List<String> tickets = new ArrayList<>();
                for (JsonObject ticket : response.body()) {
                    // Each object must carry eventName, ticketName and an integer quantity, which
                    // fill the three arguments of the ticket_line format string.
                    tickets.add(getString(R.string.ticket_line, ticket.get("eventName").getAsString(),
                            ticket.get("ticketName").getAsString(), ticket.get("quantity").getAsInt()));
                }
                ListView list = findViewById(R.id.simple_list);
                // The empty view is attached only after a successful reply, so the "no tickets"
                // text appears only when the server returns zero tickets.
                list.setEmptyView(findViewById(R.id.simple_list_empty));
                list.setAdapter(new ArrayAdapter<>(MyTicketsActivity.this, android.R.layout.simple_list_item_1, tickets));
            }

            @Override
            public void onFailure(@NonNull Call<List<JsonObject>> call, @NonNull Throwable t) {
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }
}
