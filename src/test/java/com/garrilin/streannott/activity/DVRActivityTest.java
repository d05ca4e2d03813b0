/*
 * Schedules two recordings and a reminder through RetrofitTasks, then checks that the DVR,
 * recordings and reminders screens list them. Programmes are built from an id alone: ch-news-
 * followed by the start time in epoch milliseconds, which matches the seed's news programmes. The
 * three calls are confirmed by three toasts before any screen opens.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.TvProgram;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;

public class DVRActivityTest extends AppTestBase {

    /** The seed's programme of the news channel that starts at the hour on the day from today. */
    private static TvProgram newsProgram(int day, int hour) {
        // The start is today's date plus day, at hour o'clock, in the JVM's default zone. For
        // example, day -1 and hour 18 gives yesterday at 18:00, which lies in the past, while day
        // 1 lies in the future.
        long start = LocalDate.now().plusDays(day).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new Gson().fromJson("{\"id\": \"ch-news-" + start + "\"}", TvProgram.class);
    }

    /**
     * Opens a screen with an empty intent and waits until it shows the given text, then returns
     * its root view for taps and lookups.
     */
    private static View open(Class<? extends BaseActivity> screen, String shown) {
        View root = launch(screen, new Intent()).getWindow().getDecorView();
        waitUntil(shown, () -> shows(root, shown));
        return root;
    }

    @Test
    public void recordedProgrammesRecordingsAndRemindersAreListed() {
        signIn("anna@streannott.example", "anna-pass-1");
        TvProgram recorded = newsProgram(-1, 18);
        RetrofitTasks.scheduleProgramForRecording(recorded);
        RetrofitTasks.scheduleProgramForRecording(newsProgram(1, 18));
        RetrofitTasks.addProgramToReminder(newsProgram(1, 20));
        // Each of the three calls ends in a toast, so a count of three means all answers have
        // arrived.
        waitUntil("server answers", () -> ShadowToast.shownToastCount() == 3);
        // recorded TV: the channels with recordings; a channel's programmes; a tap plays one
        View dvr = open(DVRActivity.class, "Streannott News");
        tap(dvr, "Streannott News");
        waitUntil("programmes", () -> shows(dvr, "Evening News"));
        tap(dvr, "Evening News");
        Intent play = nextStarted(LivePlayerWithAdsActivity.class);
        // The programme passed in the intentTvProgram extra is yesterday's recorded one.
        assertEquals(recorded.getId(), ((TvProgram) play.getSerializableExtra("intentTvProgram")).getId());
        // recordings: only those still to come
        View recordings = open(RecordingsActivity.class, "Streannott News, ");
        // Only the recording scheduled for tomorrow is listed; yesterday's lies in the past.
        assertEquals(1, ((ListView) recordings.findViewById(R.id.list_view)).getAdapter().getCount());
        open(ReminderActivity.class, "Late Edition");
    }
}
