/*
 * Drives the shared player activity from each source that starts it: a live channel, VOD films
 * with auto-play, radio, a Triton station and a recorded programme. Before each test, a listener
 * on the ExoPlayer singleton is set up to raise the static sPlayed flag once playback is ready
 * with play-when-ready on. plays clears that flag, runs an action and waits for it, so any step
 * wrapped in plays fails unless playback starts again. tapProgram finds and taps an EPG entry,
 * dialogShows reads the latest dialog, and openPlayer walks a list screen to the player it starts.
 */
package com.garrilin.streannott.activity.players;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.DVRActivity;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.google.android.exoplayer2.Player;
import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.google.gson.Gson;
import com.zalvomex.exo2player.ExoPlayerSingleton;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

public class LivePlayerWithAdsActivityTest extends AppTestBase {

    /**
     * Static so the listener and the lambdas can share it; the listener sets it, and both plays
     * and the setup before each test clear it.
     */
    private static boolean sPlayed;

    /** Runs the action and waits until the shared player plays. */
    private static void plays(Runnable action) {
        // Cleared before the action, so playback from an earlier step cannot satisfy this wait.
        sPlayed = false;
        action.run();
        waitUntil("playing", () -> sPlayed);
    }

    @Before
    public void listenToPlayer() {
        sPlayed = false;
        // A new listener is added to the one singleton player before every test; this listener
        // only ORs into the shared flag.
        ExoPlayerSingleton.getInstance().addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // The OR keeps the flag true once it is reached, so later state changes, such as
                // buffering or a film's end, cannot clear it before plays reads it.
                sPlayed |= playWhenReady && state == Player.STATE_READY;
            }
        });
    }

    /** Scrolls the EPG to the first programme that matches and taps it, which shows its actions. */
    private static View tapProgram(ListView list, Predicate<TvProgram> which) {
        // Searches the adapter linearly from the top for the first programme the predicate
        // accepts; getItemAtPosition returns the adapter's item, cast to TvProgram.
        int position = 0;
        while (!which.test((TvProgram) list.getItemAtPosition(position))) {
            position++;
        }
        // Copied into an effectively final variable, because the lambda below cannot capture
        // position, which the loop changes.
        int at = position;
        list.setSelection(at);
        waitUntil("row shown", () -> list.getFirstVisiblePosition() <= at && at <= list.getLastVisiblePosition());
        // Child views are indexed from the first visible row, not from the adapter. With the match
        // at position 12 and row 10 first visible, the row is child 2.
        View row = list.getChildAt(at - list.getFirstVisiblePosition());
        // performItemClick calls the list's item click listener as a tap would, so the row's
        // action buttons become reachable for the caller.
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        return row;
    }

    @Test
    public void liveChannelPlaysWithEpgReminderRecordingAndFavourites() {
        signIn("anna@streannott.example", "anna-pass-1");
        // A one-element array lets the lambda passed to plays hand back the launched activity,
        // since a lambda can capture only effectively final locals.
        LivePlayerWithAdsActivity[] player = new LivePlayerWithAdsActivity[1];
        plays(() -> player[0] = launch(LivePlayerWithAdsActivity.class, LivePlayerWithAdsActivity.getIntent(
                RuntimeEnvironment.getApplication(), UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news"))));
        LivePlayerWithAdsActivity activity = player[0];
        View root = activity.getWindow().getDecorView();
        // the channels beside the player and the playing channel's EPG: a reminder, a recording
        activity.findViewById(R.id.part_controller_channels).performClick();
        // The EPG list is the first child of the player's right container, which fills after the
        // channels button is clicked.
        ListView epg = (ListView) ((ViewGroup) activity.findViewById(com.zalvomex.exo2player.R.id.container_right)).getChildAt(0);
        long now = System.currentTimeMillis();
        // The first programme that starts after now gets a reminder, and a finished Evening News
        // below gets a recording, so the seeded EPG must hold both.
        tapProgram(epg, p -> p.getStartDateTime() > now).findViewById(R.id.programs_additional_reminder).performClick();
        waitUntil("reminder added", () -> activity.getString(R.string.reminder_added).equals(ShadowToast.getTextOfLatestToast()));
        View finished = tapProgram(epg, p -> "Evening News".equals(p.getTitle()) && p.getEndDateTime() < now);
        finished.findViewById(R.id.programs_additional_record).performClick();
        waitUntil("recording scheduled", () -> activity.getString(R.string.recording_scheduled).equals(ShadowToast.getTextOfLatestToast()));
        // the user's favourites: a tap plays the favourite radio
        activity.findViewById(R.id.part_controller_channels).performClick();
        activity.findViewById(R.id.part_controller_favourites).performClick();
        ViewGroup left = activity.findViewById(com.zalvomex.exo2player.R.id.container_left);
        waitUntil("favourites", () -> shows(left, "Streannott News"));
        ((RecyclerView) find(left, "Streannott News").getParent().getParent()).scrollToPosition(1);
        waitUntil("favourite radio", () -> shows(root, "Streannott FM"));
        plays(() -> tap(root, "Streannott FM"));
        // The tapped radio plays in this same activity, whose intent now carries "from" set to
        // "fromRadio".
        assertEquals("fromRadio", activity.getIntent().getStringExtra("from"));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is null when no dialog has been shown, and isShowing keeps a dismissed
        // dialog from matching.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void vodPlaysIsMarkedFavouriteThenAutoPlayOffersTheNextAndItsRefusedAccessShows() {
        signIn("anna@streannott.example", "anna-pass-1");
        // as the VOD details start it: the free film, access asked first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerWithAdsActivity.class)
                .putExtra("from", "fromVod").putExtra("intentVod", UserDatabaseProvider.provideUserServicesDataSource().getVodById("vod-1"));
        LivePlayerWithAdsActivity[] player = new LivePlayerWithAdsActivity[1];
        plays(() -> player[0] = launch(LivePlayerWithAdsActivity.class, intent));
        View root = player[0].getWindow().getDecorView();
        // the film marked as a favourite: the server's list is stored and the favourites show it
        player[0].findViewById(R.id.part_controller_favourite_vod).performClick();
        // Waits on the stored user record rather than on the screen, so the favourite must have
        // reached local storage.
        waitUntil("favourite stored", () -> UserDatabaseProvider.provideUserDataSource().getUser().getFavoriteVodIds().contains("vod-1"));
        player[0].findViewById(R.id.part_controller_favourites).performClick();
        ViewGroup left = player[0].findViewById(com.zalvomex.exo2player.R.id.container_left);
        waitUntil("favourites", () -> shows(left, "Streannott News"));
        RecyclerView favourites = (RecyclerView) find(left, "Streannott News").getParent().getParent();
        // Scrolls to the last favourite so the end of the list is on screen, where the film is
        // expected.
        favourites.scrollToPosition(favourites.getAdapter().getItemCount() - 1);
        waitUntil("favourite listed", () -> shows(left, "Open Skies"));
        // at its end the next film is offered; a tap plays it, which the user's plans refuse
        waitUntil("next film offered", () -> shows(root, "City Lights"));
        // Taps the offered film's image; the no-access text must then appear in the latest dialog.
        root.findViewById(R.id.image).performClick();
        waitUntil("no access", () -> dialogShows(player[0].getString(R.string.no_access_text)));
    }

    @Test
    public void autoPlayedFilmPlaysThroughAndAtItsEndWhatFollowsIsOffered() {
        signIn("anna@streannott.example", "anna-pass-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerWithAdsActivity.class)
                .putExtra("from", "fromVod").putExtra("intentVod", UserDatabaseProvider.provideUserServicesDataSource().getVodById("vod-3"));
        LivePlayerWithAdsActivity[] player = new LivePlayerWithAdsActivity[1];
        plays(() -> player[0] = launch(LivePlayerWithAdsActivity.class, intent));
        View card = player[0].findViewById(R.id.auto_play_container);
        waitUntil("next film offered", () -> card.getVisibility() == View.VISIBLE && shows(card, "Harbour Town, Episode 2"));
        // Robolectric's audio manager shadow records focus requests, and the last one before the
        // countdown is kept to compare with the one after it.
        ShadowAudioManager audio = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class));
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        // after the countdown the next film plays, with the audio focus asked for again, and the card stays hidden while it does
        plays(() -> { });
        // assertNotSame compares identity, so a new focus request object must have been made.
        assertNotSame(focus, audio.getLastAudioFocusRequest());
        // The player's intent now names the next film, vod-4 after vod-3.
        assertEquals("vod-4", ((VideoOnDemand) player[0].getIntent().getSerializableExtra("intentVod")).getId());
        assertEquals(View.GONE, card.getVisibility());
        // at its end, with no next film, the related one is offered
        waitUntil("related film offered", () -> card.getVisibility() == View.VISIBLE && shows(card, "Harbour Town, Episode 1"));
    }

    @Test
    public void autoPlayWithoutTheServerShowsAnEmptyRelatedList() {
        signIn("anna@streannott.example", "anna-pass-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerWithAdsActivity.class)
                .putExtra("from", "fromVod").putExtra("intentVod", UserDatabaseProvider.provideUserServicesDataSource().getVodById("vod-1"));
        LivePlayerWithAdsActivity[] player = new LivePlayerWithAdsActivity[1];
        plays(() -> player[0] = launch(LivePlayerWithAdsActivity.class, intent));
        // the server goes out of reach while the film plays: at its end neither the next film nor the related ones load
        AppController.setServerBaseUrl("http://localhost:1/");
        AppController.resetApiInterface();
        // RxJava sends errors it cannot deliver to this global handler; collecting them lets the
        // test fail on any request error left unhandled.
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            View card = player[0].findViewById(R.id.auto_play_container);
            waitUntil("related list", () -> card.getVisibility() == View.VISIBLE && card.findViewById(R.id.list) != null
                    && card.findViewById(R.id.list).getVisibility() == View.VISIBLE);
            // Waits two seconds of wall-clock time after the related list shows, so the failed
            // requests have time to report their errors.
            long end = System.currentTimeMillis() + 2000;
            waitUntil("related request failed", () -> System.currentTimeMillis() > end);
            // Compared with an empty list rather than checked with isEmpty, so that a failure
            // prints the collected errors.
            assertEquals(new ArrayList<>(), unhandled);
        } finally {
            // Restores RxJava's default error handling even when an assertion fails, so later
            // tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** Opens the screen, taps the item as the user does and opens the player the screen starts. */
    private static LivePlayerWithAdsActivity openPlayer(Class<? extends Activity> screen, String... taps) {
        // Launches the given list screen and taps each label in turn, waiting for each to appear
        // first; the DVR test passes a channel, then a programme.
        View list = launch(screen, new Intent()).getWindow().getDecorView();
        for (String item : taps) {
            waitUntil(item, () -> shows(list, item));
            tap(list, item);
        }
        // Launches the player from the intent that the last tap started, and returns it.
        return launch(LivePlayerWithAdsActivity.class, nextStarted(LivePlayerWithAdsActivity.class));
    }

    @Test
    public void radioPlaysFromTheRadioList() {
        signIn("anna@streannott.example", "anna-pass-1");
        // Wrapped in plays, so the radio must reach the ready state with play-when-ready on.
        plays(() -> openPlayer(RadioActivity.class, "Streannott FM"));
    }

    @Test
    public void tritonStationPlaysAndShowsItsTracks() {
        signIn("anna@streannott.example", "anna-pass-1");
        LivePlayerWithAdsActivity activity = openPlayer(RadioActivity.class, "Streannott Pop");
        View root = activity.getWindow().getDecorView();
        waitUntil("track shown", () -> shows(root, "The Placeholders - Sample Song"));
        waitUntil("next track shown", () -> shows(root, "Test Pattern - Tone at 440"));
        // the song history beside the player: both titles, with the covers the server names for them
        activity.findViewById(R.id.part_controller_history).performClick();
        ViewGroup right = activity.findViewById(com.zalvomex.exo2player.R.id.container_right);
        waitUntil("history", () -> shows(right, "Test Pattern - Tone at 440"));
        ((RecyclerView) right.findViewById(R.id.list)).scrollToPosition(1);
        waitUntil("earlier track", () -> shows(right, "The Placeholders - Sample Song"));
        Set<String> covers = new HashSet<>();
        waitUntil("covers", () -> {
            // The song history is asked for on every poll, and the set outside the lambda gathers
            // cover URLs across calls until both expected ones have been seen.
            TritonMediaPlayerSingleton.getInstance().getSongHistory(cues -> cues.forEach(cue -> covers.add(cue.getString("track_cover_url"))));
            // The expected covers use the same port as the test's server, built from the port
            // field.
            return covers.containsAll(Arrays.asList("http://localhost:" + port + "/images/trk-1.png", "http://localhost:" + port + "/images/trk-2.png"));
        });
    }

    @Test
    public void recordedProgrammePlaysFromRecordedTv() {
        signIn("anna@streannott.example", "anna-pass-1");
        // The start of yesterday's 18:00 programme in local time, in epoch milliseconds; it forms
        // the programme id as "ch-news-" followed by that number.
        long start = LocalDate.now().minusDays(1).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        RetrofitTasks.scheduleProgramForRecording(new Gson().fromJson("{\"id\": \"ch-news-" + start + "\"}", TvProgram.class));
        // Waits for exactly one toast, the one expected from scheduling the recording; the count
        // also fails if any earlier toast was shown.
        waitUntil("recorded", () -> ShadowToast.shownToastCount() == 1);
        plays(() -> openPlayer(DVRActivity.class, "Streannott News", "Evening News"));
    }
}
