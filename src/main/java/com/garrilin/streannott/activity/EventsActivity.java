/*
 * Loads the reseller's events once in onCreate and lists them by name. The fetched list is kept in
 * mEvents, so a clicked position leads back to the same Event object. The click stores that event
 * through SharedPreferencesHelper and then swaps a new EventTicketsFragment into the container
 * below the list. A non-2xx response, a missing body or a network failure leaves the list without
 * an adapter and only shows a snackbar.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.fragment.EventTicketsFragment;
import com.garrilin.streannott.model.reseller.Event;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reseller's events. The chosen one is stored as the actual event, and its tickets are shown
 * below the list (EventTicketsFragment).
 */
public class EventsActivity extends BaseActivity {

    private ListView mEventsListView;
    /**
     * Holds the server list in the same order as the adapter's names, so a list position indexes
     * it directly. It stays null until the first successful response, and there are no rows to
     * click before then.
     */
    private List<Event> mEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        mEventsListView = findViewById(R.id.events_listview);
        mEventsListView.setOnItemClickListener((parent, view, position, id) -> {
            // The event is stored before the fragment transaction is built, so it is already in
            // place when the new fragment is attached.
            SharedPreferencesHelper.putActualEvent(mEvents.get(position));
            // replace, not add, so each pick leaves exactly one tickets fragment in the container
            // and drops the previous event's one.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.event_tickets_container, new EventTicketsFragment()).commit();
        });
        AppController.getInstance().getApiInterface().getEvents(SharedPreferencesHelper.getFullAccessToken()).enqueue(new Callback<List<Event>>() {
            @Override
            public void onResponse(@NonNull Call<List<Event>> call, @NonNull Response<List<Event>> response) {
                // A 2xx response without a body is treated like an error code and gets the same
                // snackbar.
                if (response.isSuccessful() && response.body() != null) {
                    populateEvents(response.body());
                } else {
                    showSnackbarMessage(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Event>> call, @NonNull Throwable t) {
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }

    private void populateEvents(List<Event> events) {
        mEvents = events;
        List<String> names = new ArrayList<>();
        for (Event event : events) {
            names.add(event.getName());
        }
        // A new adapter is built on each call, so the rows always match the list just stored in
        // mEvents.
        mEventsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
