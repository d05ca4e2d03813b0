/*
 * Keeps the app's floating player alive as an Android service with an ongoing media notification,
 * and routes that notification's buttons back to the player. Action intents arrive in
 * onStartCommand and drive the ExoPlayer singleton, or the Triton singleton when mType is
 * "fromTriton". prepare must run before any notification is built, because it creates the button
 * PendingIntents and registers the player listeners that keep the notification current.
 * createNotification(Intent) parses the item to show, builds both RemoteViews layouts and starts a
 * two-second loop. In that loop updateNotification patches those same views and reposts.
 * closePlayer and closeWindow undo this state.
 */
package com.garrilin.streannott.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.zalvomex.exo2player.TritonInfo;
import com.zalvomex.exo2player.TritonInfoCallback;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.services.ChromecastService;
import com.garrilin.streannott.thumbview.MiniController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Callers in the same process can also bind through LocalBinder and call start, closePlayer and
 * closeWindow on this instance directly, in addition to sending action intents.
 */
public class FloatingPlayerService extends Service {
    private static final String TAG = FloatingPlayerService.class.getSimpleName();
    /**
     * Action strings matched by the switch in onStartCommand; PLAY_ACTION, PAUSE_ACTION, STOP,
     * MAIN_ACTION and the two seek actions are also the actions baked into the PendingIntents from
     * prepare.
     */
    public static final String START = "start";
    public static final String STOP = "close";

    public static final String MAIN_ACTION = "mainAction";
    public static final String PLAY_ACTION = "playAction";
    public static final String PAUSE_ACTION = "pauseAction";
    public static final String CLOSE_PAUSE_ACTION = "closePauseAction";
    public static final String REMOVE_VIEW = "removeView";
    public static final String RESUME_AFTER_LANGUAGE_CHANGED_ACTION = "resumeAfterLanguageChangedAction";
    public static final String PAUSE_VIDEO = "pauseVideo";
    public static final String RESUME_FROM_PAUSE = "resumeFromPause";
    /**
     * Kept private because only the notification buttons built in prepare send these two actions.
     */
    private static final String REWIND_ACTION = "rewindAction";
    private static final String FAST_FORWARD_ACTION = "fastForwardAction";

    /**
     * Last play state derived by updateNotification and read by setPlayState to choose between the
     * play, pause and progress views. Its default of 0 equals BUFFERING, so a notification built
     * before any state arrives shows the progress view.
     */
    private int mState;
    private static final int BUFFERING = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    /**
     * The same id is used for startForeground and for every notify call, so each update replaces
     * the one notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 34654757;

    /**
     * The RemoteViews that mNotification was last built with. updateNotification edits these same
     * objects and then reposts mNotification, which is how progress, icon and play state change
     * without a full rebuild.
     */
    private RemoteViews mExpandedNotificationView;
    /**
     * Doubles as the "prepared" flag: null before the first start command and after closePlayer,
     * which makes onStartCommand run prepare again.
     */
    private PendingIntent mPendingIntent;
    public static long startInitialTime;

    private RemoteViews mNotificationView;
    private Notification mNotification;
    /**
     * Current artwork, already resized to 150. It is written on the io thread by getIconFromUrl
     * and read on the main thread when layouts are built or patched.
     */
    private Bitmap mIcon;

    private PendingIntent pRewindIntent;
    private PendingIntent ppauseIntent;
    private PendingIntent pplayIntent;
    private PendingIntent pffIntent;
    private PendingIntent pStopIntent;
    /**
     * Parsed item of the current source, handed back to MiniController.setMEDIA whenever play
     * resumes.
     */
    private Object mMedia;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Source tag taken from the "type" extra. "fromTriton" sends controls to the Triton singleton
     * and any other value sends them to ExoPlayer. While it is null, play, rewind and fast forward
     * do nothing.
     */
    private String mType;
    /**
     * Runs the two-second refresh loop; created with no looper argument, so it posts to the thread
     * that constructs the service, the main thread.
     */
    private Handler mPositionHandler = new Handler();

    private Handler mHandler = new Handler();
    /**
     * Last start intent, kept so Triton cue points and fetched track info can rebuild the
     * notification through createNotification(mIntent) without a new start command.
     */
    private Intent mIntent;
    private TritonMediaPlayerSingleton.Listener mTritonListener;
    private Player.EventListener mPlayerListener;
    /**
     * True from a START command or start() until closeWindow or onDestroy. While false, both
     * updateNotification and createNotification(Intent) return without doing anything.
     */
    private boolean mForeground = false;

    /**
     * Set only when PAUSE_VIDEO actually paused a playing ExoPlayer stream, so RESUME_FROM_PAUSE
     * resumes only what this service paused itself.
     */
    private boolean mWentInBgPaused = false;

