/*
 * Plays audio and video inside one FrameLayout, switching between the shared ExoPlayer held by
 * ExoPlayerSingleton and a platform VideoView, and shows a TritonMediaPlayerSingleton station as
 * an overlay on top of the ExoPlayer view. play() resolves the URL and fetches the artwork and
 * loading images on an I/O thread. Back on the main thread it picks DASH, HLS or progressive
 * playback by file extension, or hands the URI to the VideoView. The ExoPlayer event listener
 * drives the loading image, the retry count, the skip or go-live button and the PlayerListener
 * callbacks. The PlayerInstance and PlayerViewInstance methods route each call to the engine named
 * by currentPlayer, or to the overlay station while an overlay is set.
 */
package com.zalvomex.exo2player;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.util.Helper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements both instance interfaces itself, so getPlayer() and getPlayerView() return this
 * object. As an ExoPlayerSingleton.Listener it receives progress callbacks from a READY state
 * until an ENDED state or detach.
 */
public class Player extends FrameLayout implements PlayerInstance, PlayerViewInstance, ExoPlayerSingleton.Listener {
    /**
     * User agent passed to every DefaultDataSourceFactory built here for DASH, HLS and progressive
     * sources, so all ExoPlayer requests from this view send it.
     */
    public static final String WEB_CHROME_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36";
    private static final String TAG = "EXOPlayer";
    /**
     * Side selectors for splitView and isViewSplitted. Because they are booleans, LEFT is true and
     * RIGHT is false, so any boolean selects one of the two sides.
     */
    public static final boolean RIGHT = false;
    public static final boolean LEFT = true;

    /**
     * Returned by getPlaybackState while the VideoView or overlay station is playing. It equals
     * ExoPlayer's STATE_READY, so callers can test both engines against one value.
     */
    public static final int STATE_PLAYING = 3;

    private PlayerListener mCallback;
    private VideoView mVideoView;
    /**
     * Holds either the singleton ExoPlayer or mVideoView. Every routing method compares it by
     * identity, and it changes only in setCurrentPlayer.
     */
    private Object currentPlayer;
    /**
     * Set when the VideoView reports prepared. setVolume uses it on the VideoView path and skips
     * the call while it is still null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Both url and uri are rewritten on the I/O thread when play() follows redirects, so they may
     * hold the resolved address rather than the one passed in.
     */
    private String url;
    private Uri uri;
    private TrackSelectionHelper trackSelectionHelper;
    private ImageView player_size, artwork;
    private boolean isControllerVisible = true;
    /**
     * Controller state requested through setUseController. play() turns the controller off while
     * loading, and onPlayerPrepared reapplies this value.
     */
    private boolean controllerState = true;
    private boolean canSeek = true;
    /**
     * True from play() until the delayed task in onPlayerPrepared runs. restartStream refuses to
     * restart while it is set, and onPlayerPrepared does nothing once it is cleared.
     */
    private boolean isPreparing = false;
    private LinearLayout loadingImageWrapper, playerWrapper;
    private ImageView mProgressIv;
    private Bitmap progressImage; //Image that is loading on first load
    private Bitmap streamImage; //Image of station, artist, album...
    private String progressUrl, previewUrl;
    private boolean followRedirects;
    private PlayerController mMediaController;
    private ImageButton exoNext;
    private FrameLayout container_right, container_left, player_wrapper;
    private boolean isViewSplittable;
    private Thread hlsThread;
    private DefaultBandwidthMeter bandwidthMeter;
    private DefaultTrackSelector trackSelector;
    /**
     * Set by release() and cleared by play(). Both stages of the play() chain check it, so a
     * release during loading stops further image or playback work.
     */
    private boolean mPlayerReleased;
    private TimeBar mTimebar;
    private View mOverlayView = null;
    /**
     * Counts consecutive ExoPlayer errors for the current source. Every READY state resets it to
     * zero.
     */
    private int retries = 0;
    /**
     * Records which builder last prepared an ExoPlayer source, so onPlayerError can rebuild the
     * same kind. It stays NONE until the first DASH, HLS or progressive source is built.
     */
    private StreamType mStreamType = StreamType.NONE;
    /**
     * Static, so the last track id and the vote made on it are shared by all Player instances and
     * survive a new overlay being built. The button handlers set the status to 1 for like and 2
     * for dislike, and 0 means no vote.
     */
    private static String lastTritonId = "";
    private static int lastTritonStatus = 0;
    private OnSplitView mSplitCallback = null;
    /**
     * Listener currently registered with TritonMediaPlayerSingleton. Each setTritonStationView
     * call replaces it, and onDetachedFromWindow unregisters it.
     */
    private TritonMediaPlayerSingleton.Listener mTritonListener;
    /**
     * Kept so onDetachedFromWindow can remove exactly this listener from the shared ExoPlayer.
     */
    private com.google.android.exoplayer2.Player.EventListener mExoListener;
    private PlayerView playerView;

    /**
     * Set this before splitView or cancelSplit runs, because both call onChanged on it without a
     * null check.
     */
    public void setOnSplitViewCallback(OnSplitView callback){
        mSplitCallback = callback;
    }

    public interface PlayerCompletedListener {
        void onPlayerCompleted();
    }

    public Player(Context context) {
        super(context);
        init(context);
    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Player(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. If the Context implements PlayerListener it becomes the
     * callback, and setListener can replace it later. If inflation fails the method returns before
     * any view field is assigned, so all of them stay null. playerView must be looked up before
     * createPlayer, which attaches the ExoPlayer to it, and before setCurrentPlayer, which changes
     * its visibility.
     */
    private void init(Context context) {
        if (context instanceof PlayerListener) {
            mCallback = (PlayerListener) context;
        }
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.view_player, this, true);
        } catch (Exception e) {
            Log.e(TAG, "init: ", e);
            return;
        }

        player_wrapper = view.findViewById(R.id.player_wrapper);
        mVideoView = view.findViewById(R.id.mVideoView);
        mTimebar = findViewById(R.id.timebar);
        // onPlayerPrepared later replaces player_size's listener with one that reuses the track
        // info captured at READY and passes true as the dialog's last argument.
        findViewById(R.id.player_size).setOnClickListener(v -> showBitrateSelectionDialog());
        findViewById(R.id.player_subs).setOnClickListener(v -> showSubtitlesSelectionDialog());
        setListeners();
        artwork = view.findViewById(R.id.artwork);
        loadingImageWrapper = view.findViewById(R.id.loading_image_wrapper);
        mProgressIv = view.findViewById(R.id.loading_image);
        player_size = view.findViewById(R.id.player_size);
        container_right = view.findViewById(R.id.container_right);
        container_left = view.findViewById(R.id.container_left);
        playerView = view.findViewById(R.id.playerView);
        playerWrapper = view.findViewById(R.id.playerWrapper);

        // Applies the child order for the current orientation once at start;
        // onConfigurationChanged repeats it on every later change.
        setOrientation(context.getResources().getConfiguration());

        createPlayer();

        // Rewinds 30000 ms from the current position. Any exception, for example from a view with
        // no player attached, is caught and printed.
        view.findViewById(R.id.exo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    playerView.getPlayer().seekTo(playerView.getPlayer().getCurrentPosition() - 30000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        exoNext = view.findViewById(R.id.exo_next);

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                // Only GONE hides it, so an INVISIBLE controller still counts as visible.
                isControllerVisible = View.GONE != visibility;
            }
        });

        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // The scaling mode is set on the shared player, so it applies to every view that uses the
        // singleton.
        ExoPlayerSingleton.getInstance().getPlayer().setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        // currentPlayer is still null here, so setCurrentPlayer skips its stop step and only makes
        // playerView visible.
        setCurrentPlayer(ExoPlayerSingleton.getInstance().getPlayer());

