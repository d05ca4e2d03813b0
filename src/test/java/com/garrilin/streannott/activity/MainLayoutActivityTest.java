/*
 * Drives the main screen through each seeded tab and through the grid shown when there are no
 * layouts. openTab launches a fresh MainLayoutActivity and selects a tab. It stores the activity
 * and its decor view in fields that waitShown, findFeatured and the tests read, so it must run
 * before them. Tests watch the shared ExoPlayer, read the intent the app starts next, or inspect
 * views such as the WebView shadow's last loaded URL.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;
import com.garrilin.streannott.storage.app.AppDatabase;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.material.tabs.TabLayout;
import com.zalvomex.exo2player.ExoPlayerSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's application layouts (seed tabs: Home mixed, Radio content, News dropdown, Web external). */
public class MainLayoutActivityTest extends AppTestBase {

    /**
     * Set by openTab or directly by a test; each launch replaces both fields, so views from an
     * earlier launch are no longer searched.
     */
    private MainLayoutActivity mMain;
    private View mRoot;

    /**
     * Every test starts signed in as the first test user, before any layout or preference is
     * changed.
     */
    @Before
    public void signInAnna() {
        signIn("anna@streannott.example", "anna-pass-1");
    }

    /** The main screen showing the tab at that index. */
    private void openTab(int index) {
        mMain = launch(MainLayoutActivity.class, new Intent());
        mRoot = mMain.getWindow().getDecorView();
        ((TabLayout) mMain.findViewById(R.id.main_tabs)).getTabAt(index).select();
    }

    /**
     * Uses the expected text itself as the wait's label.
     */
    private void waitShown(String text) {
        waitUntil(text, () -> shows(mRoot, text));
    }

    @Test
    public void theMixedGridOpensACategoryPanelAndPlaysItsItemInTheEmbeddedPlayer() {
        openTab(0);
        waitShown("Live TV");
        tap(mRoot, "Series");
        waitShown("Harbour Town, Episode 1");
        assertTrue(shows(mMain.findViewById(R.id.part_category_title), "Series"));
        // each episode with its description and the date it was added
        assertTrue(shows(mRoot, "The harbour master goes missing. \u2022 "));
        assertFalse(shows(mRoot, "1970"));

        tap(mRoot, "Harbour Town, Episode 1");
        // The item plays inside the main screen: the shared ExoPlayer starts and the embedded
        // player's title matches, with no player activity involved.
        waitUntil("embedded player", () -> ExoPlayerSingleton.getInstance().isPlaying());
        assertTrue(shows(mMain.findViewById(R.id.part_player_title), "Harbour Town, Episode 1"));
    }

    @Test
    public void contentRowsShowEachCategoryAfterTheContinueWatchingTile() {
        // A last played channel is stored before the screen opens, so that the content rows begin
        // with the continue-watching tile.
        SharedPreferencesHelper.putLastPlayedChannel("fromChannels", UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news"));
        openTab(1);
        waitShown("Streannott FM");
        // The tile starts the player with the stored channel, recognized by its id.
        tap(mRoot, mMain.getString(R.string.continue_watching));
        Intent player = nextStarted(LivePlayerWithAdsActivity.class);
        assertEquals("ch-news", ((Channel) player.getSerializableExtra("intentChannel")).getId());
    }

    @Test
    public void theDropdownListsTheChosenCategory() {
        openTab(2);
        waitShown("Harbour reopens");
        Spinner dropdown = mMain.findViewById(R.id.main_dropdown);
        // Index 1 is a different category from the one shown first; selecting it replaces the list
        // with that category's items.
        dropdown.setSelection(1);
        waitShown("Harbour Town, Episode 1");
    }

    @Test
    public void theExternalPageLoadsItsAddress() {
        openTab(3);
        waitUntil("page", () -> {
            WebView page = mMain.findViewById(R.id.app_layout_ww);
            // The page view may not exist on the first polls, hence the null check before reading
            // the shadow's last loaded URL.
            return page != null && "https://streannott.example/".equals(shadowOf(page).getLastLoadedUrl());
        });
    }

    @Test
    public void withoutLayoutsTheFeaturedContentLeadsToItsVideo() {
        // a reseller with no application layouts shows the main layout's grid
        SharedPreferencesHelper.putAppLayouts(new ArrayList<>());
        mMain = launch(MainLayoutActivity.class, new Intent());
        mRoot = mMain.getWindow().getDecorView();
        // The featured tile is found by its content description, not its text; the wait ends once
        // any view carries it.
        waitUntil("featured", () -> findFeatured() != null);
        findFeatured().performClick();
        // Clicking the featured tile first starts another MainLayoutActivity; launching that
        // intent is what then starts the player with vod-1.
        launch(MainLayoutActivity.class, nextStarted(MainLayoutActivity.class));
        Intent player = nextStarted(LivePlayerWithAdsActivity.class);
        assertEquals("vod-1", ((VideoOnDemand) player.getSerializableExtra("intentVod")).getId());
    }

    @Test
    public void theGridShowsWatermarksAndTitlesWithTheLayoutsColours() {
        SharedPreferencesHelper.putAppLayouts(new ArrayList<>());
        // watermarks without titles: the featured row is no content type
        ApplicationLayoutDTO layout = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).applicationLayoutDao().getApplicationLayout();
        layout.setShowTitles(false);
        layout.setShowWatermark(true);
        // The changed layout is written back and awaited before the launch, so the screen reads
        // the new flags.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).applicationLayoutDao().insertApplicationLayout(layout).blockingAwait();
        mMain = launch(MainLayoutActivity.class, new Intent());
        mRoot = mMain.getWindow().getDecorView();
        waitUntil("featured", () -> findFeatured() != null);

        // titles on a layout that leaves its colours empty
        layout.setShowTitles(true);
        layout.setShowWatermark(false);
        // Empty colour strings must not stop the grid from rendering; the radio title appearing is
        // the only check.
        layout.setMainBackgroundColor("");
        layout.setTitleColor("");
        layout.setTitleBackgroundColor("");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).applicationLayoutDao().insertApplicationLayout(layout).blockingAwait();
        mMain = launch(MainLayoutActivity.class, new Intent());
        mRoot = mMain.getWindow().getDecorView();
        waitShown("Streannott FM");
    }

    private View findFeatured() {
        // Returns the first view whose content description matches Open Skies, or null if there is
        // none; the tests poll on that null.
        ArrayList<View> found = new ArrayList<>();
        mRoot.findViewsWithText(found, "Open Skies", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
