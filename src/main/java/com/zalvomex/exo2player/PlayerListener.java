package com.zalvomex.exo2player;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * What a Player reports to its host.
 */
public interface PlayerListener {

    void onPlayerPrepared();

    void onPlayerIdle();

    void onPlayerComplete();

    /**
     * error is null when the failure came from the Triton player.
     */
    void onPlayerError(ExoPlaybackException error);
}
