package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA SDK's ad video player; only its callback, which tells how the ad goes, is
 * used.
 */
public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        void onPlay();

        void onVolumeChanged(int volume);

        void onPause();

        void onLoaded();

        void onResume();

        void onEnded();

        void onError();

        void onBuffering();
    }
}
