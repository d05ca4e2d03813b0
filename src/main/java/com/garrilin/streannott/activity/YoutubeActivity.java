/*
 * Hosts a YoutubeVideosFragment picked from launch extras and builds the action bar menu according
 * to the stored reseller settings. onCreate applies the locale, logs an OpenScreen analytics
 * event, then reads the "from" extra: a launch marked "fromAppLayout" applies the passed
 * orientation and shows the videos of a playlist id, or else of a category id, while any other
 * launch shows the fragment with neither. onCreateOptionsMenu wires search, the notification bell
 * and the main menu button, and the back key closes the activity.
 */
package com.garrilin.streannott.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.fragment.YoutubeVideosFragment;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

public class YoutubeActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        new FirebaseAnalyticsBundleBuilder()
                .appendScreen("YoutubeTV")
                .buildAndSend("OpenScreen");

        String from = getIntent().getStringExtra("from");
        Logger.log("YoutubeActivity: from: " + from);
        if (from != null && from.equals("fromAppLayout")) {
            String playlistId = getIntent().getStringExtra("playlistId");
            String categoryId = getIntent().getStringExtra("categoryId");
            // Falls back to SCREEN_ORIENTATION_SENSOR when the caller passed no orientation.
            int orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            setRequestedOrientation(orientation);

            Logger.log("YoutubeActivity: playlistId: " + playlistId + ", categoryId: " + categoryId);
            // A playlist id takes precedence over a category id; when both are null no fragment is
            // added and the wrapper stays empty.
            if (playlistId != null) {
                YoutubeVideosFragment youtubeVideosFragment = YoutubeVideosFragment.newInstance(true, null, playlistId);
                // The framework fragment manager from android.app is used here, not the support
                // library one.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.youtube_fragment_wrapper, youtubeVideosFragment);
                // The back stack entry is not popped by the back key, because onBackPressed
                // finishes the activity directly.
                ft.addToBackStack(null);
                ft.commit();
            } else if (categoryId != null) {
                YoutubeVideosFragment youtubeVideosFragment = YoutubeVideosFragment.newInstance(true, categoryId, null);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.youtube_fragment_wrapper, youtubeVideosFragment);
                ft.addToBackStack(null);
                ft.commit();
            }

        } else {
            YoutubeVideosFragment youtubeVideosFragment = YoutubeVideosFragment.newInstance(true, null, null);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.youtube_fragment_wrapper, youtubeVideosFragment);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();

        MenuItem menuItem = menu.findItem(R.id.action_menu);
        if (menuItem != null && menuItem.getActionView() != null) {
            // Tapping the custom action view of the menu item toggles the main menu instead of
            // going through onOptionsItemSelected.
            menuItem.getActionView().setOnClickListener(v -> showOrHideMainMenu());
        }

        if (reseller != null && reseller.getHideSearchBar()) {
            menu.removeItem(R.id.action_search);
            if (menu.size() > 0) {
                //bell icon must be first in the list
                Helper.checkNotificationIcon(this, menu.getItem(0));
            }
        } else {
            // The search item is present in this branch, so it occupies index 0 and the bell sits
            // at index 1 below.
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();

            searchView.setIconifiedByDefault(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A null or empty query opens nothing, yet true is still returned so the
                    // submit counts as handled.
                    if (query != null && !query.equals("")) {
                        Intent intent = new Intent(YoutubeActivity.this, SearchActivity.class);
                        intent.putExtra("searchQuery", query);
                        startActivity(intent);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning true consumes text changes; searching happens only on submit.
                    return true;
                };
            });

            if (menu.size() > 1) {
                //check if notifications are enabled and if we have to show notification
                //bell icon
                Helper.checkNotificationIcon(this, menu.getItem(1));
            }
        }

        // The main menu item is removed after the bell check, so the bell index above was chosen
        // while this item was still in the menu.
        if( reseller != null && !reseller.isShowRightMenuIcon()){
            menu.removeItem(R.id.action_menu);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The set-top box power key toggles the main menu, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_STB_POWER) {
            showOrHideMainMenu();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    public void onBackPressed() {
        // Calling finish instead of super closes the activity in one step, skipping the fragment
        // back stack.
        finish();
    }
}
