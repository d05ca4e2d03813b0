package com.zalvomex.exo2player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ExoPlayerSingleton
 *
 * The class is based on Singleton pattern, contains instance of a player,
 * and objects, that are related to the player. Additionally it provides functions
 * which help to work with the player.
 */

public class ExoPlayerSingleton {

    /**
     * Listener for notification of updates to the player.
     */
    public interface Listener {

        /**
         * Notification of the player progress is changed.
         *
         * @param progress       Current player position in milliseconds.
         * @param bufferProgress Buffered player position in milliseconds.
         */
        void progressChanged(long progress, long bufferProgress);

    }

    private static final String TAG = ExoPlayerSingleton.class.getSimpleName();

    // an instance of ExoPlayerSingleton  which ensures that only one instance of ExoPlayerSingleton is created
    private static ExoPlayerSingleton mInstance = null;

    private List<Player.EventListener> eventListeners = new ArrayList<>();

    private static SimpleExoPlayer mPlayer;
    private DefaultBandwidthMeter mBandwidthMeter;
    private DefaultTrackSelector mTrackSelector;
    private AdaptiveTrackSelection.Factory mVideoTrackSelectionFactory;
    // -1 means that no audio focus is currently held
    private int mAudioFocusState = -1;
    private AudioManager mAudioManager;
    private Handler mHandler;
    private List<Listener> mListeners = new LinkedList<>();

    private DefaultDrmSessionManager mDrmSessionManager = null;