        // PlayerView's controls call the preparer when the player has to be prepared again, for
        // example after an error. It retries the last source on the shared player.
        playerView.setPlaybackPreparer(() -> ExoPlayerSingleton.getInstance().getPlayer().retry());
    }

    /**
     * Hooks the VideoView path. On prepared it stores the MediaPlayer and reports readiness, and
     * on an error it restarts through the four-argument play overload.
     */
    private void setListeners(){

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (mCallback != null) {
                    mCallback.onPlayerPrepared();
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The four-argument overload passes false for playTrough, so a VideoView error
                // moves playback to ExoPlayer with the stored URI and images. Returning true marks
                // the error as handled, so the VideoView does not also report completion.
                play(uri, previewUrl, progressUrl, followRedirects);
                return true;
            }
        });

    }

    /**
     * Takes the bandwidth meter and track selector from the singleton so the data sources and
     * track dialogs here work on the same state as the shared player. It then registers one event
     * listener and attaches the player to playerView.
     */
    private void createPlayer() {

        bandwidthMeter = ExoPlayerSingleton.getInstance().getBandWithMeter();
        trackSelector = ExoPlayerSingleton.getInstance().getTrackSelector();
        trackSelectionHelper = new TrackSelectionHelper(trackSelector, ExoPlayerSingleton.getInstance().getVideoTrackSelectionFactory());

        // The listener is stored in mExoListener as it is registered, so detach can remove this
        // same instance.
        ExoPlayerSingleton.getInstance().getPlayer().addListener(mExoListener = new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.v(TAG, "Listener-onTimelineChanged...");
                try {
                    // An HLS playlist with an end tag has a fixed length, so the next button skips
                    // ahead 30 seconds. Without the tag the stream is live, and the button instead
                    // jumps to the default position, which for a live window lies near the live
                    // edge.
                    if (manifest instanceof HlsManifest) {

                        if (((HlsManifest) manifest).mediaPlaylist.hasEndTag) {
                            set30SecsNext();
                        } else {
                            // The live icon and handler stay on the button until a later timeline
                            // change calls set30SecsNext.
                            exoNext.setImageDrawable(getResources().getDrawable(R.drawable.ic_playbar_live));
                            exoNext.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        ExoPlayerSingleton.getInstance().getPlayer().seekToDefaultPosition();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // Any source that is not HLS, including DASH and progressive media, also
                        // gets the 30-second skip.
                        set30SecsNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Maps player states to the loading image and the callbacks. BUFFERING shows the
                // image, READY and ENDED hide it, and any state other than the four named ones
                // also hides it.
                switch (playbackState) {
                    case com.google.android.exoplayer2.Player.STATE_IDLE:

                        if (mCallback != null) {
                            mCallback.onPlayerIdle();
                        }

                        break;
                    case com.google.android.exoplayer2.Player.STATE_BUFFERING:

                        // Shows the loading image for the first buffering and for rebuffering
                        // during playback alike.
                        loadingImageWrapper.setVisibility(View.VISIBLE);
                        break;
                    case com.google.android.exoplayer2.Player.STATE_READY:
                        // READY resets the retry count, runs the preparing step, updates the
                        // timebar and subscribes this view to progress callbacks from the
                        // singleton.
                        retries = 0;
                        onPlayerPrepared();
                        loadingImageWrapper.setVisibility(View.GONE);
                        resetTimebar();
                        addPlayerListener();
                        break;
                    case com.google.android.exoplayer2.Player.STATE_ENDED:
                        // At the end the artwork is shown again, and progress callbacks stop until
                        // the next READY.
                        playerView.setUseArtwork(true);
                        loadingImageWrapper.setVisibility(View.GONE);

                        if (mCallback != null) {
                            mCallback.onPlayerComplete();
                        }

                        removePlayerListener();

                        break;
                    default:

                        loadingImageWrapper.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.w(TAG, "Listener-onPlayerError...", error);

                // Up to two retries rebuild the same kind of source from uri. Trace: on the first
                // error retries goes from 0 to 1 and the source is replayed. On the second it goes
                // from 1 to 2 and is replayed again. On the third, 2 is not below 2, so the player
                // is stopped with a reset, the listener gets the error and the count returns to 0.
                if (retries < 2) {
                    retries++;

                    switch (mStreamType) {
                        case DASH:
                            playDash();
                            break;
                        case HLS:
                            playHLS();
                            break;
                        case MP4:
                            playMP4();
                            break;
                        default:
                            break;
                    }
                } else {
                    // stop(true) resets the shared player, so it no longer holds the failed
                    // source.
                    ExoPlayerSingleton.getInstance().getPlayer().stop(true);
                    loadingImageWrapper.setVisibility(View.GONE);
                    if (mCallback != null) {
                        mCallback.onPlayerError(error);
                    }

                    playerView.setUseArtwork(true);
                    retries = 0;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {}

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG, "Listener-onPlaybackParametersChanged...");
            }

            @Override
            public void onSeekProcessed() {}
        });

        playerView.setPlayer(ExoPlayerSingleton.getInstance().getPlayer());

    }

    /**
     * Sets the timebar duration from the shared player. A scrub that finishes without being
     * cancelled seeks to its position, and a cancelled scrub leaves playback where it was.
     * mTimebar is null unless the layout or setController supplied one.
     */
    private void resetTimebar() {
        if (mTimebar != null) {
            mTimebar.setDuration(ExoPlayerSingleton.getInstance().getPlayer().getDuration());

            mTimebar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                    Log.i(TAG, "onScrubStart: ");
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                    Log.i(TAG, "onScrubMove: ");
                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    Log.i(TAG, "onScrubStop: " + canceled);
                    if (!canceled) {
                        ExoPlayerSingleton.getInstance().getPlayer().seekTo(position);
                    }
                }
            });
        }
    }

    /**
     * Registers this view for ExoPlayerSingleton progress callbacks, which arrive in
     * progressChanged.
     */
    private void addPlayerListener() {
        ExoPlayerSingleton.getInstance().addListener(this);
    }

    private void removePlayerListener() {
        ExoPlayerSingleton.getInstance().removeListener(this);
    }

    /**
     * Turns exoNext into a 30000 ms forward skip from the current position, replacing any go-live
     * handler set earlier on the same button.
     */
    private void set30SecsNext() {
        exoNext.setImageDrawable(getResources().getDrawable(R.drawable.ic_playbar_next));
        exoNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ExoPlayerSingleton.getInstance().getPlayer().seekTo(ExoPlayerSingleton.getInstance().getPlayer().getCurrentPosition() + 30000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setOrientation(newConfig);
    }

    /**
     * Reorders the three children of playerWrapper. Trace with children [left, other, right]
     * entering portrait: remove left and add it at 2, giving [other, right, left], then remove
     * right and add it at 1, giving [other, right, left] in a vertical stack. Entering landscape
     * from there: left is added at 0, giving [left, other, right], and right is then added back at
     * 2, so the horizontal row reads [left, other, right]. The check for at least three children
     * keeps index 2 in range after one removal.
     */
    private void setOrientation(Configuration c) {
        if (playerWrapper != null && playerWrapper.getChildCount() >= 3) {
            if (c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerWrapper.setOrientation(LinearLayout.HORIZONTAL);
                playerWrapper.removeView(container_left);
                playerWrapper.addView(container_left, 0);
                playerWrapper.removeView(container_right);
                playerWrapper.addView(container_right, 2);
            } else if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
                playerWrapper.setOrientation(LinearLayout.VERTICAL);
                playerWrapper.removeView(container_left);
                playerWrapper.addView(container_left, 2);
                playerWrapper.removeView(container_right);
                playerWrapper.addView(container_right, 1);
            }
        }
    }

    /**
     * Puts v into one side container, replacing what was there. For LEFT it slides in from the
     * left in landscape or from the bottom in portrait; for RIGHT it slides in from the right or
     * from the top. Any other orientation gets no animation. Does nothing unless
     * setIsViewSplittable(true) was called.
     */
    public void splitView(View v, boolean side) {
        if (!isViewSplittable) return;
        //retract the old one if it's visible and add the new one
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (side == LEFT) {
            container_left.removeAllViews();
            container_left.addView(v, params);
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                container_left.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left));
            } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                container_left.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
            }
            container_left.setVisibility(View.VISIBLE);
        } else {
            container_right.removeAllViews();
            container_right.addView(v, params);
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                container_right.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right));
            } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                container_right.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top));
            }
            container_right.setVisibility(View.VISIBLE);
        }

        // Notifies on every split, including when the same side only has its content replaced.
        mSplitCallback.onChanged();
    }

    /**
     * A side counts as split when its container is VISIBLE. LEFT and RIGHT are compared by boolean
     * value.
     */
    public boolean isViewSplitted(boolean side) {

        return ((side == LEFT) && container_left.getVisibility() == View.VISIBLE) || ((side == RIGHT) && container_right.getVisibility() == View.VISIBLE);
    }

    /**
     * Hides and empties both containers whether or not they held a view, then notifies the split
     * callback.
     */
    public void cancelSplit() {
        if (container_left.getChildCount() > 0) {
            container_left.setVisibility(View.GONE);
            container_left.removeAllViews();
        } else {
            container_left.setVisibility(View.GONE);
            container_left.removeAllViews();
        }

        if (container_right.getChildCount() > 0) {
            container_right.setVisibility(View.GONE);
            container_right.removeAllViews();
        } else {
            container_right.setVisibility(View.GONE);
            container_right.removeAllViews();
        }
        mSplitCallback.onChanged();
    }

    /**
     * Applies to PlayerView when ExoPlayer is current. Otherwise it enables or disables the native
     * controller, if setNativePlayerController created one. The value is stored in every case so
     * onPlayerPrepared can reapply it after play() turned the controller off.
     */
    public void setUseController(boolean b) {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            playerView.setUseController(b);
        } else if (mMediaController != null) {
            mMediaController.setEnabled(b);
        }
        controllerState = b;
    }

    /**
     * Installs customController inside PlayerView's controller_wrapper. It then moves PlayerView's
     * own exo_position and exo_duration labels into the slots of the caller's position and
     * duration labels, keeping the caller's index and layout params. PlayerView keeps updating its
     * own labels, so they now show the times inside the custom layout. position and duration must
     * already have parents.
     */
    public void setController(View customController, TimeBar bar, TextView position, TextView duration, boolean showPosition, boolean showDuration) {

        TextView positionTv = findViewById(R.id.exo_position);
        TextView durationTv = findViewById(R.id.exo_duration);

        ((LinearLayout) playerView.findViewById(R.id.controller_wrapper)).removeAllViews();
        ((LinearLayout) playerView.findViewById(R.id.controller_wrapper)).addView(customController);

        //replace position label
        ViewGroup parent = (ViewGroup) position.getParent();
        // The index is read before removal, so the replacement lands at the same place among its
        // new siblings.
        int index = parent.indexOfChild(position);
        // The caller's label leaves its slot, and PlayerView's label is then detached from its own
        // parent, because addView rejects a view that already has a parent.
        parent.removeView(position);
        ((ViewGroup) positionTv.getParent()).removeView(positionTv);
        positionTv.setLayoutParams(position.getLayoutParams());
        parent.addView(positionTv, index);

        //replace duration label
        parent = (ViewGroup) duration.getParent();
        index = parent.indexOfChild(duration);
        parent.removeView(duration);
        ((ViewGroup) durationTv.getParent()).removeView(durationTv);
        durationTv.setLayoutParams(duration.getLayoutParams());
        parent.addView(durationTv, index);

        Log.d(TAG, "setController: " + bar);

        // The supplied TimeBar replaces the one found in the layout; resetTimebar and
        // progressChanged use whichever one is stored here.
        mTimebar = bar;

        position.setVisibility(View.GONE);
        duration.setVisibility(View.GONE);

        if (showPosition) {
            positionTv.setVisibility(View.VISIBLE);
        } else {
            positionTv.setVisibility(View.GONE);
        }

        if (showDuration) {
            durationTv.setVisibility(View.VISIBLE);
        } else {
            durationTv.setVisibility(View.GONE);
        }

        playerView.setUseController(true);
    }

    /**
     * Creates the controller for the VideoView path. hideController and showController call it
     * without a null check whenever the VideoView is current, so this must run before them.
     */
    public void setNativePlayerController() {
        mMediaController = new PlayerController(getContext());
        mVideoView.setMediaController(mMediaController);
    }

    /**
     * Opens the track dialog for renderer index 0 from the current mapped track info. Nothing
     * opens before a source has mapped tracks. With a Context that is not an Activity, the cast
     * throws, and the exception is caught and printed.
     */
    public void showBitrateSelectionDialog() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                trackSelectionHelper.showSelectionDialog((Activity) getContext(), "", mappedTrackInfo, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records MP4 first so onPlayerError can rebuild this kind of source. It then builds a
     * progressive source from uri with the shared bandwidth meter and prepares the shared player.
     */
    private void playMP4() {
        mStreamType = StreamType.MP4;

        Log.d(TAG, "playMP4");

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), WEB_CHROME_UA, bandwidthMeter);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        ExoPlayerSingleton.getInstance().getPlayer().prepare(mediaSource);
    }

    /**
     * Downloads the preview image on an I/O thread. On the main thread it becomes PlayerView's
     * default artwork when ExoPlayer is current, and goes into the artwork ImageView otherwise. An
     * exception during the download goes to the empty onError, which leaves the earlier image in
     * place.
     */
    public void addArtwork(String preview) {

        previewUrl = preview;
        Observable.just(previewUrl)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Reads the field previewUrl rather than s; the two differ only if
                        // addArtwork is called again before this download runs.
                        streamImage = Helper.getBitmapFromURL(previewUrl);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {

                            playerView.setDefaultArtwork(new BitmapDrawable(getResources(), streamImage));

                        } else {
                            artwork.setImageBitmap(streamImage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the same flow as addArtwork, for the loading image. On the ExoPlayer path the image
     * starts its flip animation but the wrapper is then hidden, so it shows the next time
     * buffering makes the wrapper visible. On the VideoView path the bitmap is only set.
     */
    public void addProgress(String progress) {

        progressUrl = progress;
        Observable.just(progressUrl)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        progressImage = Helper.getBitmapFromURL(progressUrl);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
                            setLoading(progressImage);
                            loadingImageWrapper.setVisibility(View.GONE);
                        } else {
                            mProgressIv.setImageBitmap(progressImage);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Always plays through ExoPlayer, because it passes false for playTrough.
     */
    @Deprecated
    public void play(Uri uri, String previewUrl, String progressUrl, boolean followRedirects) {
        play(uri, previewUrl, progressUrl, followRedirects, false);
    }

    /**
     * Starts a new stream, and the order of steps matters. stop() pauses playback and clears the
     * overlay, the shared player is stopped with a reset, and the engine is chosen (VideoView when
     * playTrough is true). The fields are stored before the async chain reads them. A null uri is
     * ignored, and progressUrl must not be null because equals is called on it.
     */
    public void play(final Uri uri, final String previewUrl, final String progressUrl, final boolean followRedirects, boolean playTrough) {
        if (uri == null) return;
        stop();
        Log.d(TAG, "play: " + uri.toString());

        ExoPlayerSingleton.getInstance().getPlayer().stop(true);
        mPlayerReleased = false;
        isPreparing = true;
        if (playTrough) {
            setCurrentPlayer(mVideoView);
        } else {
            setCurrentPlayer(ExoPlayerSingleton.getInstance().getPlayer());
        }

        playerView.setUseController(false);
        playerView.setUseArtwork(true);

        this.uri = uri;
        url = uri.toString();
        this.previewUrl = previewUrl;
        this.progressUrl = progressUrl;
        this.followRedirects = followRedirects;

        String prev = previewUrl;

        // When both image URLs match, prev is blanked so that image is fetched only through the
        // progressUrl item.
        if (progressUrl.equals(previewUrl)) prev = "";

        // Emits the stream URL first, then the two image URLs, all on an I/O thread. observeOn
        // keeps that order on the main thread, so playback starts before the images are applied.
        // Both stages classify each item by comparing it with progressUrl and previewUrl.
        Observable.just(url, progressUrl, prev)
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String p) {
                        // After release() the download is skipped, but the item still flows on and
                        // onNext repeats the check.
                        if (mPlayerReleased) return;

                        if (p != null && p.equals(progressUrl)) {
                            progressImage = Helper.getBitmapFromURL(progressUrl);
                        } else if (p != null && p.equals(Player.this.previewUrl)) {
                            streamImage = Helper.getBitmapFromURL(Player.this.previewUrl);
                        } else {
                            // Only the stream URL reaches this branch. With followRedirects set,
                            // Helper.resolveURL replaces uri and url before the main thread sees
                            // the item. If it throws, the original address is kept.
                            try {
                                if (p != null && followRedirects) {
                                    Player.this.uri = Uri.parse(Helper.resolveURL(url));
                                    url = Player.this.uri.toString();
                                    Log.d(TAG, "accept: " + url);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (mPlayerReleased) return;

                        // Items that match an image URL only update views; any other item starts
                        // playback.
                        if (s != null && (s.equals(progressUrl) || s.equals(Player.this.previewUrl))) {
                            if (s.equals(progressUrl)) {

                                // On the ExoPlayer path the loading image animates and also serves
                                // as the default artwork until a preview image replaces it.
                                if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {

                                    setLoading(progressImage);

                                    playerView.setDefaultArtwork(new BitmapDrawable(getResources(), progressImage));

                                } else {
                                    mProgressIv.setImageBitmap(progressImage);
                                    artwork.setImageBitmap(progressImage);
                                }
                            } else if (s.equals(Player.this.previewUrl)) {
                                if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
                                    playerView.setDefaultArtwork(new BitmapDrawable(getResources(), streamImage));
                                } else {
                                    artwork.setImageBitmap(streamImage);
                                }
                            }
                        } else {
                            // Reads the extension from the field url, which may have been resolved
                            // above, not from s. Example: for .../index.m3u8?x=1
                            // getFileExtensionFromUrl returns m3u8, so HLS is chosen, and
                            // .../a.mpd selects DASH. Any other URL, including one with no
                            // extension, is prepared as progressive media.
                            if (!TextUtils.isEmpty(url)) {

                                if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {

                                    if (MimeTypeMap.getFileExtensionFromUrl(url).equals("mpd")) {

                                        playDash();
                                    } else if (MimeTypeMap.getFileExtensionFromUrl(url).equals("m3u8")) {

                                        playHLS();

                                    } else {
                                        playMP4();
                                    }
                                } else {

                                    // The VideoView path does not look at the extension.
                                    playOnVideoView();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a DASH source whose manifest and chunks both load through the same data source
     * factory, then prepares the shared player.
     */
    private void playDash() {
        mStreamType = StreamType.DASH;

        Log.d(TAG, "playDash");
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), WEB_CHROME_UA, bandwidthMeter);

        DashMediaSource mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                dataSourceFactory).createMediaSource(uri);

        ExoPlayerSingleton.getInstance().getPlayer().prepare(mediaSource);
    }

    /**
     * Posting to the VideoView's queue runs setVideoURI and start on the UI thread after the
     * current message.
     */
    private void playOnVideoView() {
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVideoURI(uri);
                mVideoView.start();
            }
        });
    }

    /**
     * Switches engine by identity. The old engine is stopped and hidden first: ExoPlayer with a
     * reset, or the VideoView with stopPlayback along with its artwork. Then the new engine is
     * shown, together with its artwork for the VideoView. Passing the current engine again changes
     * nothing.
     */
    private void setCurrentPlayer(Object player) {

        if (currentPlayer == player) {
            return;
        }
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            playerView.setVisibility(GONE);
            ExoPlayerSingleton.getInstance().getPlayer().stop(true);
        } else if (currentPlayer == mVideoView) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(GONE);
            artwork.setVisibility(GONE);
        }

        currentPlayer = player;

        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            playerView.setVisibility(VISIBLE);
        } else if (currentPlayer == mVideoView) {
            mVideoView.setVisibility(VISIBLE);
            artwork.setVisibility(VISIBLE);
        }
    }

    /**
     * mStreamType is already HLS before the null check, so a null playerView returns without
     * preparing anything, but still leaves HLS recorded.
     */
    private void playHLS() {
        mStreamType = StreamType.HLS;

        Log.d(TAG, "playHLS");

        try {

            if (playerView == null) return;

            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(
                    getContext(), WEB_CHROME_UA, bandwidthMeter);

            MediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            ExoPlayerSingleton.getInstance().getPlayer().prepare(hlsMediaSource);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on READY while isPreparing is set. It reapplies the stored controller state and reports
     * readiness. After 2000 ms it reads the mapped tracks: when renderer 0 has no track groups the
     * artwork stays shown, and otherwise it is hidden. The size button is then bound to a dialog
     * for that info, and the loading image is hidden. isPreparing is cleared only in that delayed
     * task, so a READY arriving within those two seconds repeats the first part.
     */
    private void onPlayerPrepared() {
        if (!isPreparing) return;

        playerView.setUseController(controllerState);

        if (mCallback != null) {
            mCallback.onPlayerPrepared();
        }
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTrackGroups(0).length == 0) {
                        playerView.setUseArtwork(true);
                    } else {
                        playerView.setUseArtwork(false);
                    }

                    // The listener captures this mappedTrackInfo, so the dialog lists the tracks
                    // as of this READY until a later one rebinds it.
                    player_size.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackSelectionHelper.showSelectionDialog((Activity) getContext(), "", mappedTrackInfo, 0, true);
                        }
                    });
                }

                if (loadingImageWrapper.getVisibility() != View.GONE) {
                    loadingImageWrapper.setVisibility(View.GONE);
                }

                isPreparing = false;
            }
        }, 2000);
    }

    /**
     * Unhooks this view from the shared players when it leaves the window. It drops the callback
     * and removes the TritonMediaPlayerSingleton listener, the ExoPlayer event listener and the
     * progress listener. Playback on the shared players is not stopped here.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            if (hlsThread != null) {
                try {
                    hlsThread.interrupt();
                    hlsThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onDetachedFromWindow: ", e);
        }

        mCallback = null;


        if (mTritonListener != null) {
            TritonMediaPlayerSingleton.getInstance().removeListener(mTritonListener);
            mTritonListener = null;
        }

        ExoPlayerSingleton.getInstance().getPlayer().removeListener(mExoListener);
        removePlayerListener();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Pauses ExoPlayer without a reset, so its prepared source stays loaded, unlike in play() and
     * release(). It also removes the overlay and pauses the station.
     */
    public void stop() {
        ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(false);
        clearOverlay();
        pauseTritonStation();
    }

    /**
     * On the ExoPlayer path it returns the flag kept by the visibility listener. On the VideoView
     * path it asks the native controller, and with no controller it reports false.
     */
    public boolean isControllerVisible() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            Log.d(TAG, "isControllerVisible: " + isControllerVisible);
            return isControllerVisible;
        } else if (mMediaController != null) {
            return mMediaController.isShowing();
        }
        return false;
    }

    /**
     * A null image clears the view and starts no animation. Otherwise mProgressIv gets the image
     * and a flip animation that repeats without end, one cycle per 1000 ms.
     */
    private void setLoading(Bitmap image) {
        if (image == null) {
            mProgressIv.setImageDrawable(null);
            return;
        }
        mProgressIv.setImageBitmap(image);

        final Animator flip = AnimatorInflater.loadAnimator(getContext(), R.animator.flipping_image);
        flip.setTarget(mProgressIv);
        ((ObjectAnimator) flip).setRepeatCount(ObjectAnimator.INFINITE);
        flip.setDuration(1000);
        flip.start();

    }

    /**
     * Clearing first means no side view stays visible, whether splitting is being turned on or
     * off.
     */
    public void setIsViewSplittable(boolean isSplittable) {
        cancelSplit();
        isViewSplittable = isSplittable;
    }

    /**
     * A station that is not paused takes precedence over the ExoPlayer or VideoView URL. With no
     * station playing and no url set, it returns null.
     */
    public String getCurrentUrl() {
        if (isTritonPlaying()) {
            return TritonMediaPlayerSingleton.getInstance().getUrl();
        } else if (url != null) {
            return url;
        }
        return null;
    }

    /**
     * Ignored while a start is still being prepared or when uri is null. Otherwise it replays with
     * the stored images through the ExoPlayer overload.
     */
    public void restartStream(Uri uri) {
        if (!isPreparing && uri != null) {
            play(uri, previewUrl, progressUrl, followRedirects);
        }
    }

    public void setListener(PlayerListener listener) {
        mCallback = listener;
    }

    /**
     * While an overlay is set, the answer comes from the station and not from either video engine.
     */
    @Override
    public boolean getPlayWhenReady() {
        if (hasOverlay()) {
            return isTritonPlaying();
        }
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            return ExoPlayerSingleton.getInstance().getPlayer().getPlayWhenReady();
        }
        return mVideoView.isPlaying();
    }

    @Override
    public void setPlayWhenReady(boolean b) {
        Log.d(TAG, "setPlayWhenReady: " + b);
        if (hasOverlay()) {
            if (b) {
                playTritonStation();
            } else {
                pauseTritonStation();
            }
        } else if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(b);
        } else if (b) {
            mVideoView.start();
        } else {
            mVideoView.pause();
        }
    }

    /**
     * Marks the player as released so a pending play() chain stops. Then it stops both engines,
     * resetting ExoPlayer.
     */
    @Override
    public void release() {
        mPlayerReleased = true;
        mVideoView.stopPlayback();
        ExoPlayerSingleton.getInstance().getPlayer().stop(true);
    }

    /**
     * For the VideoView, a negative duration is treated as a dynamic window, such as a live
     * stream.
     */
    @Override
    public boolean isCurrentWindowDynamic() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            return ExoPlayerSingleton.getInstance().getPlayer().isCurrentWindowDynamic();
        } else {
            return mVideoView.getDuration() < 0;
        }
    }

    /**
     * On the VideoView path this seeks to the duration, the end of the media.
     */
    @Override
    public void seekToDefaultPosition() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            ExoPlayerSingleton.getInstance().getPlayer().seekToDefaultPosition();
        } else {
            mVideoView.seekTo(mVideoView.getDuration());
        }
    }

    /**
     * The VideoView path casts the position to int milliseconds.
     */
    @Override
    public void seekTo(long l) {
        if (canSeek) {
            canSeek = false;
            if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
                ExoPlayerSingleton.getInstance().getPlayer().seekTo(l);
            } else {
                mVideoView.seekTo((int) l);
            }
        }
        canSeek = true;
    }

    @Override
    public long getCurrentPosition() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            return ExoPlayerSingleton.getInstance().getPlayer().getCurrentPosition();
        } else {
            return mVideoView.getCurrentPosition();
        }
    }

    /**
     * While an overlay is set, or when the VideoView is current, the state is STATE_PLAYING during
     * playback and ExoPlayer's STATE_BUFFERING otherwise, including when paused.
     */
    @Override
    public int getPlaybackState() {
        if (hasOverlay()) {
            return isTritonPlaying() ? Player.STATE_PLAYING : com.google.android.exoplayer2.Player.STATE_BUFFERING;
        }
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            return ExoPlayerSingleton.getInstance().getPlayer().getPlaybackState();
        } else {
            return mVideoView.isPlaying() ? Player.STATE_PLAYING : com.google.android.exoplayer2.Player.STATE_BUFFERING;
        }
    }

    /**
     * On the VideoView path the volume is set through the MediaPlayer stored at prepare time, with
     * the same level for left and right. Before prepare the call is skipped.
     */
    @Override
    public void setVolume(float v) {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            ExoPlayerSingleton.getInstance().getPlayer().setVolume(v);
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(v, v);
            }
        }
    }

    @Override
    public long getDuration() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            return ExoPlayerSingleton.getInstance().getPlayer().getDuration();
        }
        return mMediaPlayer.getDuration();
    }

    /**
     * The native controller path requires setNativePlayerController to have run.
     */
    @Override
    public void hideController() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            playerView.hideController();
        } else {
            mMediaController.hide();
        }
    }

    @Override
    public void showController() {
        if (currentPlayer == ExoPlayerSingleton.getInstance().getPlayer()) {
            playerView.showController();
        } else {
            mMediaController.show();
        }
    }

    /**
     * The same touch listener goes on both engines' views, so it works whichever one is shown.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void addOnTouchListener(View.OnTouchListener touchListener) {
        mVideoView.setOnTouchListener(touchListener);
        playerView.setOnTouchListener(touchListener);
    }

    /**
     * Detaches the shared player from PlayerView, removes every child of playerWrapper and of this
     * layout, and drops the callback.
     */
    @Override
    public void removePlayer() {
        playerView.setPlayer(null);
        playerWrapper.removeAllViews();
        mCallback = null;
        removeAllViews();
    }

    public PlayerInstance getPlayer() {
        return this;
    }

    public PlayerViewInstance getPlayerView() {
        return this;
    }

    /**
     * Destroys each LollipopFixedWebView among the overlay frame's direct children before removing
     * all of them. Clearing mOverlayView sends routing back to the video engines.
     */
    public void clearOverlay() {

        for (int i = 0; i < playerView.getOverlayFrameLayout().getChildCount(); i++) {
            if (playerView.getOverlayFrameLayout().getChildAt(i) instanceof LollipopFixedWebView) {
                ((LollipopFixedWebView) playerView.getOverlayFrameLayout().getChildAt(i)).destroy();
            }
        }


        playerView.getOverlayFrameLayout().removeAllViews();
        mOverlayView = null;

    }

    public boolean hasOverlay() {
        return mOverlayView != null;
    }

    public View getOverlayView() {
        return mOverlayView;
    }

    /**
     * Moves view into PlayerView's overlay frame as a centred square, sized from the display.
     * Portrait 1080x1920: width is not larger and 1080 > 960, so the side is 960 - 20 = 940.
     * Landscape 1920x1080: 1080 > 960, so the side is again 940. Landscape 2400x1080: 1080 is not
     * above 1200, so the side is 1080 - 135 = 945. The Context must be an Activity.
     */
    public void setOverlayView(View view, String resellerId) {

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        final FrameLayout container = playerView.getOverlayFrameLayout();


        if (container != null) {
            container.removeAllViews();

            // A width under one pixel means the frame has not been laid out yet, so the add waits
            // for the next global layout. hasOverlay stays false until that callback runs.
            if (container.getMeasuredWidth() < 1) {
                container.getViewTreeObserver().
                        addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                container.getViewTreeObserver().removeOnGlobalLayoutListener(this); // To prevent multiple calls
                                container.addView(view);
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int sizeY = displayMetrics.heightPixels;
                                int sizeX = displayMetrics.widthPixels;

                                int smallerValue = sizeX / 2;

                                if (sizeX > sizeY) {
                                    if (sizeY > smallerValue) {
                                        smallerValue = sizeX / 2 - 20;
                                    } else {
                                        smallerValue = sizeY - sizeY / 8;
                                    }
                                } else {
                                    if (sizeX > sizeY / 2) {
                                        smallerValue = sizeY / 2 - 20;
                                    } else {
                                        smallerValue = sizeX - sizeX / 8;
                                    }
                                }

                                // After addView the params are FrameLayout.LayoutParams, because
                                // FrameLayout creates or converts them, so the cast used for
                                // gravity holds.
                                view.getLayoutParams().width = smallerValue;
                                view.getLayoutParams().height = smallerValue;
                                ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
                                mOverlayView = view;
                            }
                        });
            } else {
                // The immediate path, with the same sizing as the deferred one.
                container.addView(view);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int sizeY = displayMetrics.heightPixels;
                int sizeX = displayMetrics.widthPixels;

                int smallerValue = sizeX / 2;

                if (sizeX > sizeY) {
                    if (sizeY > smallerValue) {
                        smallerValue = sizeX / 2 - 20;
                    } else {
                        smallerValue = sizeY - sizeY / 8;
                    }
                } else {
                    if (sizeX > sizeY / 2) {
                        smallerValue = sizeY / 2 - 20;
                    } else {
                        smallerValue = sizeX - sizeX / 8;
                    }
                }

                view.getLayoutParams().width = smallerValue;
                view.getLayoutParams().height = smallerValue;
                ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER;
                mOverlayView = view;
            }

            // Three specific reseller ids get their own background drawable, and any other id gets
            // plain black. resellerId must not be null, because switching on a String reads it.
            switch (resellerId) {
                case "5cddcb1f2cdc8e83fcb14588":
                    container.setBackground(getResources().getDrawable(R.drawable.jbfm_bg));
                    break;
                case "5ce0193a2cdc8e83fcb14860":
                    container.setBackground(getResources().getDrawable(R.drawable.riofm_bg));
                    break;
                case "5ce0165f2cdcafecf8208779":
                    container.setBackground(getResources().getDrawable(R.drawable.cidade_bg_new));
                    break;
                default:
                    container.setBackgroundColor(Color.BLACK);

            }
        }
    }

    /**
     * Rebuilds the layout with the second child first and the first child second. The layout needs
     * at least two children, and any children past the second are not added back.
     */
    public void reorderLikeDislikeButtons(LinearLayout like_dislike_layout) {
        //put the dislike button into above the like button
        int childCount = like_dislike_layout.getChildCount();
        View[] views = new View[childCount];

        // add the child views into an array
        for (int i = 0; i < childCount; i++) {
            views[i] = like_dislike_layout.getChildAt(i);
        }

        like_dislike_layout.removeAllViews(); // Clear out the existing views

        // add them back in the reverse order
        like_dislike_layout.addView(views[1]);
        like_dislike_layout.addView(views[0]);
    }

    /**
     * Starts the station through the singleton with the application Context, then builds the
     * overlay view for it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void playTritonStation(final String name, String url, final String title, final String cover, final TritonInfoCallback callbacks, boolean notCallback,
                                  String likeIcon, String likeSelectedIcon, String dislikeIcon, String dislikeSelectedIcon,
                                  boolean allowChangeVote, String resellerId, String callbackApiKey) {

        TritonMediaPlayerSingleton.getInstance().playStation(getContext().getApplicationContext(), url, title, name, resellerId, callbackApiKey);

        setTritonStationView(cover, title, callbacks, notCallback, likeIcon, likeSelectedIcon, dislikeIcon, dislikeSelectedIcon, allowChangeVote, resellerId);
    }

    /**
     * Builds the station overlay. It inflates the layout, installs it with setOverlayView, sets up
     * the web view, loads the cover with caches bypassed and wires the like and dislike buttons.
     * Then it replaces any previous singleton listener with a new one that updates the title,
     * cover and vote buttons from cue points, state codes and track info.
     */
    public void setTritonStationView(final String cover, final String title, final TritonInfoCallback callbacks, boolean notCallback,
                                     String likeIcon, String likeSelectedIcon, String dislikeIcon, String dislikeSelectedIcon,
                                     boolean allowChangeVote, String resellerId) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.triton_view, null, false);

        setOverlayView(view, resellerId);

        final TextView titleTv = view.findViewById(R.id.title);
        titleTv.setGravity(Gravity.CENTER);
        final LollipopFixedWebView webView = view.findViewById(R.id.webview);

        final ImageView img = view.findViewById(R.id.img);
        ImageView img_fav = view.findViewById(R.id.triton_like);
        ImageView img_dis = view.findViewById(R.id.triton_dislike);
        LinearLayout like_dislike_layout = view.findViewById(R.id.like_dislike_layout);

        // For this reseller id the two vote buttons are swapped. The same id also changes how the
        // cue-point listener below handles ads.
        if (resellerId.equals("5cfed0722cdc701f0aa718a4")) {
            reorderLikeDislikeButtons(like_dislike_layout);
        }

        // Third-party cookie control exists only from Lollipop, while general cookie acceptance is
        // set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);

        // setSafeBrowsingEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Returning true after loadUrl keeps link navigation inside this web view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        img.setVisibility(VISIBLE);
        // The cover URL is invalidated and loaded without memory or disk caching, so a changed
        // image at the same URL is fetched again.
        Picasso.get().invalidate(cover);
        Picasso.get().load(cover).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(img);

        if (img_fav != null) {
            // Unless notCallback is set, a like records status 1 in the static field. The callback
            // is called when present. Without allowChangeVote both buttons are disabled, so the
            // vote stands until onInfoReceived re-enables them. A failed load of the selected icon
            // is ignored.
            img_fav.setOnClickListener(v -> {
                        if (!notCallback) {
                            lastTritonStatus = 1;
                        }
                        if (callbacks != null) {
                            callbacks.like();
                        }
                        if (!notCallback) {
                            if (!allowChangeVote) {
                                img_fav.setEnabled(false);
                                if (img_dis != null) {
                                    img_dis.setEnabled(false);
                                }
                            }

                            try {
                                Picasso.get().load(likeSelectedIcon).into(img_fav);
                            } catch (Exception e) {
                            }

                        }
                    }

            );
        }
        if (img_dis != null) {
            // Mirrors the like handler, with status 2 and the selected dislike icon.
            img_dis.setOnClickListener(v -> {
                        if (!notCallback) {
                            lastTritonStatus = 2;
                        }
                        if (callbacks != null) {
                            callbacks.dislike();
                        }
                        if (!notCallback) {
                            if (!allowChangeVote) {
                                if (img_fav != null) {
                                    img_fav.setEnabled(false);
                                }
                                img_dis.setEnabled(false);
                            }
                            try {
                                Picasso.get().load(dislikeSelectedIcon).into(img_dis);
                            } catch (Exception e) {
                            }
                        }
                    }

            );
        }
        // A listener from an earlier overlay is unregistered, and the title and cover are set
        // directly on the new view.
        if (mTritonListener != null) {
            TritonMediaPlayerSingleton.getInstance().removeListener(mTritonListener);
            titleTv.setText(title);
            Picasso.get().load(cover).into(img);

        }

        mTritonListener = new TritonMediaPlayerSingleton.Listener() {
            @Override
            public void onCuePointReceived(final Bundle cuePoint) {
                try {
                    if (cuePoint != null) {
                        Log.d("OnCuePoint", "bundle: " + cuePoint.toString());

                        // Every cue point disables voting first; the buttons are enabled again
                        // only through onInfoReceived.
                        if (img_fav != null) {
                            img_fav.setEnabled(false);
                        }
                        if (img_dis != null) {
                            img_dis.setEnabled(false);
                        }
                        int likeDislikeVisibility = INVISIBLE;
                        // The vote row is shown only when a callback exists and both artist and
                        // title are present and non-empty. Otherwise it is INVISIBLE, which keeps
                        // its space in the layout.
                        if (callbacks != null && cuePoint.containsKey("track_artist_name") && cuePoint.containsKey("cue_title")) {
                            callbacks.getTritonInfo();
                            if (!cuePoint.getString("track_artist_name").isEmpty() && !cuePoint.getString("cue_title").isEmpty()) {
                                likeDislikeVisibility = VISIBLE;
                            }
                        }
                        if (like_dislike_layout != null) {
                            like_dislike_layout.setVisibility(likeDislikeVisibility);
                        }

                        // The branches are tried in order: a track cover first, then an ad cue, a
                        // sweeper cue, a VAST ad URL and finally formatted text. For the reseller
                        // id checked here both ad branches are skipped, so such cues fall through
                        // to the last branch.
                        if (cuePoint.containsKey("track_cover_url")) {
                            img.setVisibility(VISIBLE);
                            Picasso.get().load(cuePoint.getString("track_cover_url")).into(img);
                            titleTv.setText(TritonMediaPlayerSingleton.getInstance().getFormatedText(cuePoint));
                            webView.setVisibility(GONE);
                        } else if (cuePoint.containsKey("cue_type") && cuePoint.get("cue_type").equals("ad") && !resellerId.equals("5cfed0722cdc701f0aa718a4")) {
                            Picasso.get().load(cover).into(img);
                            img.setVisibility(VISIBLE);
                            titleTv.setText(getResources().getString(R.string.advertisement));

                        } else if (cuePoint.containsKey("cue_type") && cuePoint.get("cue_type").equals("sweeper")) {
                            Picasso.get().load(cover).into(img);
                            img.setVisibility(VISIBLE);
                            titleTv.setText(title);

                        } else if (cuePoint.containsKey("ad_vast_url") && !resellerId.equals("5cfed0722cdc701f0aa718a4")) {
                            Log.d(TAG, "onCuePointReceived: AD");
                            Log.d("OnCuePoint", "is ad");
                            Picasso.get().load(cover).into(img);
                            img.setVisibility(VISIBLE);
                            titleTv.setText(getResources().getString(R.string.advertisement));
                        } else {
                            img.setVisibility(VISIBLE);
                            Picasso.get().load(cover).into(img);
                            webView.setVisibility(GONE);

                            // The formatted text is shown unless it is the literal
                            // "Advertisement", which for that reseller id is replaced by the
                            // station title.
                            String text = TritonMediaPlayerSingleton.getInstance().getFormatedText(cuePoint);
                            if (!text.equals("Advertisement")) {
                                titleTv.setText(text);
                            } else if (!resellerId.equals("5cfed0722cdc701f0aa718a4")) {
                                titleTv.setText(text);
                            } else {
                                titleTv.setText(title);
                            }
                        }
                    } else {

                        // A null cue point restores the station cover and title.
                        img.setVisibility(VISIBLE);
                        Picasso.get().load(cover).into(img);
                        titleTv.setText(title);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onCuePointReceived: ", e);
                }
            }

            @Override
            public void onStateChanged(int state) {
                // Handles three state codes. One sets the stopped text and one the buffering text,
                // each only when the title is empty. The third reports an error to the
                // PlayerListener with a null argument. Any other code is ignored.
                switch (state) {
                    case 205:
                        if (titleTv.getText().length() == 0) {
                            titleTv.setText(getContext().getString(R.string.stopped));
                        }
                        break;
                    case 201:
                        if (titleTv.getText().length() == 0) {
                            titleTv.setText(getContext().getString(R.string.buffering));
                        }
                        break;
                    case 202:
                        if (mCallback != null) {
                            mCallback.onPlayerError(null);
                        }
                        break;
                }
            }

            @Override
            public void onInfoReceived(final Object info) {
                // Runs on the UI thread through the Activity, because it touches views. Info that
                // is not TritonInfo is ignored.
                if (info instanceof TritonInfo) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TritonInfo tritonInfo = (TritonInfo) info;
                            Log.d(TAG, "onInfoReceived: " + tritonInfo.toString());
                            if (!TextUtils.isEmpty(tritonInfo.getImage())) {
                                Picasso.get().load(tritonInfo.getImage()).memoryPolicy(MemoryPolicy.NO_CACHE).into(img);
                            }

                            // The vote buttons are updated only when the last cue point is a track
                            // and both buttons exist.
                            if (TritonMediaPlayerSingleton.getInstance().getLastCuePoint() != null && TritonMediaPlayerSingleton.getInstance().getLastCuePoint().containsKey("cue_type")
                                    && TritonMediaPlayerSingleton.getInstance().getLastCuePoint().getString("cue_type").equals("track") && img_fav != null && img_dis != null) {
                                if (allowChangeVote) {
                                    img_fav.setEnabled(true);
                                    img_dis.setEnabled(true);
                                }
                                // Trace: liking a track sets the status to 1. When info arrives
                                // again with the same external id, the selected like icon and the
                                // plain dislike icon are loaded. Info with a new id resets the
                                // status to 0, re-enables both buttons and shows the plain icons.
                                if (tritonInfo.getExternalId().equals(lastTritonId) && lastTritonStatus != 0) {
                                    if (lastTritonStatus == 1) {
                                        try {
                                            Picasso.get().load(likeSelectedIcon).into(img_fav);
                                            Picasso.get().load(dislikeIcon).into(img_dis);
                                        } catch (Exception e) {
                                        }

                                    } else if (lastTritonStatus == 2) {
                                        try {
                                            Picasso.get().load(likeIcon).into(img_fav);
                                            Picasso.get().load(dislikeSelectedIcon).into(img_dis);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    lastTritonStatus = 0;
                                    img_fav.setEnabled(true);
                                    img_dis.setEnabled(true);
                                    try {
                                        Picasso.get().load(likeIcon).into(img_fav);
                                        Picasso.get().load(dislikeIcon).into(img_dis);
                                    } catch (Exception e) {
                                    }

                                }
                            }

                            // Stored after the comparison, so the next call compares against this
                            // track's id.
                            lastTritonId = tritonInfo.getExternalId();
                        }
                    });
                }
            }
        };

        TritonMediaPlayerSingleton.getInstance().setListener(mTritonListener);
    }

    /**
     * Pauses only when not already paused, and playTritonStation below resumes only when paused.
     */
    public void pauseTritonStation() {
        if (!TritonMediaPlayerSingleton.getInstance().isPaused()) {
            TritonMediaPlayerSingleton.getInstance().pause();
        }
    }

    public void playTritonStation() {
        if (TritonMediaPlayerSingleton.getInstance().isPaused()) {
            TritonMediaPlayerSingleton.getInstance().play();
        }
    }

    public boolean isTritonPlaying() {
        return !TritonMediaPlayerSingleton.getInstance().isPaused();
    }

    private void releaseTriton() {
        TritonMediaPlayerSingleton.getInstance().release();
    }

    private void setTritonVolume(float volume) {
        TritonMediaPlayerSingleton.getInstance().setVolume(volume);
    }

    /**
     * Detaches the shared player from PlayerView and attaches it again 500 ms later.
     */
    public void resetPlayer() {
        playerView.setPlayer(null);

        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.setPlayer(ExoPlayerSingleton.getInstance().getPlayer());
            }
        }, 500);
    }

    /**
     * True when renderer index 2 of the current mapped tracks has at least one track group; this
     * is the index the subtitle dialog uses. Any exception reads as false.
     */
    public boolean hasSubtitles() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null && mappedTrackInfo.getTrackGroups(2) != null) {

                if (mappedTrackInfo.getTrackGroups(2).length > 0) {
                    return true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Needs more than one group at renderer index 1, the index the audio dialog uses, so a single
     * audio track gives false.
     */
    public boolean hasAudio() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null && mappedTrackInfo.getTrackGroups(1) != null) {

                if (mappedTrackInfo.getTrackGroups(1).length > 1) {
                    return true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void showSubtitlesSelectionDialog() {
        try {
            final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            if (mappedTrackInfo != null) {
                trackSelectionHelper.showSelectionDialog((Activity) getContext(), "", mappedTrackInfo, 2, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLanguageAudioSelectioDialog() {
        trackSelectionHelper.hideSelectionDialog();
    }

    public void showAudioSelectionDialog() {
        try {
            final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            if (mappedTrackInfo != null) {
                trackSelectionHelper.showSelectionDialog((Activity) getContext(), "", mappedTrackInfo, 1, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes externally supplied info along the same path as the listener, then stores its image
     * as the singleton's cover URL when present. A null info still reaches onInfoReceived, which
     * ignores anything that is not TritonInfo.
     */
    public void setTritonInfo(TritonInfo tritonInfo) {
        if (mTritonListener != null) {
            mTritonListener.onInfoReceived(tritonInfo);
        }
        if (tritonInfo != null && tritonInfo.getImage() != null) {
            TritonMediaPlayerSingleton.getInstance().setCoverUrl(tritonInfo.getImage());
        }
    }

    /**
     * Receives progress from ExoPlayerSingleton while subscribed between READY and ENDED. The
     * second argument is used as the buffered position.
     */
    @Override
    public void progressChanged(long progressMillis, long durationTotalMillis) {
        if (mTimebar != null) {
            mTimebar.setPosition(progressMillis);
            mTimebar.setBufferedPosition(durationTotalMillis);
        }
    }
}
