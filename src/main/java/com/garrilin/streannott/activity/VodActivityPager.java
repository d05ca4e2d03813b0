/*
 * Hosts one list screen in show_root_frame, chosen by the "from" extra: tvshows gives the show
 * categories, tvnews the news, and anything else, movies included, the VOD list. Fragments pushed
 * onto the back stack above it, such as a VOD's details, are popped by Back before the activity
 * itself closes.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garrilin.streannott.R;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.fragment.NewsFragment;
import com.garrilin.streannott.fragment.ShowsCategoriesFragment;
import com.garrilin.streannott.fragment.VodFragment;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * Movies, shows or news (extra "from": movies, tvshows, tvnews) in show_root_frame, where the
 * details of a chosen VOD open on top; Back returns from them first.
 */
public class VodActivityPager extends BaseActivity implements BackHandledFragment.BackHandlerInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that the activity's resources and layout load in the
        // chosen language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_pager);
        // After a recreation the fragment manager restores the fragment itself, so a new one is
        // added only on a first start.
        if (savedInstanceState == null) {
            String from = getIntent().getStringExtra("from");
            Fragment fragment = "tvshows".equals(from) ? ShowsCategoriesFragment.newInstance()
                    : "tvnews".equals(from) ? NewsFragment.newInstance() : VodFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.show_root_frame, fragment).commit();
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
