/*
 * Shows recorded TV programs on two levels: a grid of channels from the API, then the program list
 * of a tapped channel. onCreate sets up the views and a token-refresh receiver, then, when online,
 * shows a progress dialog and fetches the recordings. A 401 response triggers a token refresh, and
 * the broadcast tagged "getRecordedTvPrograms" runs the fetch again. The grid and list switch
 * visibility, and onBackPressed reads the grid's visibility to choose between leaving and going
 * back to the grid. The program list has date header entries between days.
 */
package com.garrilin.streannott.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.squareup.picasso.Target;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.normal.ChannelsDVRAdapter;
import com.garrilin.streannott.adapter.normal.DVRProgramsAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.model.content.TvListChannel;
import com.garrilin.streannott.model.content.TvListTvProgram;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DVRActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface{

    private ListView dvr_programs_listview;
    private GridView dvr_channels_grid_gridview;
    private ProgressDialog pd;
    private Target actionBarIconTarget;
    private TokenRefreshBroadcastReceiver tokenRefreshBroadcastReceiver;
    /**
     * Set from a successful non-empty response and re-read by populateChannels whenever the grid
     * is rebuilt, including on back from the program list.
     */
    public List<TvListChannel> channelsWithPrograms;
    private int columns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the layout inflates in the selected language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvr);
        init();

        // When offline, only the network dialog is shown and pd stays null, which is why later
        // dismiss calls check it.
        if(ConnectionHelper.isConnectedToInternet(this)) {
            pd = new ProgressDialog(this);
            pd.setTitle(getString(R.string.please_wait));
            pd.setMessage(getString(R.string.reading_recorded_programs));
            pd.setIndeterminate(true);
            pd.show();
            getRecordedTvPrograms();
        }else{
            ConnectionHelper.showNetworkProblemDialog(this);
        }

    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in init is removed here. Nulling it prevents a second
        // unregister, which would throw.
        if (tokenRefreshBroadcastReceiver != null) {
            unregisterReceiver(tokenRefreshBroadcastReceiver);
            tokenRefreshBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void init(){
        String deviceType = Helper.getDeviceKind(AppController.getInstance());
        dvr_channels_grid_gridview = findViewById(R.id.dvr_channels_grid_gridview);
        // Column count: portrait uses 2. Landscape uses 3 for "phone", 5 for "tablet" and 6 for
        // any other non-empty kind. An empty kind keeps 2.
        columns = 2;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 2;
        } else {
            if (!TextUtils.isEmpty(deviceType)) {
                if (deviceType.equals("phone")) {
                    columns = 3;
                } else if (deviceType.equals("tablet")) {
                    columns = 5;
                } else {
                    columns = 6;
                }
            }
        }
        dvr_channels_grid_gridview.setNumColumns(columns);
        dvr_programs_listview = findViewById(R.id.dvr_programs_listview);

        tokenRefreshBroadcastReceiver = new TokenRefreshBroadcastReceiver();
        // Registered before the first fetch, so a refresh broadcast caused by a 401 is caught.
        registerReceiver(tokenRefreshBroadcastReceiver, new IntentFilter("tokenBroadcastReceiverIntent"));
    }

    private void populateChannels(){
        if(dvr_channels_grid_gridview != null) {
            dvr_channels_grid_gridview.setVisibility(View.VISIBLE);

            if(dvr_programs_listview != null && dvr_programs_listview.getVisibility() == View.VISIBLE){
                dvr_programs_listview.setVisibility(View.GONE);
            }

            // A new adapter is built from channelsWithPrograms on every call, so going back shows
            // the last fetched channels.
            ChannelsDVRAdapter adapter = new ChannelsDVRAdapter(this);
            adapter.addAll(channelsWithPrograms);

            dvr_channels_grid_gridview.setAdapter(adapter);

            dvr_channels_grid_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TvListChannel tv = (TvListChannel) parent.getItemAtPosition(position);
                    if(tv != null) {
                        // A tap replaces the grid with that channel's programs.
                        populatePrograms(tv.getTvPrograms());
                    }
                }
            });
        }
    }

    private void populatePrograms(List<TvListTvProgram> programs) {
        if(dvr_programs_listview != null) {
            dvr_programs_listview.setVisibility(View.VISIBLE);

            if(dvr_channels_grid_gridview != null && dvr_channels_grid_gridview.getVisibility() == View.VISIBLE){
                dvr_channels_grid_gridview.setVisibility(View.GONE);
            }

            List<TvProgram> programsList = new ArrayList<TvProgram>();

            // A header entry is inserted whenever the day of month differs from the previous
            // program, with none before the first. For example, programs at 23:00 on the 4th, then
            // 01:00 and 02:00 on the 5th, become program, header for the 5th, program, program. An
            // empty list gives an empty adapter.
            if (programs.size() > 0) {
                programsList.add(new TvProgram(programs.get(0)));
                for (int i = 1; i < programs.size(); i++) {

                    // insert a date header when the day changes
                    if (new Date(programs.get(i).getStartDateTime()).getDate() != new Date(programs.get(i - 1).getStartDateTime()).getDate()) {
                        programsList.add(new TvProgram(programs.get(i).getStartDateTime()));
                    }
                    programsList.add(new TvProgram(programs.get(i)));
                }
            }
            DVRProgramsAdapter adapter = new DVRProgramsAdapter(this);
            adapter.addAll(programsList);

            dvr_programs_listview.setAdapter(adapter);

            dvr_programs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TvProgram tv = (TvProgram) parent.getItemAtPosition(position);
                    // Entries without an id do nothing when tapped. Program entries open the live
                    // player with the program and a URL from getProgramURL.
                    if(tv != null && tv.getId() != null) {
                        Intent intent = new Intent(DVRActivity.this, LivePlayerWithAdsActivity.class);
                        intent.putExtra("from", "fromTvProgram");
                        intent.putExtra("intentTvProgram", tv);
                        intent.putExtra("URL", ConnectionHelper.getProgramURL(tv.getId()));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed(){
        // With the grid showing, back leaves the screen. Otherwise the program list is showing,
        // and back returns to the grid.
        if(dvr_channels_grid_gridview.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            populateChannels();
        }
    }

    private void getRecordedTvPrograms(){

        AppController.getInstance().getApiInterface().getRecordedTVPrograms(SharedPreferencesHelper.getFullAccessToken(),
                SharedPreferencesHelper.getXAuthToken()).enqueue(new Callback<List<TvListChannel>>() {
            @Override
            public void onResponse(Call<List<TvListChannel>> call,
                                   Response<List<TvListChannel>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    Logger.log("getRecordedTvPrograms  response " + response);
                    if(pd != null)
                        pd.dismiss();

                    // An empty body shows the nothing-recorded alert and leaves the grid unfilled.
                    if(response.body().size() == 0){
                        Helper.showAlert(DVRActivity.this, LocaleHelper.getStringWithLocaleById(R.string.nothing_recorded, SharedPreferencesHelper.getSelectedLanguage(),
                                DVRActivity.this), LocaleHelper.getStringWithLocaleById(R.string.nothing_recorded_text, SharedPreferencesHelper.getSelectedLanguage(),
                                DVRActivity.this), LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), DVRActivity.this));
                        return ;
                    }

                    channelsWithPrograms = response.body();
                    populateChannels();

                }else{
                    try {
                        if (response != null && response.errorBody() != null) {
                            // On 401 the method returns before dismissing pd, so the dialog stays
                            // up until the refreshed fetch finishes. Other error codes dismiss it
                            // and show a server error alert.
                            if(response.code() == 401) {
                                RetrofitTasks.refreshTokenIfExist("getRecordedTvPrograms");
                                return;
                            }
                            if(pd != null)
                                pd.dismiss();

                            Helper.showAlert(DVRActivity.this,LocaleHelper.getStringWithLocaleById(R.string.server_error, SharedPreferencesHelper.getSelectedLanguage(),
                                            DVRActivity.this), LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
                                            SharedPreferencesHelper.getSelectedLanguage(), DVRActivity.this),
                                    LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), DVRActivity.this));

                        }
                    } catch (Exception e) {
                        Logger.logError(" getRecordedTvPrograms exception ", e);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TvListChannel>> call, Throwable t) {
                // A network failure only dismisses the dialog, with no alert.
                if(pd != null)
                    pd.dismiss();
            }
        });

    }

    public class TokenRefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("TokenRefreshBroadcastReceiver onReceive " + intent.getStringExtra("tokenBroadcastInfo"));
            // Only the "getRecordedTvPrograms" tag reruns the fetch. Broadcasts for other requests
            // are ignored.
            if(intent != null && intent.getExtras() != null && intent.hasExtra("tokenBroadcastInfo"))
                if(intent.getStringExtra("tokenBroadcastInfo").equals("getRecordedTvPrograms")) {
                    getRecordedTvPrograms();
                }
        }
    }

}
