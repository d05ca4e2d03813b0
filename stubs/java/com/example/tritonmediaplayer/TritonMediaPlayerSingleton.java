package com.example.tritonmediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Triton radio SDK's player: plays a station's stream with its own ExoPlayer
 * and reports the play states to its listeners as the SDK's codes (201 connecting/buffering,
 * 202 error, 203 playing, 204 paused, 205 stopped). Track titles the stream sends in its ICY
 * metadata ("Artist - Title") become cue points, which are kept as the song history.
 * All calls are made on the main thread.
 */
public class TritonMediaPlayerSingleton {

    private static final int STATE_CONNECTING = 201;
    private static final int STATE_ERROR = 202;
    private static final int STATE_PLAYING = 203;
    private static final int STATE_PAUSED = 204;
    private static final int STATE_STOPPED = 205;

    private static final int MAX_HISTORY = 50;

    private static TritonMediaPlayerSingleton sInstance;

    private final List<Listener> mListeners = new ArrayList<>();
    /** Cue points received for the current station, newest first. */
    private final List<Bundle> mHistory = new ArrayList<>();
    private SimpleExoPlayer mPlayer;
    private String mUrl;
    private String mTitle;
    private String mCoverUrl;
    private boolean mPaused = true;
    private int mState = STATE_STOPPED;

    public static TritonMediaPlayerSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new TritonMediaPlayerSingleton();
        }
        return sInstance;
    }

    /**
     * Starts the station's stream. name, resellerId and callbackApiKey are for the SDK's own
     * services, which are not here.
     */
    public void playStation(Context context, String url, String title, String name, String resellerId,
                            String callbackApiKey) {
        release();
        mUrl = url;
        mTitle = title;
        mPlayer = new SimpleExoPlayer.Builder(context).build();
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                updateState();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                updateState();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                setState(STATE_ERROR);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                for (int i = 0; i < metadata.length(); i++) {
                    if (metadata.get(i) instanceof IcyInfo && ((IcyInfo) metadata.get(i)).title != null) {
                        addCuePoint(((IcyInfo) metadata.get(i)).title);
                    }
                }
            }
        });
        mPlayer.setMediaItem(MediaItem.fromUri(url));
        mPlayer.prepare();
        play();
    }

    public void play() {
        if (mPlayer != null) {
            mPaused = false;
            // After an error the stream is connected again.
            if (mPlayer.getPlaybackState() == Player.STATE_IDLE) {
                mPlayer.prepare();
            }
            mPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        mPaused = true;
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    public void release() {
        mPaused = true;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            setState(STATE_STOPPED);
        }
        mHistory.clear();
        mCoverUrl = null;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public int getPlaybackState() {
        return mState;
    }

    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public Bundle getLastCuePoint() {
        return mHistory.isEmpty() ? null : mHistory.get(0);
    }

    /** "Artist - Title" of a cue point, or what of it is there; "" for none. */
    public String getFormatedText(Bundle cuePoint) {
        if (cuePoint == null) {
            return "";
        }
        String artist = cuePoint.getString("track_artist_name", "");
        String title = cuePoint.getString("cue_title", "");
        return artist.isEmpty() || title.isEmpty() ? artist + title : artist + " - " + title;
    }

    public String getFormatedText() {
        return getFormatedText(getLastCuePoint());
    }

    /** What plays now: the current track, or the station's title before any track is known. */
    public String getDescription() {
        String text = getFormatedText();
        return TextUtils.isEmpty(text) ? mTitle : text;
    }

    public void getSongHistory(CuePointsHistoryListener listener) {
        listener.onCuePointHistoryReceived(new ArrayList<>(mHistory));
    }

    public void setListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void updateState() {
        switch (mPlayer.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                setState(STATE_CONNECTING);
                break;
            case Player.STATE_READY:
                setState(mPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSED);
                break;
            default:
                // IDLE after an error keeps the error state; a stream that ends is stopped.
                if (mState != STATE_ERROR) {
                    setState(STATE_STOPPED);
                }
        }
    }

    private void setState(int state) {
        if (state != mState) {
            mState = state;
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onStateChanged(state);
            }
        }
    }

    private void addCuePoint(String streamTitle) {
        int dash = streamTitle.indexOf(" - ");
        Bundle cuePoint = new Bundle();
        cuePoint.putString("cue_type", "track");
        cuePoint.putString("track_artist_name", dash < 0 ? "" : streamTitle.substring(0, dash).trim());
        cuePoint.putString("cue_title", dash < 0 ? streamTitle.trim() : streamTitle.substring(dash + 3).trim());
        mHistory.add(0, cuePoint);
        if (mHistory.size() > MAX_HISTORY) {
            mHistory.remove(MAX_HISTORY);
        }
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onCuePointReceived(cuePoint);
        }
    }

    /** What the player reports: play states, cue points (track changes) and station info. */
    public interface Listener {
        void onStateChanged(int state);

        void onCuePointReceived(Bundle cuePoint);

        void onInfoReceived(Object info);
    }

    public interface CuePointsHistoryListener {
        void onCuePointHistoryReceived(List<Bundle> cuePoints);
    }
}
