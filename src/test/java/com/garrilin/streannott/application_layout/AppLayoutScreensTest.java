/*
 * Checks how the main screen's layout tabs load, survive recreation, refresh, fail and track
 * downloads, with Anna signed in before each test. Each openTab call builds and sets up a fresh
 * MainLayoutActivity and selects a tab by index, and recreate swaps in a new activity, so both
 * reset mRoot, the view that shows, tap and waitShown search. editLayout rewrites the stored
 * layouts before a tab is opened, so the next activity built reads the edited layout. The download
 * tests pair tapDownload and awaitDownload with RobolectricHost.connect, which lets a queued
 * download proceed.
 */
package com.garrilin.streannott.application_layout;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's layout tabs (seed: Home mixed, Radio content, News dropdown, Web external) beyond their plain look. */
public class AppLayoutScreensTest extends AppTestBase {

    /**
     * Set by openTab and replaced by mMain.recreate, so any view taken from an older activity goes
     * stale once either of them runs.
     */
    private ActivityController<MainLayoutActivity> mMain;
    private View mRoot;

    @Before
    public void signInAnna() {
        signIn("anna@streannott.example", "anna-pass-1");
    }

    private void openTab(int index) {
        mMain = Robolectric.buildActivity(MainLayoutActivity.class, new Intent()).setup();
        // Rebuilt on each call because the tab's content lives in this activity's window, not in
        // one kept from an earlier call.
        mRoot = mMain.get().getWindow().getDecorView();
        ((TabLayout) mMain.get().findViewById(R.id.main_tabs)).getTabAt(index).select();
    }

    /** As a rotation does: the screen is made again from its saved state. */
    private void recreate() {
        mMain.recreate();
        // recreate yields a new activity and window; without re-reading the decor view, later
        // searches would look at the old, replaced screen.
        mRoot = mMain.get().getWindow().getDecorView();
    }

    private void waitShown(String text) {
        waitUntil(text, () -> shows(mRoot, text));
    }

    /** The stored layout at that index as the server might send it. */
    static void editLayout(int index, Consumer<JsonObject> edit) {
        // Round-trips through a Gson tree: the stored List<AppLayout> becomes a JsonArray, the
        // edit changes one object in place, and the array is parsed back using a TypeToken, which
        // supplies the element type that erasure would lose; an index past the end makes
        // JsonArray.get throw.
        Gson gson = new Gson();
        JsonArray layouts = gson.toJsonTree(SharedPreferencesHelper.getAppLayouts()).getAsJsonArray();
        edit.accept(layouts.get(index).getAsJsonObject());
        SharedPreferencesHelper.putAppLayouts(gson.fromJson(layouts, new TypeToken<List<AppLayout>>() {
        }.getType()));
    }

    @Test
    public void eachTabKeepsItsContentWhenTheScreenIsRecreated() {
        openTab(0);
        waitShown("Live TV");
        recreate();
        waitShown("Live TV");

        openTab(1);
        waitShown("Streannott FM");
        recreate();
        waitShown("Streannott FM");

        openTab(2);
        waitShown("Harbour reopens");
        recreate();
        waitShown("Harbour reopens");

        // The Web tab shows no text to wait on, so after recreation the test waits for the WebView
        // to report the seeded address as its last loaded URL.
        openTab(3);
        recreate();
        waitUntil("page", () -> {
            WebView page = mMain.get().findViewById(R.id.app_layout_ww);
            return page != null && "https://streannott.example/".equals(shadowOf(page).getLastLoadedUrl());
        });
    }

    @Test
    public void subscribedRowsShowTheUsersChannels() {
        // below the categories of a content layout
        editLayout(1, layout -> layout.addProperty("showSubscribedContentOnBottom", true));
        // The layout is edited before the tab opens, so the activity this call builds reads the
        // version that shows the subscribed row.
        openTab(1);
        waitUntil("subscribed row", () -> shows(mMain.get().findViewById(R.id.app_layout_wrapper_rv), "Streannott News"));
        assertTrue(shows(mRoot, mMain.get().getString(R.string.subscribed)));

        // a content layout with no category of its own
        editLayout(1, layout -> {
            layout.add("categories", new JsonArray());
            layout.addProperty("showSubscribedContentOnTop", true);
        });
        openTab(1);
        waitUntil("subscribed row", () -> shows(mMain.get().findViewById(R.id.app_layout_wrapper_rv), "Streannott News"));

        // on top of a mixed grid
        editLayout(0, layout -> layout.addProperty("showSubscribedContentOnTop", true));
        openTab(0);
        waitUntil("subscribed tiles", () -> shows(mMain.get().findViewById(R.id.app_layout_mixed_rv), "Streannott News"));
    }

    @Test
    public void profileCategoriesShowWithAnUnreadableTitleColour() {
        // The layout gets profile categories copied from its own categories, loses titleColor and
        // gets a background colour that is no colour at all; the test passes as long as the tab
        // still shows its content.
        editLayout(0, layout -> {
            layout.add("profileCategories", layout.getAsJsonArray("categories"));
            layout.remove("titleColor");
            layout.addProperty("titleBackgroundColor", "dark blue");
        });
        openTab(0);
        waitShown("Live TV");
    }