    // private constructor so that we don't create an instance directly
    private ExoPlayerSingleton() {
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static ExoPlayerSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new ExoPlayerSingleton();
        }
        return mInstance;
    }

    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    public DefaultBandwidthMeter getBandWithMeter() {
        return mBandwidthMeter;
    }

    public DefaultTrackSelector getTrackSelector() {
        return mTrackSelector;
    }

    public AdaptiveTrackSelection.Factory getVideoTrackSelectionFactory() {
        return mVideoTrackSelectionFactory;
    }

    /**
     * Instantiates  SimpleExoPlayer facade.
     *
     * @param context       to instantiate tracking and other objects
     * @param drmSchemeUrl  license server URL for the Widevine DRM session manager
     * @param renderFactory factory of the renderers used by the player
     * @return the created player
     */
    public SimpleExoPlayer instantiatePlayer(Context context, String drmSchemeUrl, RenderersFactory renderFactory) {
        // The player is built first and mHandler after it; startProgress needs mHandler before
        // playback first reaches READY with playWhenReady set.
        createPlayer(context.getApplicationContext(), drmSchemeUrl, renderFactory);

        // The handler posts the progress updates on the calling thread
        mHandler = new Handler();
        return mPlayer;
    }

    public DefaultDrmSessionManager buildOnlineDrmSessionManager(String drmSchemeUrl, Context context) throws UnsupportedDrmException {
        // The app name from resources builds the user agent sent with license requests.
        HttpDataSource.Factory licenseDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, context.getString(R.string.app_name)));
        MediaDrmCallback mediaDrmCallback = new HttpMediaDrmCallback(drmSchemeUrl, licenseDataSourceFactory);
        // No optional key request parameters are passed; the manager's default scheme is Widevine.
        return new DefaultDrmSessionManager.Builder().build(mediaDrmCallback);
    }

    /**
     * Creates a new player together with its track selector and, if not built yet,
     * the DRM session manager.
     *
     * @param context       is used for getting applicationContext that prevent memory leaks
     * @param drmSchemeUrl  license server URL for the Widevine DRM session manager
     * @param renderFactory renderFactory
     */
    private void createPlayer(Context context, String drmSchemeUrl, RenderersFactory renderFactory) {
        mBandwidthMeter = new DefaultBandwidthMeter();
        createAudioManager(context);

        // Set the ABR (Adaptive Bitrate) algorithm
        mVideoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(5000, 10000, 10000, 1.0f);
        // Factory arguments above: 5000 ms buffered before switching up, down-switches only with
        // at most 10000 ms buffered, 10000 ms kept after a discard, and 1.0 of the estimated
        // bandwidth.
        mTrackSelector = new DefaultTrackSelector(mVideoTrackSelectionFactory);

        // Built once and reused by later players, so drmSchemeUrl on later calls is ignored. If
        // Widevine is unsupported, the manager stays null, the player is built without DRM and the
        // next createPlayer tries again.
        if (mDrmSessionManager == null) {
            try {
                mDrmSessionManager = buildOnlineDrmSessionManager(drmSchemeUrl, context);
            } catch (UnsupportedDrmException e) {
                Log.e(TAG, "createPlayer: ", e);
                e.printStackTrace();
            }
        }

        // ExoPlayer 2.14 takes a DRM session manager per media source, not per player.
        mPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext(), renderFactory).setTrackSelector(mTrackSelector).build();

        // Listen to the playback to manage audio focus and progress updates and forward the events
        mPlayer.addListener(new Player.EventListener() {

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Log.e(TAG, "onPlayerError: ", e);
                for (Player.EventListener eventListener : eventListeners) {
                    eventListener.onPlayerError(e);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(TAG, "onPlayerStateChanged: " + playbackState);

                // Only READY with playWhenReady starts progress updates; buffering or paused
                // states do not start them.
                if (playWhenReady && playbackState == Player.STATE_READY) {

                    // Request an audio focus only if no focus is currently held
                    if (mAudioFocusState == -1) {
                        // The state is -1 again after releaseAudioFocusListener or after
                        // AUDIOFOCUS_LOSS, whose platform value is -1, so focus is requested anew
                        // on the next start.
                        requestAudioFocus();
                    }
                    // Run progress updation
                    startProgress();
                }

                // Clean when playback is completed.
                if (mAudioFocusState != -1 && playbackState == Player.STATE_ENDED) {
                    releaseAudioFocusListener();
                    endProgress();
                }

                // Internal focus and progress handling runs before listeners see the state change.
                for (Player.EventListener eventListener : eventListeners) {
                    eventListener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }

    public DefaultDrmSessionManager getDrmSessionManager() {
        return mDrmSessionManager;
    }

    /**
     * Progress listeners and player event listeners are kept in separate lists.
     */
    public void addListener(ExoPlayerSingleton.Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ExoPlayerSingleton.Listener listener) {
        mListeners.remove(listener);
    }

    private void endProgress() {
        // A null token removes every callback and message on mHandler, not just progress ticks.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startProgress() {
        // Cancels any pending update first so only one is ever queued; each run reschedules itself
        // before notifying, giving one update per 1000 ms until endProgress.
        endProgress();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startProgress();
                // Loops over mListeners directly, so a listener must not add or remove listeners
                // inside progressChanged.
                for (ExoPlayerSingleton.Listener listener : mListeners) {
                    listener.progressChanged(mPlayer.getCurrentPosition(),
                            mPlayer.getBufferedPosition());
                }
            }
        }, 1000);
    }

    /**
     * Instantiates an android audio manager object
     *
     * @param context used for getSystemService() method
     */
    private void createAudioManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Requests an audio focus for the specific audio stream.
     * @see #mOnAudioFocusChangeListener
     */
    public void requestAudioFocus() {
        // Without an AudioManager nothing is requested and the state stays as it was.
        if (mAudioManager != null) {
            // Request audio focus for playback
            mAudioFocusState = mAudioManager
                    .requestAudioFocus(mOnAudioFocusChangeListener,
                            // Use the music stream
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);
            Log.d(TAG, "requestAudioFocus: " + mAudioFocusState);
        }
    }

    /**
     * Abandon audio focus
     */
    private void releaseAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Unlike releaseAudioFocus, this also resets the state to -1, so the next READY with
     * playWhenReady requests focus again.
     */
    public void releaseAudioFocusListener() {
        releaseAudioFocus();
        mAudioFocusState = -1;
    }

    /**
     * Audio focus listener which handles focus changes and pauses player if needed
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange:  FOCUS CHANGE " + focusChange);

            // Stored before acting on it. Values not handled below, such as ducking, are only
            // recorded here.
            mAudioFocusState = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(TAG, "onAudioFocusChange: AUDIOFOCUS_GAIN");
                    mPlayer.setPlayWhenReady(true);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS");
                    mPlayer.setPlayWhenReady(false);
                    // A permanent loss also abandons the request; a transient loss only pauses, so
                    // a later GAIN can resume playback.
                    releaseAudioFocus();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                    mPlayer.setPlayWhenReady(false);
                    break;
            }
        }
    };

    /**
     * Buffering or a pause reads as not playing; a player must already exist.
     */
    public boolean isPlaying() {
        return mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == Player.STATE_READY;
    }

    public void addListener(Player.EventListener listener) {
        this.eventListeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        this.eventListeners.remove(listener);
    }
}
