/*
 * Follows a live stream from the stream list into the player and opens its chat. Tapping a stream
 * title yields a LivePlayerWithAdsActivity intent tagged as coming from the live list. That intent
 * is launched, and the test waits for the shared ExoPlayer instance to play. The chat control is
 * then clicked until the chat wrapper holds an InsideChatView.
 */
package com.garrilin.streannott.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.zalvomex.insidechat.InsideChatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InsideLiveActivityTest extends AppTestBase {

    @Test
    public void aLiveStreamPlaysWithItsChat() {
        signIn("anna@streannott.example", "anna-pass-1");
        View list = launch(InsideLiveActivity.class, new Intent()).getWindow().getDecorView();
        waitUntil("streams", () -> shows(list, "Ben at the harbour"));
        tap(list, "Ben at the harbour");
        Intent play = nextStarted(LivePlayerWithAdsActivity.class);
        assertEquals("fromInsideLive", play.getStringExtra("from"));
        LivePlayerWithAdsActivity player = launch(LivePlayerWithAdsActivity.class, play);
        waitUntil("playing", () -> ExoPlayerSingleton.getInstance().isPlaying());
        // the chat's rules are accepted; this device is not registered yet, so the first opening
        // registers it and the next shows the chat
        View chat = player.findViewById(R.id.part_controller_chat);
        chat.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Before registration finishes, opening the chat ends in the not-available toast rather
        // than the chat.
        assertEquals(player.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
        ViewGroup wrapper = player.findViewById(R.id.inside_chat_wrapper);
        // Each poll clicks the chat control again, because a click made before registration
        // finishes adds nothing to the wrapper; the wait ends once a child appears.
        waitUntil("device registered", () -> {
            chat.performClick();
            return wrapper.getChildCount() > 0;
        });
        assertTrue(wrapper.getChildAt(0) instanceof InsideChatView && wrapper.isShown());
    }
}
