/*
 * Shows the details of the VOD passed in extra "intentVod" in the shared show_root_frame layout.
 * Similar VODs opened from there stack on the fragment back stack, and Back pops them before the
 * activity closes.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;

import com.garrilin.streannott.R;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.fragment.VodDetailsFragment;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * The details of the VOD in extra "intentVod"; similar VODs chosen there open on top of it.
 */
public class VodDetailsActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen inflates in the selected language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_pager);
        // Only on a first start; a recreated activity gets its fragment back from the fragment
        // manager.
        if (savedInstanceState == null) {
            VideoOnDemand vod = (VideoOnDemand) getIntent().getSerializableExtra("intentVod");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.show_root_frame, VodDetailsFragment.newInstance(vod)).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
