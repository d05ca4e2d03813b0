/*
 * Pauses and resumes playback as the network comes and goes, coordinating the ExoPlayer and Triton
 * singletons through NetworkHandler. onLost clears the connection flag, drops pending handler
 * tasks, posts a check that records whether audio or video was playing, broadcasts the loss, and
 * pauses floating playback after one second. onAvailable resumes downloads and sets the flag, and
 * only when that record is true and the network may be used for playback does it broadcast the
 * return and restart floating playback.
 */
package com.garrilin.streannott.network;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.google.android.exoplayer2.Player;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

public class ConnectivityNetworkCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Set only by the task onLost posts and cleared only when onAvailable resumes, so it stays
     * true through a return on lte without cellular playback and is consumed by a later return on
     * another network.
     */
    private boolean hasLostNetworkConnectionWhilePlaying = false;

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);

        Log.d("Connection", "onAvailable");
        // Downloads resume on every return, whatever the network type.
        MediaDownload.resumeAllDownloads(AppController.getInstance());
        AppController.getInstance().setHasConnection(true);

        if (hasLostNetworkConnectionWhilePlaying && (!ConnectionHelper.getConnectionType(AppController.getInstance()).equals("lte") || SharedPreferencesHelper.getUseCellularDataForPlayback())) {
            hasLostNetworkConnectionWhilePlaying = false;
            // Drops tasks still pending from onLost, including the one-second pause: when this
            // branch runs within 1000 ms of the loss, floating playback is never paused.
            NetworkHandler.getHandler().removeCallbacksAndMessages(null);
            NetworkHandler.getHandler().post(()-> sendConnectionChangedIntent(true));

            if(AppController.isFloatingPlaying) {
                NetworkHandler.getHandler().post(() -> {
                    if (ExoPlayerSingleton.getInstance().getPlayer() != null) {
                        ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(true);
                        // retry re-prepares a player left in an error state by the loss;
                        // playWhenReady alone would not restart it.
                        ExoPlayerSingleton.getInstance().getPlayer().retry();
                    }
                    TritonMediaPlayerSingleton.getInstance().play();

                });
            }
        }

        Log.d("Connection", "on available hasLostNetworkConnectionWhilePlaying" + hasLostNetworkConnectionWhilePlaying);

    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        Log.d("Connection", "onLost");

        if(AppController.getInstance()!=null) {
            AppController.getInstance().setHasConnection(false);
        }
        // Clears stale posts from earlier events so an old resume cannot run after this loss.
        NetworkHandler.getHandler().removeCallbacksAndMessages(null);
        // Counts as playing when Triton plays, or when ExoPlayer is ready with playWhenReady set.
        // The players are read on the main thread, their own.
        NetworkHandler.getHandler().post(() -> {
            if (TritonMediaPlayerSingleton.getInstance().isPlaying() || (ExoPlayerSingleton.getInstance().getPlayer() != null && ExoPlayerSingleton.getInstance().getPlayer().getPlaybackState() == Player.STATE_READY && ExoPlayerSingleton.getInstance().getPlayer().getPlayWhenReady())) {
                hasLostNetworkConnectionWhilePlaying = true;
            }
        });
        NetworkHandler.getHandler().post(()->sendConnectionChangedIntent(false));


        if(AppController.isFloatingPlaying) {
            NetworkHandler.getHandler().postDelayed(() -> {
                if (ExoPlayerSingleton.getInstance().getPlayer() != null) {
                    ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(false);

                }
                TritonMediaPlayerSingleton.getInstance().pause();
            }, 1000);
        }
        }

    private void sendConnectionChangedIntent(boolean hasConnection){
        Intent i = new Intent("connectionChanged");
        i.putExtra("hasConnection", hasConnection);
        AppController.getInstance().sendBroadcast(i);

    }


}