    /**
     * Handles one action per start intent. REWIND, PLAY, PAUSE, FAST_FORWARD, MAIN and
     * RESUME_AFTER_LANGUAGE_CHANGED are dropped while there is no connection. START, STOP,
     * REMOVE_VIEW, CLOSE_PAUSE, PAUSE_VIDEO and RESUME_FROM_PAUSE run regardless.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        final boolean isConnected = AppController.getInstance().hasConnection();

        Log.d("Connection", "on start command " + isConnected);
        // Runs on the first command and again after closePlayer cleared mPendingIntent, which also
        // re-registers the listeners that closePlayer removed.
        if (mPendingIntent == null) {
            prepare();
        }

        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // mForeground must be set before createNotification, because that method returns
                // early while it is false.
                case START:
                    mForeground = true;
                    createNotification(intent);
                    break;
                case STOP:
                    closePlayer();
                    break;
                case REMOVE_VIEW:
                    closeWindow();
                    break;
                case REWIND_ACTION:
                    if (isConnected) {
                        rewind();
                    }
                    break;
                case PLAY_ACTION:
                    if (isConnected) {
                        play();
                    }
                    break;
                case PAUSE_ACTION:
                    if (isConnected) {
                        pause();
                    }
                    break;
                case FAST_FORWARD_ACTION:
                    if (isConnected) {
                        fastForward();
                    }
                    break;
                case MAIN_ACTION:
                    if (isConnected) {
                        clickOnFloatingPlayer();
                    }
                    break;
                // Radio and Triton sources are only paused, so their notification stays. Every
                // other source, including a null mType, is torn down through closePlayer.
                case CLOSE_PAUSE_ACTION:
                    if (mType != null && (mType.equals("fromTriton") || mType.equals("fromRadio"))) {
                        pause();
                    } else {
                        closePlayer();
                    }
                    break;
                // Resumes playback and also tells MiniController to refresh its player after the
                // language change.
                case RESUME_AFTER_LANGUAGE_CHANGED_ACTION:
                    if (isConnected) {
                        play();
                        MiniController.updateMEDIA(MiniController.UpdateType.UPDATE_PLAYER);
                    }
                    break;
                // startForegroundForCommand runs first for both background commands, before any
                // early break. Radio and Triton sources are left playing when the video pauses.
                case PAUSE_VIDEO:
                    startForegroundForCommand();
                    if (mType != null && (mType.equals("fromTriton") || mType.equals("fromRadio"))) {
                        break;
                    }

                    // Pauses only when ExoPlayer is really playing, and records that, so a stream
                    // the user had already paused is not resumed later.
                    if (ExoPlayerSingleton.getInstance().isPlaying()) {
                        mWentInBgPaused = true;
                        pause();
                    }
                    break;
                case RESUME_FROM_PAUSE:
                    startForegroundForCommand();
                    if (mWentInBgPaused) {
                        mWentInBgPaused = false;
                        play();
                    }
                    break;
            }
        }
        // Asks the system to recreate the service after it is killed, without a promise that
        // onStartCommand runs again. A null intent skips the switch entirely.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * PAUSE_VIDEO and RESUME_FROM_PAUSE come through startForegroundService, which requires a
     * startForeground call. The service stays in the foreground only while its media
     * notification is up.
     */
    private void startForegroundForCommand() {
        // With the media notification live, promoting again with that same notification keeps the
        // service in the foreground without changing what the user sees.
        if (mForeground && mNotification != null) {
            startForeground(NOTIFICATION_ID, mNotification);
            return;
        }
        // On Android O and later a notification can only be posted to an existing channel, so the
        // channel is created before the placeholder notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    "YOUR_RESELLER_ID" + "Floating Player", "Floating Player " + getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "YOUR_RESELLER_ID" + "Floating Player")
                .setSmallIcon(R.mipmap.ic_launcher).build());
        // Removing the placeholder straight away means the start requirement is met but no empty
        // notification stays visible.
        stopForeground(true);
    }

    /**
     * Builds the PendingIntents that every layout wires to its buttons, so it must run before
     * createNotification. All of them use request code 0 and flags 0, and they stay distinct only
     * because each Intent carries a different action. It then registers the ExoPlayer listener
     * and, once only, the Triton listener.
     */
    private void prepare() {
        Intent mainIntent = new Intent(FloatingPlayerService.this, FloatingPlayerService.class);
        mainIntent.setAction(MAIN_ACTION);
        mPendingIntent = PendingIntent.getService(FloatingPlayerService.this, 0, mainIntent, 0);

        Intent rewindIntent = new Intent(this, FloatingPlayerService.class);
        rewindIntent.setAction(REWIND_ACTION);
        pRewindIntent = PendingIntent.getService(this, 0, rewindIntent, 0);
        Intent playIntent = new Intent(this, FloatingPlayerService.class);
        playIntent.setAction(PLAY_ACTION);
        pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);
        Intent pauseIntent = new Intent(this, FloatingPlayerService.class);
        pauseIntent.setAction(PAUSE_ACTION);
        ppauseIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        Intent ffIntent = new Intent(this, FloatingPlayerService.class);
        ffIntent.setAction(FAST_FORWARD_ACTION);
        pffIntent = PendingIntent.getService(this, 0, ffIntent, 0);
        Intent stopIntent = new Intent(this, FloatingPlayerService.class);
        stopIntent.setAction(STOP);
        pStopIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        // Every ExoPlayer state change refreshes the notification. closePlayer and onDestroy
        // remove this listener again.
        mPlayerListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                updateNotification();
            }
        };
        ExoPlayerSingleton.getInstance().getPlayer().addListener(mPlayerListener);

        // The null check installs at most one Triton listener per prepare cycle; closePlayer nulls
        // it so the next prepare installs a fresh one.
        if (mTritonListener == null) {
            mTritonListener = new TritonMediaPlayerSingleton.Listener() {
                @Override
                public void onInfoReceived(Object o) {
                    Log.d("Triton", "oninforecevived floating service");
                }

                @Override
                public void onStateChanged(int state) {
                    // Triton state changes refresh the notification only while Triton is the
                    // current source, so they never overwrite an ExoPlayer-derived state.
                    if (mType != null && mType.equals("fromTriton")) {
                        updateNotification();
                    }
                }

                @Override
                public void onCuePointReceived(Bundle cuePointData) {
                    // A cue point with both a non-empty artist and title triggers a network fetch
                    // of track info, which ends in setTritonInfo. Any other cue point rebuilds the
                    // notification at once from mIntent, but only while in the foreground.
                    if (cuePointData != null) {
                        if ((cuePointData.containsKey("track_artist_name") && !cuePointData.getString("track_artist_name").isEmpty()) &&
                                (cuePointData.containsKey("cue_title") && !cuePointData.getString("cue_title").isEmpty())) {
                            tritonInfoCallback.getTritonInfo();
                        } else if (mForeground) {
                            createNotification(mIntent);
                            MiniController.updateMEDIA(MiniController.UpdateType.UPDATE_PLAYER);
                        }
                    }
                }
            };
            TritonMediaPlayerSingleton.getInstance().setListener(mTritonListener);
        }

    }

    /**
     * Only getTritonInfo does work here. It fetches track info through RetrofitTasks and passes
     * the result to setTritonInfo.
     */
    private TritonInfoCallback tritonInfoCallback = new TritonInfoCallback() {
        @Override
        public void dislike() {
        }

        @Override
        public void like() {
        }

        @Override
        public void requestPermissions(String[] permissions) {
        }

        @Override
        public void updateTritonInfo(TritonInfo tritonInfo) {
        }

        @Override
        public void getTritonInfo() {
            Log.d("onCuePointReceived", "get triton Info");
            RetrofitTasks.getTritonInfo(tritonInfo -> setTritonInfo(tritonInfo));
        }
    };

    /**
     * Storing the image as the Triton cover url makes case 5 of createNotification(Intent) choose
     * it first. The rebuild does nothing once mForeground is false or mIntent is null.
     */
    private void setTritonInfo(TritonInfo tritonInfo) {
        TritonMediaPlayerSingleton.getInstance().setCoverUrl(tritonInfo.getImage());
        createNotification(mIntent);
        MiniController.updateMEDIA(MiniController.UpdateType.UPDATE_PLAYER);
    }

    /**
     * Seeks 30000 ms ahead on ExoPlayer, for example from 45000 to 75000. For the Triton source
     * only the notification is refreshed.
     */
    private void fastForward() {
        if (mType != null) {
            if (!mType.equals("fromTriton")) {
                ExoPlayerSingleton.getInstance().getPlayer().seekTo(ExoPlayerSingleton.getInstance().getPlayer().getCurrentPosition() + 30000);
            }
            updateNotification();
        }
    }

    /**
     * Unlike play, the global flag and MiniController media are cleared even when mType is null.
     */
    private void pause() {
        if (mType != null) {
            if (!mType.equals("fromTriton")) {
                ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(false);
            } else {
                TritonMediaPlayerSingleton.getInstance().pause();
            }
            updateNotification();
        }
        AppController.isFloatingPlaying = false;
        MiniController.setMEDIA(null);
    }

    /**
     * Restores the global flag and MiniController media from mMedia only when a source is set;
     * with a null mType nothing changes.
     */
    private void play() {
        if (mType != null) {
            if (!mType.equals("fromTriton")) {
                ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(true);
            } else {
                TritonMediaPlayerSingleton.getInstance().play();
            }
            AppController.isFloatingPlaying = true;
            MiniController.setMEDIA(mMedia);
            updateNotification();
        }
    }

    /**
     * Seeks 30000 ms back on ExoPlayer, for example from 45000 to 15000. For the Triton source
     * only the notification is refreshed.
     */
    private void rewind() {
        if (mType != null) {
            if (!mType.equals("fromTriton")) {
                ExoPlayerSingleton.getInstance().getPlayer().seekTo(ExoPlayerSingleton.getInstance().getPlayer().getCurrentPosition() - 30000);
            }
            updateNotification();
        }
    }

    /**
     * Maps the "type" extra to a local case number, then loads the item. Radio, VOD and channel
     * items arrive as JSON in an extra named after the type; inside-live, RSS and Triton items
     * arrive as a Serializable under "url". These case numbers are local to this method and differ
     * from the ones in clickOnFloatingPlayer.
     */
    private void createNotification(Intent intent) {
        Log.d(TAG, "createNotification: test13 INTENT " + intent);
        if (intent != null && mForeground) {
            AppController.isFloatingPlaying = true;

            mIntent = intent;

            mType = intent.getStringExtra("type");
            Log.d(TAG, "createNotification: test13 TYPE " + mType);
            // A type that matches no case keeps -1 and reaches the default branch, which shows the
            // app name with the default logo and clears MiniController.
            int position = -1;
            switch (mType) {
                case "fromVod":
                    position = 1;
                    break;
                case "fromRadio":
                    position = 0;
                    break;
                case "fromChannels":
                    position = 2;
                    break;
                case "fromInsideLive":
                    position = 3;
                    break;
                case "fromRss":
                    position = 4;
                    break;
                case "fromTriton":
                    position = 5;
                    break;
            }
            switch (position) {
                case 0:
                    Radio radio = new Gson().fromJson(intent.getStringExtra("fromRadio"), Radio.class);
                    mMedia = radio;
                    MiniController.setMEDIA(radio);

                    if (radio != null) {
                        // The download is asynchronous, so the notification built on the next line
                        // still uses the previous mIcon, or the default logo if that is null. The
                        // download's onNext later swaps in the new artwork.
                        getIconAndUpdateNotification(radio.getImageDarkBg());
                        createNotification(radio.getRadioInfo().getName(), radio.getRadioInfo().getInfoMessage(),
                                radio.getRadioInfo().getName(), mIcon, mPendingIntent);
                    }

                    break;
                case 1:
                    VideoOnDemand videoOnDemand = new Gson().fromJson(intent.getStringExtra("fromVod"), VideoOnDemand.class);
                    MiniController.setMEDIA(videoOnDemand);
                    mMedia = videoOnDemand;

                    if (videoOnDemand != null) {
                        getIconAndUpdateNotification(videoOnDemand.getImage());
                        createNotification(videoOnDemand.getVideoOnDemandInfo().getTitle(),
                                videoOnDemand.getVideoOnDemandInfo().getDescription(), videoOnDemand.getVideoOnDemandInfo().getTitle(),
                                mIcon, mPendingIntent);
                    }
                    break;
                case 2:
                    Channel channel = new Gson().fromJson(intent.getStringExtra("fromChannels"), Channel.class);
                    MiniController.setMEDIA(channel);
                    mMedia = channel;
                    if (channel != null) {

                        getIconAndUpdateNotification(channel.getImage());
                        createNotification(channel.getName(), channel.getDescription(),
                                channel.getName(), mIcon, mPendingIntent);
                    }
                    break;
                case 3:
                    // Whatever Serializable sits under "url" becomes the media; no artwork is
                    // downloaded, and the title is the app name.
                    MiniController.setMEDIA(intent.getSerializableExtra("url"));
                    mMedia = intent.getSerializableExtra("url");
                    createNotification(getString(R.string.app_name), "", getString(R.string.app_name),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.default_channel_logo), mPendingIntent);
                    break;
                case 4:
                    FeaturedContentDTO dto = (FeaturedContentDTO) intent.getSerializableExtra("url");
                    MiniController.setMEDIA(dto);
                    mMedia = dto;
                    getIconAndUpdateNotification(dto.getImage());
                    createNotification(dto.getName(), dto.getDescription(),
                            dto.getName(), mIcon, mPendingIntent);
                    break;
                case 5:
                    Triton triton = (Triton) intent.getSerializableExtra("url");
                    MiniController.setMEDIA(triton);
                    mMedia = triton;

                    // Artwork priority is the cover url held by the Triton singleton (set by
                    // setTritonInfo), then the alternate image, then the image. If all three are
                    // empty, mIcon keeps its previous value.
                    String tritonImage = TritonMediaPlayerSingleton.getInstance().getCoverUrl();
                    if (tritonImage != null && !TextUtils.isEmpty(tritonImage)) {
                        getIconAndUpdateNotification(tritonImage);
                    } else if (!TextUtils.isEmpty(triton.getAlternateImage())) {
                        getIconAndUpdateNotification(triton.getAlternateImage());
                    } else if (!TextUtils.isEmpty(triton.getImage())) {
                        getIconAndUpdateNotification(triton.getImage());
                    }

                    String title = null;
                    // Only an exact formatted text of "ad" replaces the station name with the
                    // advertisement string.
                    if (!TextUtils.isEmpty(TritonMediaPlayerSingleton.getInstance().getFormatedText()) && TritonMediaPlayerSingleton.getInstance().getFormatedText().equals("ad")) {
                        title = Helper.getAdvertisementString(this);
                        Log.i("Advertisement", title);
                    } else {
                        title = triton.getName();
                    }
                    String description = TritonMediaPlayerSingleton.getInstance().getDescription();
                    // A null title falls back to the app name and a null description to an empty
                    // string, so the builders never receive null text.
                    createNotification(title == null ? getString(R.string.app_name) : title,
                            description == null ? "" : description,
                            title == null ? getString(R.string.app_name) : title, mIcon, mPendingIntent);
                    break;
                default:
                    MiniController.setMEDIA(null);
                    createNotification(getString(R.string.app_name), "", getString(R.string.app_name),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.default_channel_logo), mPendingIntent);

            }
        }
    }

    private void getIconAndUpdateNotification(String url) {
        // The download runs on the io scheduler and the refresh on the main thread. Errors are
        // swallowed, so a failed download leaves the old or default icon in place. A missing url
        // loads as an empty one, which gives the default icon.
        Observable.just(url == null ? "" : url)
                .doOnNext(u -> {
                    getIconFromUrl(u);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        // Runs on the main thread after getIconFromUrl has stored the new bitmap,
                        // so the repost picks up the new mIcon.
                        updateNotification();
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
     * A null download result overwrites mIcon with null, which updateNotification then replaces
     * with the default logo. An exception leaves the previous mIcon unchanged.
     */
    private void getIconFromUrl(String url) {
        try {
            mIcon = ChromecastService.getBitmapFromURL(url);
            if (mIcon != null) {
                mIcon = ImageUtil.getResizedBitmap(mIcon, 150);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing outside the foreground. It turns the current player's state into mState, reads
     * position and duration for ExoPlayer, fills in a default icon, patches both stored layouts
     * and reposts mNotification. ExoPlayer states other than ready and buffering leave mState at
     * its previous value.
     */
    private void updateNotification() {
        if (!mForeground) {
            return;
        }
        if (mType != null) {
            MiniController.updateMEDIA(MiniController.UpdateType.UPDATE_STATUS);
            if (!mType.equals("fromTriton")) {
                int state = ExoPlayerSingleton.getInstance().getPlayer().getPlaybackState();
                if (state == Player.STATE_READY) {
                    if (ExoPlayerSingleton.getInstance().getPlayer().getPlayWhenReady()) {
                        mState = PLAYING;
                    } else {
                        mState = PAUSED;
                    }
                } else if (state == Player.STATE_BUFFERING) {
                    mState = BUFFERING;
                }
            } else {
                // Triton player states
                int state = TritonMediaPlayerSingleton.getInstance().getPlaybackState();
                // Triton states are compared as raw codes from its singleton; any code not listed
                // here leaves mState unchanged.
                if (state == 203) {
                    mState = PLAYING;
                } else if (state == 201) {
                    mState = BUFFERING;
                } else if (state == 206) {
                    mState = PAUSED;
                } else if (state == 205) {
                    mState = PAUSED;
                } else if (state == 204) {
                    mState = PAUSED;
                }
            }
        }

        // Both values stay 0 for Triton, so its progress bar is never updated below.
        long position = 0;
        long duration = 0;
        if (mType != null && !mType.equals("fromTriton")) {
            position = ExoPlayerSingleton.getInstance().getPlayer().getCurrentPosition();
            duration = ExoPlayerSingleton.getInstance().getPlayer().getDuration();
        }

        if (mIcon == null) {
            try {
                mIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.default_channel_logo);
                mIcon = ImageUtil.getResizedBitmap(mIcon, 150);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mExpandedNotificationView != null) {
            // The bar works in whole seconds. A duration of 125400 ms and a position of 61900 ms
            // give a max of 125 and a progress of 61. ExoPlayer reports an unknown duration as a
            // negative constant, which the check skips.
            if (duration > 0) {
                mExpandedNotificationView.setProgressBar(R.id.chromecast_notification_seekbar, (int) (duration / 1000), (int) (position / 1000), false);
            }
            setPlayState(mExpandedNotificationView);
            try {
                mExpandedNotificationView.setImageViewBitmap(R.id.chromecast_notification_iv, mIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mNotificationView != null) {
            try {
                mNotificationView.setImageViewBitmap(R.id.chromecast_notification_background, mIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setPlayState(mNotificationView);
        }

        // Reposting under the same id replaces the visible notification with the edited views.
        // Nothing is posted until createNotification has built mNotification.
        try {
            NotificationManager mNotifyManager;
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyManager != null) {
                if (mNotification != null) {
                    mNotifyManager.notify(NOTIFICATION_ID, mNotification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns LocalBinder, which hands out this instance to callers in the same process.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Restarts the refresh loop, creates or refreshes the channel on Android O and later, and
     * builds both layouts into an ongoing MediaStyle notification. It promotes the service with
     * that notification only while in the foreground.
     */
    private void createNotification(String contentTitle, String contentText,
                                    String titleText, Bitmap icon, PendingIntent pendingIntent) {
        // Clearing pending callbacks first keeps repeated calls from stacking several two-second
        // loops.
        mPositionHandler.removeCallbacksAndMessages(null);
        mPositionHandler.postDelayed(() -> updateProgress(), 2000);
        NotificationManager mNotifyManager;
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel with an id that already exists adds no second channel, so calling
        // this on every rebuild is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("YOUR_RESELLER_ID" + "Floating Player",
                    "Floating Player " + getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(titleText);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLACK);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            if (mNotifyManager != null) {
                mNotifyManager.createNotificationChannel(notificationChannel);
            }
        }
        try {
            // Both builders also store their views in fields that updateNotification patches
            // later; both read mState through setPlayState.
            RemoteViews smallLayout = prepareNotificationlayout(contentTitle, icon, mState);
            RemoteViews largeLayout = prepareNotificationLayoutExpanded(contentTitle, contentText, icon);

            mNotification = new NotificationCompat.Builder(this, "YOUR_RESELLER_ID" + "Floating Player")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setCustomContentView(smallLayout)
                    .setCustomBigContentView(largeLayout)
                    .setOngoing(true)
                    .setLights(Color.BLACK, 500, 500)
                    .setDefaults(0)
                    .build();

            // Outside the foreground the notification is still built and kept, but it is not
            // posted here.
            if (mForeground) {
                startForeground(NOTIFICATION_ID, mNotification);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            closePlayer();
        }

    }

    /**
     * Reposts itself every 2000 ms until closeWindow, onDestroy or the next createNotification
     * removes the queued callbacks.
     */
    private void updateProgress() {
        updateNotification();
        mPositionHandler.postDelayed(() -> updateProgress(), 2000);
    }

    /**
     * Uses the PendingIntents from prepare for stop, play, pause, rewind and fast forward. Seek
     * buttons and the seekbar show only for ExoPlayer when its current window is seekable, and are
     * hidden for Triton.
     */
    private RemoteViews prepareNotificationLayoutExpanded(String title, String contentDescription, Bitmap icon) {
        int playResource;
        int pauseResource;
        playResource = R.id.chromecast_notification_play;
        pauseResource = R.id.chromecast_notification_pause;
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.chromecast_notification_expanded_layout);
        Bitmap iconLocal;
        if (icon == null) {
            iconLocal = BitmapFactory.decodeResource(getResources(), R.mipmap.default_channel_logo);
        } else {
            iconLocal = icon;
        }
        remoteViews.setTextViewText(R.id.chromecast_notification_title, title);
        remoteViews.setTextViewText(R.id.chromecast_notification_description, contentDescription);
        remoteViews.setImageViewBitmap(R.id.chromecast_notification_iv, iconLocal);
        remoteViews.setOnClickPendingIntent(R.id.chromecast_notification_stop, pStopIntent);
        remoteViews.setOnClickPendingIntent(playResource, pplayIntent);
        remoteViews.setOnClickPendingIntent(pauseResource, ppauseIntent);
        remoteViews.setOnClickPendingIntent(R.id.chromecast_notification_rewind, pRewindIntent);
        remoteViews.setOnClickPendingIntent(R.id.chromecast_notification_ff, pffIntent);
        setPlayState(remoteViews);
        if (mType.equals("fromTriton")) {
            remoteViews.setViewVisibility(R.id.chromecast_notification_rewind, View.GONE);
            remoteViews.setViewVisibility(R.id.chromecast_notification_ff, View.GONE);
            remoteViews.setViewVisibility(R.id.chromecast_notification_seekbar, View.GONE);
        } else {
            if (ExoPlayerSingleton.getInstance().getPlayer().isCurrentWindowSeekable()) {
                remoteViews.setViewVisibility(R.id.chromecast_notification_rewind, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.chromecast_notification_ff, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.chromecast_notification_seekbar, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.chromecast_notification_rewind, View.GONE);
                remoteViews.setViewVisibility(R.id.chromecast_notification_ff, View.GONE);
                remoteViews.setViewVisibility(R.id.chromecast_notification_seekbar, View.GONE);
            }
        }
        mExpandedNotificationView = remoteViews;
        return remoteViews;

    }

    /**
     * Same wiring as the expanded layout without the seekbar. A null mType leaves the seek buttons
     * with the visibility the layout declares.
     */
    private RemoteViews prepareNotificationlayout(String title, Bitmap icon, int playState) {
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.chromecast_notification_layout);
        Bitmap iconLocal;
        if (icon == null) {
            iconLocal = BitmapFactory.decodeResource(getResources(), R.mipmap.default_channel_logo);
        } else {
            iconLocal = icon;
        }
        remoteView.setTextViewText(R.id.chromecast_notification_name, title);
        remoteView.setImageViewBitmap(R.id.chromecast_notification_background, iconLocal);
        remoteView.setOnClickPendingIntent(R.id.chromecast_notification_stop, pStopIntent);
        remoteView.setOnClickPendingIntent(R.id.chromecast_notification_play, pplayIntent);
        remoteView.setOnClickPendingIntent(R.id.chromecast_notification_pause, ppauseIntent);
        remoteView.setOnClickPendingIntent(R.id.chromecast_notification_rewind, pRewindIntent);
        remoteView.setOnClickPendingIntent(R.id.chromecast_notification_ff, pffIntent);
        setPlayState(remoteView);
        if (mType != null) {
            if (mType.equals("fromTriton")) {
                remoteView.setViewVisibility(R.id.chromecast_notification_rewind, View.GONE);
                remoteView.setViewVisibility(R.id.chromecast_notification_ff, View.GONE);
            } else {
                if (ExoPlayerSingleton.getInstance().getPlayer().isCurrentWindowSeekable()) {
                    remoteView.setViewVisibility(R.id.chromecast_notification_rewind, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.chromecast_notification_ff, View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(R.id.chromecast_notification_rewind, View.GONE);
                    remoteView.setViewVisibility(R.id.chromecast_notification_ff, View.GONE);
                }
            }
        }
        mNotificationView = remoteView;
        return remoteView;
    }


    /**
     * Makes exactly one of play, pause or the progress view visible. An mState outside the three
     * constants leaves the views as they are, and an exception falls back to the buffering look.
     */
    private void setPlayState(RemoteViews remoteViews) {
        try {
            int pausePosition = R.id.chromecast_notification_pause;
            int playPosition = R.id.chromecast_notification_play;
            int progressPosition = R.id.chromecast_notification_play_progress;

            switch (mState) {
                case BUFFERING:
                    remoteViews.setViewVisibility(playPosition, View.GONE);
                    remoteViews.setViewVisibility(pausePosition, View.GONE);
                    remoteViews.setViewVisibility(progressPosition, View.VISIBLE);
                    break;
                case PLAYING:
                    remoteViews.setViewVisibility(playPosition, View.GONE);
                    remoteViews.setViewVisibility(pausePosition, View.VISIBLE);
                    remoteViews.setViewVisibility(progressPosition, View.GONE);
                    break;
                case PAUSED:
                    remoteViews.setViewVisibility(playPosition, View.VISIBLE);
                    remoteViews.setViewVisibility(pausePosition, View.GONE);
                    remoteViews.setViewVisibility(progressPosition, View.GONE);
                    break;
            }
        } catch (Exception e) {
            remoteViews.setViewVisibility(R.id.chromecast_notification_play, View.GONE);
            remoteViews.setViewVisibility(R.id.chromecast_notification_pause, View.GONE);
            remoteViews.setViewVisibility(R.id.chromecast_notification_play_progress, View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Removes the notification, sends the stream-end request, releases both players and clears
     * mPendingIntent so the next command runs prepare again. It then unregisters both listeners.
     * The service itself is not stopped here.
     */
    public void closePlayer() {
        closeWindow();
        RetrofitTasks.sendStreamEndRequest();
        TritonMediaPlayerSingleton.getInstance().release();
        ExoPlayerSingleton.getInstance().getPlayer().stop(true);
        mPendingIntent = null;
        ExoPlayerSingleton.getInstance().getPlayer().removeListener(mPlayerListener);
        if (mTritonListener != null) {
            TritonMediaPlayerSingleton.getInstance().removeListener(mTritonListener);
            mTritonListener = null;
        }
        AppController.isFloatingPlaying = false;
    }

    /**
     * Hides only the notification and stops updates; the players keep their state. Setting
     * mForeground false turns later updates into no-ops.
     */
    public void closeWindow() {
        mPositionHandler.removeCallbacksAndMessages(null);
        mForeground = false;
        stopForeground(true);
        MiniController.setMEDIA(null);
    }

    /**
     * Drops the notification, the refresh loop and the ExoPlayer listener. Neither player is
     * released and the Triton listener is not removed here.
     */
    @Override
    public void onDestroy() {
        mForeground = false;
        stopForeground(true);
        mPositionHandler.removeCallbacksAndMessages(null);
        ExoPlayerSingleton.getInstance().getPlayer().removeListener(mPlayerListener);
        super.onDestroy();
    }

    /**
     * Reopens the full player from the content and type saved in SharedPreferencesHelper, not from
     * mIntent, and marks the launch with "fromFloating". Starting an activity from a service
     * context needs FLAG_ACTIVITY_NEW_TASK. A type matching no case closes the player instead.
     */
    private void clickOnFloatingPlayer() {
        int position = -1;
        String content = SharedPreferencesHelper.getFloatingPlayerContent();
        String contentType = SharedPreferencesHelper.getFloatingPlayerContentType();
        switch (contentType) {
            case "fromChannels":
                position = 0;
                break;
            case "fromRadio":
                position = 1;
                break;
            case "fromVod":
                position = 2;
                break;
            case "fromInsideLive":
                position = 3;
                break;
            case "fromTriton":
                position = 4;
                break;
            case "fromRss":
                position = 5;
                break;
        }
        switch (position) {
            case 0:
                // Gson returns null for empty content, in which case no activity is started.
                Channel channel = new Gson().fromJson(content, Channel.class);
                if (channel != null) {
                    Intent intent = LivePlayerWithAdsActivity.getIntent(AppController.getInstance(), channel);
                    intent.putExtra("fromFloating", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.getInstance().startActivity(intent);
                }
                break;
            case 1:
                Radio radio = new Gson().fromJson(content, Radio.class);
                if (radio != null) {
                    Intent intent = new Intent(AppController.getInstance(), LivePlayerWithAdsActivity.class);
                    intent.putExtra("from", "fromRadio");
                    // The stream url is derived from the radio id and its external stream type.
                    intent.putExtra("URL", ConnectionHelper.getRadioURL(radio.getId(), radio.getExternalStreamType()));
                    intent.putExtra("intentRadio", radio);
                    intent.putExtra("fromFloating", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.getInstance().startActivity(intent);
                }

                break;
            case 2:
                VideoOnDemand videoOnDemand = new Gson().fromJson(content, VideoOnDemand.class);
                if (videoOnDemand != null) {
                    Intent intent = new Intent(FloatingPlayerService.this, LivePlayerWithAdsActivity.class);
                    intent.putExtra("from", "fromVod");
                    intent.putExtra("intentVod", videoOnDemand);
                    intent.putExtra("URL", ConnectionHelper.getVodURL(videoOnDemand.getId()));
                    intent.putExtra("fromFloating", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(AppController.getInstance().getApplicationContext(), LivePlayerWithAdsActivity.class);
                    intent.putExtra("from", "fromInsideLive");
                    // The saved content string is passed on unchanged as the streaming id.
                    intent.putExtra("intentStreamingID", content);
                    intent.putExtra("fromFloating", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.getInstance().startActivity(intent);
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(AppController.getInstance(), LivePlayerWithAdsActivity.class);
                    intent.putExtra("from", "fromTriton");
                    intent.putExtra("intentTriton", new Gson().fromJson(content, Triton.class));
                    intent.putExtra("fromFloating", true);
                    // Triton alone uses CLEAR_TOP and NO_ANIMATION rather than REORDER_TO_FRONT,
                    // so activities above an existing player instance are cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(AppController.getInstance().getApplicationContext(), LivePlayerWithAdsActivity.class);
                    intent.putExtra("from", "fromRss");
                    intent.putExtra("intentRssVod", new Gson().fromJson(content, FeaturedContentDTO.class));
                    intent.putExtra("fromFloating", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppController.getInstance().startActivity(intent);
                }
                break;
            default:
                closePlayer();

        }
    }

    /**
     * Removing the task tears playback down. Clearing mIntent makes later Triton callbacks call
     * createNotification(null), which does nothing.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        closePlayer();
        mIntent = null;
    }

    /**
     * Binder-side equivalent of the START action. It does not call prepare, so the PendingIntents
     * and listeners must already exist from an earlier onStartCommand.
     */
    public void start(Intent intent) {
        mForeground = true;
        createNotification(intent);
    }

    /**
     * Returns the service object itself, which only works for callers in the same process as the
     * service.
     */
    public class LocalBinder extends Binder {
        public FloatingPlayerService getService() {
            return FloatingPlayerService.this;
        }
    }
}
