/*
 * Checks the main menu fragment opened from MainLayoutActivity. SCREENS maps each menu tag to the
 * activity its tap must start. The tests check that every item opens its screen, that a quick
 * pause and resume neither lists items twice nor opens the live player twice, and that picking a
 * PIN-protected profile stores it and reloads the layouts.
 */
package com.garrilin.streannott.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.DVRActivity;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.activity.EventsActivity;
import com.garrilin.streannott.activity.HelpActivity;
import com.garrilin.streannott.activity.InsideLiveActivity;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.activity.MyTicketsActivity;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.activity.RecordingsActivity;
import com.garrilin.streannott.activity.ReminderActivity;
import com.garrilin.streannott.activity.ScannerActivity;
import com.garrilin.streannott.activity.SettingsActivity;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.activity.WishlistActivity;
import com.garrilin.streannott.activity.YoutubeActivity;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.inside_game.view.InsideGameMainActivity;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.selfie_ads.SelfieAdCreateActivity;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuFragmentTest extends AppTestBase {

    /**
     * Holds 21 tags; movies, tvshows and tvnews all open VodActivityPager. The grid must have
     * exactly this many items, so a menu item added without an entry here fails the count.
     */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("home", MainLayoutActivity.class);
        SCREENS.put("live", LivePlayerWithAdsActivity.class);
        SCREENS.put("movies", VodActivityPager.class);
        SCREENS.put("tvshows", VodActivityPager.class);
        SCREENS.put("tvnews", VodActivityPager.class);
        SCREENS.put("youtube", YoutubeActivity.class);
        SCREENS.put("radio", RadioActivity.class);
        SCREENS.put("recordings", RecordingsActivity.class);
        SCREENS.put("tvlist", DVRActivity.class);
        SCREENS.put("reminder", ReminderActivity.class);
        SCREENS.put("wishlist", WishlistActivity.class);
        SCREENS.put("events", EventsActivity.class);
        SCREENS.put("tickets", MyTicketsActivity.class);
        SCREENS.put("shop", ShopActivity.class);
        SCREENS.put("help", HelpActivity.class);
        SCREENS.put("downloads", DownloadsActivity.class);
        SCREENS.put("scan", ScannerActivity.class);
        SCREENS.put("selfieAds", SelfieAdCreateActivity.class);
        SCREENS.put("insideLive", InsideLiveActivity.class);
        SCREENS.put("insideGame", InsideGameMainActivity.class);
        SCREENS.put("settings", SettingsActivity.class);
    }

    @Test
    public void everyMenuItemOpensItsScreen() {
        signIn("anna@streannott.example", "anna-pass-1");
        GridView grid = openMenu(launch(MainLayoutActivity.class, new Intent())).findViewById(R.id.main_menu_gridview);
        assertEquals(SCREENS.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String tag = ((AppSetting) grid.getAdapter().getItem(i)).getTag();
            grid.performItemClick(grid.getChildAt(i), i, i);
            // nextStarted takes the next started intent for the expected class; the tag is the
            // assertion message, so a failure names the item.
            assertEquals(tag, SCREENS.get(tag).getName(), nextStarted(SCREENS.get(tag)).getComponent().getClassName());
        }
    }

    @Test
    public void quickResumesListTheMenuOnceAndLiveOpensThePlayerOnce() {
        signIn("anna@streannott.example", "anna-pass-1");
        // Built through a controller so the screen can be paused and resumed at once, before its
        // first loads have settled.
        ActivityController<MainLayoutActivity> main = Robolectric.buildActivity(MainLayoutActivity.class, new Intent()).setup();
        main.pause().resume();
        GridView grid = openMenu(main.get()).findViewById(R.id.main_menu_gridview);
        // Twenty host steps let the work started by both resumes run; the count check then fails
        // if the resume added each item a second time.
        for (int i = 0; i < 20; i++) {
            RobolectricHost.step();
        }
        assertEquals(SCREENS.size(), grid.getAdapter().getCount());

        int live = 0;
        while (!"live".equals(((AppSetting) grid.getAdapter().getItem(live)).getTag())) {
            live++;
        }
        grid.performItemClick(grid.getChildAt(live), live, live);
        nextStarted(LivePlayerWithAdsActivity.class);
        // the channels stored again later (a refresh) open no second player
        UserDatabaseProvider.provideUserServicesDataSource().insertChannels(
                UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news")).blockingAwait();
        // After forty more steps no further activity may have started, so storing the channel
        // again did not open the player a second time.
        for (int i = 0; i < 40; i++) {
            RobolectricHost.step();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void switchingToAPinProfileReloadsTheMainScreen() {
        signIn("anna@streannott.example", "anna-pass-1");
        // no layouts stored: the main screen shows the grid until it reloads them
        SharedPreferencesHelper.putAppLayouts(new ArrayList<>());
        MainLayoutActivity main = launch(MainLayoutActivity.class, new Intent());
        View menu = openMenu(main);
        waitUntil("profiles", () -> shows(menu, "Kids"));
        tap(menu, "Kids");
        waitUntil("pin dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) pin.findViewById(android.R.id.custom)).getChildAt(0)).setText("1234");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stored current profile has already changed by the time the click returns.
        assertEquals("ap-2", SharedPreferencesHelper.getLastLoggedInAccountProfile().getId());
        // The tabs show only once the layouts have been reloaded for the new profile.
        waitUntil("layouts reloaded", () -> main.findViewById(R.id.main_tabs).isShown());
    }
}
