/*
 * Lists the user's recorded TV programmes that have not ended yet. onCreate fetches channels with
 * their programmes through an asynchronous Retrofit call using both stored tokens. It flattens
 * them into two-line rows of title and channel-plus-start text, then sets a SimpleAdapter. A 401
 * reply asks RetrofitTasks to refresh the token under the getRecordings tag and leaves the list as
 * it is. Other failures show a snackbar.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.TvListChannel;
import com.garrilin.streannott.model.content.TvListTvProgram;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's scheduled recordings: the programmes chosen for recording that have not ended yet,
 * each with its channel and start.
 */
public class RecordingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ListView list = findViewById(R.id.list_view);
        // The empty view is attached before the request, and a ListView with no adapter shows it.
        // It therefore covers the loading time, each failure path, and a reply with no remaining
        // programmes.
        list.setEmptyView(findViewById(R.id.list_empty));
        AppController.getInstance().getApiInterface().getRecordedTVPrograms(SharedPreferencesHelper.getFullAccessToken(),
                SharedPreferencesHelper.getXAuthToken()).enqueue(new Callback<List<TvListChannel>>() {
            @Override
            public void onResponse(@NonNull Call<List<TvListChannel>> call, @NonNull Response<List<TvListChannel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (TvListChannel channel : response.body()) {
                        for (TvListTvProgram program : channel.getTvPrograms()) {
                            // Compares the end time with the device clock in milliseconds. A
                            // programme still running stays in the list, and one whose end has
                            // passed is dropped. For example, an end 1000 ms after now keeps the
                            // programme.
                            if (program.getEndDateTime() > System.currentTimeMillis()) {
                                Map<String, String> row = new HashMap<>();
                                row.put("title", program.getTitle());
                                // Joins the channel name with the long date and the AM/PM time.
                                // Both DateTimeParser calls format the same startDateTime.
                                row.put("info", channel.getName() + ", " + DateTimeParser.parseStartTimeEEEEMMMMdd(program.getStartDateTime())
                                        + " " + DateTimeParser.parseStartTimeHHmmAMPM(program.getStartDateTime()));
                                rows.add(row);
                            }
                        }
                    }
                    // The title and info keys map, in that order, to the two text views of the
                    // platform two-line item.
                    list.setAdapter(new SimpleAdapter(RecordingsActivity.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } else if (response.code() == 401) {
                    // Only the refresh is started here. Nothing in this callback repeats the
                    // recordings request afterwards.
                    RetrofitTasks.refreshTokenIfExist("getRecordings");
                } else {
                    // Any other unsuccessful code, or a successful reply with no body, ends here.
                    showSnackbarMessage(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<TvListChannel>> call, @NonNull Throwable t) {
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }
}
