package com.zalvomex.exo2player;

/**
 * Playback control of a Player, whichever backend (ExoPlayer, VideoView or a Triton overlay)
 * plays at the moment.
 */
public interface PlayerInstance {

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    void release();

    boolean isCurrentWindowDynamic();

    void seekToDefaultPosition();

    void seekTo(long positionMs);

    long getCurrentPosition();

    int getPlaybackState();

    void setVolume(float volume);

    long getDuration();
}
