/*
 * Lists the reminders kept on the user's server-side record. onCreate requests the user through an
 * Rx call on an IO thread, passing both stored tokens and a false flag. On the main thread it
 * turns each reminder into a two-line row: the title, then an optional channel name with the
 * start's date and time. Channel names come from the local services store, looked up by the
 * reminder's channel id. The subscription lives in a CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.user.ReminderDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The programmes the user asked to be reminded of (from the user as the server has it), each with
 * its channel and start.
 */
public class ReminderActivity extends BaseActivity {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ListView list = findViewById(R.id.list_view);
        // With no adapter set the empty view shows, so it covers the loading time and a failed
        // request as well as an empty reminder list.
        list.setEmptyView(findViewById(R.id.list_empty));
        mCompositeDisposable.add(AppController.getInstance().getApiInterface()
                .getUser(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    List<Map<String, String>> rows = new ArrayList<>();
                    // A null reminders list is treated as empty. That gives an adapter with no
                    // rows, so the empty view shows.
                    for (ReminderDTO reminder : user.getReminders() != null ? user.getReminders() : new ArrayList<ReminderDTO>()) {
                        // The channel is looked up locally. A reminder whose channel is not stored
                        // keeps its date and time but shows no channel prefix.
                        Channel channel = UserDatabaseProvider.provideUserServicesDataSource().getChannelById(reminder.getChannelId());
                        Map<String, String> row = new HashMap<>();
                        row.put("title", reminder.getTitle());
                        row.put("info", (channel != null ? channel.getName() + ", " : "") + DateTimeParser.parseStartTimeEEEEMMMMdd(reminder.getStartDateTime())
                                + " " + DateTimeParser.parseStartTimeHHmmAMPM(reminder.getStartDateTime()));
                        rows.add(row);
                    }
                    // The title and info keys map, in that order, to the two text views of the
                    // platform two-line item.
                    list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
                }, throwable -> showSnackbarMessage(R.string.server_error_try_again)));
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops a late reply from setting an adapter on the list of an activity
        // being destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
