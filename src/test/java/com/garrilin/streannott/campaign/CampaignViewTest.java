/*
 * Launches LivePlayerWithAdsActivity for Anna, either for the ch-news channel through its
 * getIntent or for vod-1 through the "from" and "intentVod" extras, and inspects campaign_view,
 * which holds the ad player. One test follows an empty ad response through to the channel and its
 * poll, one checks the inside ad drawn over the film, and one schedules an ad and skips it before
 * it starts.
 */
package com.garrilin.streannott.campaign;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.campaign.inside_ad.AdPlayerView;
import com.garrilin.streannott.campaign.inside_ad.model.InsideAd;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.google.gson.Gson;
import com.zalvomex.exo2player.ExoPlayerSingleton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampaignViewTest extends AppTestBase {

    @Test
    public void aVastAdWithoutAnAdGivesWayToTheChannelAndItsPoll() {
        signIn("anna@streannott.example", "anna-pass-1");
        LivePlayerWithAdsActivity activity = launch(LivePlayerWithAdsActivity.class, LivePlayerWithAdsActivity.getIntent(
                RuntimeEnvironment.getApplication(), UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news")));
        View root = activity.getWindow().getDecorView();
        // the ad server has no ad: the ad player closes, the channel plays heard and the poll shows
        waitUntil("poll", () -> shows(root, "Which story should we follow tonight?"));
        // No fragment is left in the activity once the ad player has closed.
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        waitUntil("channel playing", () -> ExoPlayerSingleton.getInstance().isPlaying());
        // A volume of exactly 1 shows the channel is heard at full volume once the ad is gone.
        assertEquals(1f, ExoPlayerSingleton.getInstance().getPlayer().getVolume(), 0);
        // After one poll answer is tapped, the other answers are disabled.
        tap(root, "Sports");
        assertFalse(find(root, "The weather").isEnabled());
    }

    @Test
    public void anInsideAdShowsOverTheFilm() {
        signIn("anna@streannott.example", "anna-pass-1");
        LivePlayerWithAdsActivity activity = launch(LivePlayerWithAdsActivity.class, new Intent().putExtra("from", "fromVod")
                .putExtra("intentVod", UserDatabaseProvider.provideUserServicesDataSource().getVodById("vod-1")));
        ViewGroup campaign = activity.findViewById(R.id.campaign_view);
        // The ad player is a WebView; the wait needs both that it is the container's first child
        // and that it has loaded a page.
        waitUntil("inside ad", () -> campaign.getChildAt(0) instanceof AdPlayerView
                && shadowOf((WebView) campaign.getChildAt(0)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) campaign.getChildAt(0)).getLastLoadedUrl();
        assertTrue(campaign.getChildAt(0).isShown());
        // The loaded page is a data URL whose text after the first comma is Base64; decoded with
        // flag 0 (Base64.DEFAULT), it must refer to the ad's image.
        assertTrue(new String(Base64.decode(page.substring(page.indexOf(',') + 1), 0)).contains("images/ad-2.png"));
    }

    @Test
    public void anAdDueLaterThatEndsBeforeItsStartLeavesThePollShown() {
        signIn("anna@streannott.example", "anna-pass-1");
        LivePlayerWithAdsActivity activity = launch(LivePlayerWithAdsActivity.class, LivePlayerWithAdsActivity.getIntent(
                RuntimeEnvironment.getApplication(), UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news")));
        View root = activity.getWindow().getDecorView();
        waitUntil("poll", () -> shows(root, "Which story should we follow tonight?"));
        // an ad due in three seconds, skipped before it starts: the poll comes back and stays
        CampaignView campaign = activity.findViewById(R.id.campaign_view);
        // The ad points at the test server's port and starts three seconds after it is shown.
        campaign.showAd(new Gson().fromJson("{\"id\": \"ad-2\", \"type\": \"local_image\", \"url\": \"http://localhost:" + port
                + "/images/ad-2.png\", \"startAfterSeconds\": 3}", InsideAd.class));
        activity.adSkipped();
        // Half a second past the ad's three-second start, so the wait outlasts the moment the ad
        // would have begun.
        long due = SystemClock.uptimeMillis() + 3500;
        waitUntil("the ad's start passed", () -> SystemClock.uptimeMillis() > due);
        assertTrue(shows(root, "Which story should we follow tonight?"));
        // The skipped ad never replaced the poll in the container.
        assertFalse(campaign.getChildAt(0) instanceof AdPlayerView);
    }
}
