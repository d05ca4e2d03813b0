/*
 * Fetches the users streaming live now and shows them in a grid whose column count Helper works
 * out for this screen. SearchContentAdapter reports taps back through the Listener that this
 * activity implements. onItemClick then starts LivePlayerWithAdsActivity with the stream's id and
 * an origin marker. An empty or failed result shows the empty view; a network failure shows a
 * toast.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.normal.SearchContentAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users who stream live now; a tap opens the stream in the player.
 */
public class InsideLiveActivity extends BaseActivity implements SearchContentAdapter.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_live);
        RecyclerView list = findViewById(R.id.inside_live_list);
        // The column count comes from Helper for this context, so the grid width adapts to the
        // device.
        list.setLayoutManager(new GridLayoutManager(this, Helper.calculateColumnsLayoutGrid(this)));
        AppController.getInstance().getApiInterface().getInsideLiveStreams(SharedPreferencesHelper.getFullAccessToken())
                .enqueue(new Callback<List<FeaturedContentDTO>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Response<List<FeaturedContentDTO>> response) {
                        // Retrofit gives a null body for any non-2xx response, so server errors
                        // take the same path as an empty result and need no separate check.
                        List<FeaturedContentDTO> streams = response.body();
                        if (streams != null) {
                            list.setAdapter(new SearchContentAdapter(InsideLiveActivity.this, streams, InsideLiveActivity.this));
                        }
                        // The empty view shows for a null body or an empty list and hides
                        // otherwise. For example, 3 streams set it to GONE, and an error code
                        // leaves it VISIBLE.
                        findViewById(R.id.inside_live_empty).setVisibility(streams == null || streams.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Throwable t) {
                        // On a network failure the empty view keeps its visibility from the
                        // layout, and only the toast reports the problem.
                        Toast.makeText(InsideLiveActivity.this, R.string.server_error_try_again, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(FeaturedContentDTO content) {
        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
        // "from" tells the player where it was opened from; "intentStreamingID" carries the tapped
        // stream's id.
        intent.putExtra("from", "fromInsideLive");
        intent.putExtra("intentStreamingID", content.getId());
        startActivity(intent);
    }
}