    @Test
    public void aPlayerCategoryOpensWithoutANoAccessPromptAndReloadsWhilePlaying() {
        openTab(0);
        waitShown("Live TV");
        tap(mRoot, "Series");
        waitShown("Harbour Town, Episode 1");
        // Either no dialog was ever made or the latest one is closed, so opening the category
        // raised no prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());

        tap(mRoot, "Harbour Town, Episode 1");
        waitUntil("embedded player", () -> mMain.get().findViewById(R.id.part_player_title) != null);
        SwipeRefreshLayout refresh = mMain.get().findViewById(R.id.app_layout_mixed_swipe_refresh);
        // back at the top of the list, the user pulls it down
        ((RecyclerView) mMain.get().findViewById(R.id.app_layout_mixed_rv)).scrollToPosition(0);
        // SwipeRefreshLayout only begins a pull once its child cannot scroll up, so the drag must
        // wait until the list is at its top.
        waitUntil("list at its top", () -> !refresh.canChildScrollUp());
        pull(refresh);
        waitUntil("refreshing", refresh::isRefreshing);
        // the spinner calls the screen once a device has drawn its animation (no frames are drawn here)
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitUntil("list reloaded", () -> !refresh.isRefreshing());
    }

    @Test
    public void aCategoryThatCannotLoadHidesItsProgress() {
        openTab(0);
        waitShown("Live TV");
        // Port 1 on localhost gets no answer; once the API interface is reset, the category's load
        // fails and the progress bar must still be hidden.
        AppController.setServerBaseUrl("http://localhost:1/");
        AppController.resetApiInterface();
        tap(mRoot, "Series");
        View progress = mMain.get().findViewById(R.id.app_layout_mixed_pb);
        waitUntil("progress hidden", () -> !progress.isShown());
    }

    @Test
    public void leavingRightAfterComingBackToAnOpenCategory() {
        openTab(0);
        waitShown("Live TV");
        tap(mRoot, "Series");
        waitShown("Harbour Town, Episode 1");
        TabLayout tabs = mMain.get().findViewById(R.id.main_tabs);
        tabs.getTabAt(1).select();
        waitShown("Streannott FM");
        // Returning to tab 0 and then at once pausing, stopping and destroying the activity, then
        // idling the main looper for two seconds, lets any work the tab posted run after the
        // screen is gone; the test passes if nothing throws.
        tabs.getTabAt(0).select();
        mMain.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The News tab listing the films, under the continue-watching header of the last played channel. */
    private void openFilmsInTheDropdown() {
        // The last played channel is stored first so the continue-watching header has something to
        // show, and the first category of layout 0 (the films) becomes the only category of layout
        // 2.
        SharedPreferencesHelper.putLastPlayedChannel("fromChannels", UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news"));
        JsonArray films = new JsonArray();
        films.add(new Gson().toJsonTree(SharedPreferencesHelper.getAppLayouts().get(0).getCategories().get(0)));
        editLayout(2, layout -> {
            layout.add("categories", films);
            layout.addProperty("continueWatching", true);
        });
        openTab(2);
        waitShown("Open Skies");
    }

    /** The download icon of the list row that shows the text. */
    private View downloadIconOf(String text) {
        View row = find(mRoot, text);
        // Climbs from the view holding the text up to the direct child of the RecyclerView, i.e.
        // the whole row, so the icon lookup stays within that row; the text must sit inside a
        // RecyclerView row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.item_download);
    }

    @Test
    public void aFilmListUnderTheContinueWatchingHeaderFollowsItsDownload() {
        // The first profile is made current so the download is recorded for it.
        SharedPreferencesHelper.putLastLoggedInAccountProfile(SharedPreferencesHelper.getUser().getAccountProfiles().get(0));
        // on mobile data the download waits for Wi-Fi; the list shows it queued
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_QUEUED);
        openFilmsInTheDropdown();
        // Switching to Wi-Fi lets the queued download finish, and the row's icon becomes selected
        // while the list is on screen.
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        waitUntil("row marked downloaded", () -> downloadIconOf("Open Skies").isSelected());
    }

    @Test
    public void theOtherProfileTakesOverADownloadedFilmFromTheList() {
        SharedPreferencesHelper.putLastLoggedInAccountProfile(SharedPreferencesHelper.getUser().getAccountProfiles().get(0));
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // The second profile, which has not downloaded the film, opens the list; tapping the row's
        // icon must link the existing download, not refuse or restart it, leaving the icon
        // selected and enabled.
        SharedPreferencesHelper.putLastLoggedInAccountProfile(SharedPreferencesHelper.getUser().getAccountProfiles().get(1));
        openFilmsInTheDropdown();
        View icon = downloadIconOf("Open Skies");
        icon.performClick();
        waitUntil("row marked downloaded", icon::isSelected);
        assertTrue(icon.isEnabled());
    }

    /** A finger drawn down the list from its top. */
    private static void pull(View view) {
        // Every event shares one down time; the moves go from y=20 to y=1000 in 20-pixel steps (50
        // moves), each timed y milliseconds after the down at y=10, along the view's centre line.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
    }
}
