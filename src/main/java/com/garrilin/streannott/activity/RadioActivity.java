/*
 * Lists the user's radios followed by the Triton stations, and starts playback on a tap. Stored
 * radios go into the adapter unchanged. Each Triton station is wrapped in a Radio of type "triton"
 * with one RadioInfo in the selected language, so the same adapter can show it. On a tap, play
 * branches on that type. Triton entries are checked with a Retrofit call handled by
 * TritonAccessCallback. Other radios are checked with an Rx call that opens the live player when
 * access is granted and shows an alert otherwise. Pending Rx checks are disposed with the screen.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.normal.RadiosAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.RadioInfo;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.storage.user.dataSource.UserServicesDataSource;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's radios, then the Triton stations (listed as radios of type "triton"). A tap checks
 * access and opens the player.
 */
public class RadioActivity extends BaseActivity {

    /**
     * Holds only the Rx access checks started in play. The Triton Retrofit calls are not added to
     * it.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it sets for the selected language is in place
        // before the base class and setContentView run.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        UserServicesDataSource source = UserDatabaseProvider.provideUserServicesDataSource();
        RadiosAdapter adapter = new RadiosAdapter(this);
        adapter.addAll(source.getRadios());
        for (Triton triton : source.getTritonStations()) {
            RadioInfo info = new RadioInfo();
            info.setName(triton.getName());
            info.setLanguageCode(SharedPreferencesHelper.getSelectedLanguage());
            Radio radio = new Radio();
            radio.setId(triton.getId());
            // The "triton" type is the marker play uses to tell these wrappers from stored radios.
            // The id is the Triton id, used to look the station up again.
            radio.setType("triton");
            radio.setImageLightBg(triton.getImage());
            radio.setRadioInfos(Collections.singletonList(info));
            adapter.add(radio);
        }
        ListView list = findViewById(R.id.list_view);
        list.setEmptyView(findViewById(R.id.list_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> play(adapter.getItem(position)));
    }

    private void play(Radio radio) {
        String token = SharedPreferencesHelper.getFullAccessToken();
        // Triton entries are fetched again by id because the adapter holds only the wrapper Radio,
        // not the full Triton station.
        if ("triton".equals(radio.getType())) {
            Triton triton = UserDatabaseProvider.provideUserServicesDataSource().getTritonById(radio.getId());
            AppController.getInstance().getApiInterface().checkAccessToPlay(token, triton.getId(), "triton")
                    .enqueue(new TritonAccessCallback(this, triton));
            return;
        }
        mCompositeDisposable.add(AppController.getInstance().getApiInterface().checkAccess(token, radio.getId(), "radio")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(access -> {
                    if (access.isHasAccess()) {
                        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
                        intent.putExtra("from", "fromRadio");
                        // The player receives the stream URL built from the radio's id and
                        // external stream type, the Radio itself, and a fromRadio origin marker.
                        intent.putExtra("URL", ConnectionHelper.getRadioURL(radio.getId(), radio.getExternalStreamType()));
                        intent.putExtra("intentRadio", radio);
                        startActivity(intent);
                    } else {
                        // A denied access shows a dialog, while a failed check shows a short toast
                        // instead.
                        Helper.showAlert(this, getString(R.string.no_access_title), getString(R.string.no_access_text), getString(R.string.ok));
                    }
                }, throwable -> Toast.makeText(this, R.string.server_error_try_again, Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending access checks from starting the player or
        // showing a dialog for a screen that is closing.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
