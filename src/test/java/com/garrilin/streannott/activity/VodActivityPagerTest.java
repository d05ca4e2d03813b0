/*
 * Signs in and opens the content pager with a "from" extra of movies, tvshows or tvnews, then
 * checks what each one lists and what a tap does. Films and shows open their details in place, and
 * news starts the player with the chosen item. A second test stores an extra VOD whose categories
 * overlap by id or lack names, then checks that the pager still lists the rows and shows around
 * them.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class VodActivityPagerTest extends AppTestBase {

    /**
     * Launches a fresh pager for the given source and returns its window's root view once the
     * given text appears, so the checks that follow run against that screen.
     */
    private static View open(String from, String shown) {
        View root = launch(VodActivityPager.class, new Intent().putExtra("from", from)).getWindow().getDecorView();
        waitUntil(shown, () -> shows(root, shown));
        return root;
    }

    @Test
    public void moviesShowsAndNewsListTheUsersContentAndOpenIt() {
        signIn("anna@streannott.example", "anna-pass-1");
        // movies: a row per category of type vod; a tap shows the details in the same screen
        View movies = open("movies", "Open Skies");
        waitUntil("series row", () -> shows(movies, "Series") && shows(movies, "Harbour Town, Episode 2"));
        tap(movies, "Harbour Town, Episode 2");
        waitUntil("episode details", () -> shows(movies, "A storm brings a stranger."));
        // its similar row holds the rest of the row it was picked from, not the episode itself
        View similar = movies.findViewById(R.id.vod_details_similar_recycler_view);
        waitUntil("similar row", () -> shows(similar, "Harbour Town, Episode 1"));
        assertFalse(shows(similar, "Harbour Town, Episode 2"));
        // shows: a tile per show category; a tap opens its latest episode
        View shows = open("tvshows", "Harbour Town");
        tap(shows, "Harbour Town");
        waitUntil("episode details", () -> shows(shows, "A storm brings a stranger."));
        // news: a tap plays the news video
        View news = open("tvnews", "Festival week");
        tap(news, "Festival week");
        // The player gets the VOD as a serializable extra under "intentVod", and its id shows
        // which news item the tap chose.
        VideoOnDemand played = (VideoOnDemand) nextStarted(LivePlayerWithAdsActivity.class).getSerializableExtra("intentVod");
        assertEquals("news-2", played.getId());
    }

    @Test
    public void categoriesWithOverlappingIdsOrWithoutNamesLeaveTheOthersListed() {
        signIn("anna@streannott.example", "anna-pass-1");
        // One VOD with four categories: the ids 'quay-stories' and 'stories' end alike, while
        // 'unnamed' and 'cat-extras' have no names. 'cat-extras' is of type vod, so it reaches the
        // movies screen too. blockingAwait makes the insert finish before any screen is launched.
        UserDatabaseProvider.provideUserServicesDataSource().insertVods(new Gson().fromJson("{id: 'vod-9',"
                + " videoOnDemandInfos: [{title: 'Quay Stories, Episode 1', languageCode: 'en'}], categories: ["
                + "{id: 'quay-stories', type: 'show', order: 7, isActive: true, defaultLanguageCode: 'en', categoryInfos: [{name: 'Quay Stories', languageCode: 'en'}]},"
                + "{id: 'unnamed', type: 'show', order: 6, isActive: true, defaultLanguageCode: 'en', categoryInfos: []},"
                + "{id: 'stories', type: 'show', order: 8, isActive: true, defaultLanguageCode: 'en', categoryInfos: [{name: 'Old Stories', languageCode: 'en'}]},"
                + "{id: 'cat-extras', type: 'vod', order: 9, isActive: true, defaultLanguageCode: 'en', categoryInfos: []}]}",
                VideoOnDemand.class)).blockingAwait();
        View movies = open("movies", "Open Skies");
        waitUntil("series row", () -> shows(movies, "Series"));
        View shows = open("tvshows", "Quay Stories");
        waitUntil("second show", () -> shows(shows, "Old Stories"));
    }
}
