/*
 * Fetches the reseller's help entries and shows each one as a two-line row. The locale is switched
 * first, so everything inflated here follows the stored language. Each HelpDTO becomes a map keyed
 * "question" and "answer", and SimpleAdapter binds those keys to the two text views of the
 * platform row layout. A failed request only shows a snackbar.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.reseller.HelpDTO;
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
 * The reseller's help entries: each question over its answer.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is switched before super.onCreate and before the layout is inflated, so the
        // strings inflated below already follow the stored language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ListView list = findViewById(R.id.list_view);
        // The empty view shows whenever the list has no adapter or an empty one. So it is visible
        // while loading, after a failure, and when the server returns zero entries.
        list.setEmptyView(findViewById(R.id.list_empty));
        AppController.getInstance().getApiInterface().getHelp(SharedPreferencesHelper.getFullAccessToken()).enqueue(new Callback<List<HelpDTO>>() {
            @Override
            public void onResponse(@NonNull Call<List<HelpDTO>> call, @NonNull Response<List<HelpDTO>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (HelpDTO help : response.body()) {
                        // The keys used here must match the "from" array passed to SimpleAdapter
                        // below, or the rows stay blank.
                        Map<String, String> row = new HashMap<>();
                        row.put("question", help.getQuestion());
                        row.put("answer", help.getAnswer());
                        rows.add(row);
                    }
                    // The from and to arrays pair up by position: "question" goes to text1 (upper
                    // line) and "answer" to text2 (lower line).
                    list.setAdapter(new SimpleAdapter(HelpActivity.this, rows, android.R.layout.simple_list_item_2,
                            new String[]{"question", "answer"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } else {
                    showSnackbarMessage(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<HelpDTO>> call, @NonNull Throwable t) {
                showSnackbarMessage(R.string.server_error_with_network);
            }
        });
    }
}
