/*
 * Opens a downloaded item given its request uri, finds its Download and VOD, and plays it through
 * an ExoPlayer whose DRM session uses the VOD's stored offline licence. The player is built and
 * started in onCreate and released in onDestroy, so it lives exactly as long as the activity.
 * Media bytes are read through the app's data source factory.
 */
package com.garrilin.streannott.offline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;

/**
 * Plays a completed download from the read-only download cache, with the offline licence stored
 * in its VOD.
 */
public class OfflinePlayerActivity extends BaseActivity {

    /**
     * Key under which createIntent passes the download's request uri, read back in onCreate.
     */
    private static final String EXTRA_REQUEST_URI = "requestUri";

    private SimpleExoPlayer mPlayer;

    public static Intent createIntent(Context context, String requestUri) {
        return new Intent(context, OfflinePlayerActivity.class).putExtra(EXTRA_REQUEST_URI, requestUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_player);

        AppController app = AppController.getInstance();
        Download download = DownloadedMediaUtil.getDownload(Uri.parse(getIntent().getStringExtra(EXTRA_REQUEST_URI)));
        // The HTTP callback only serves licence requests to the app's licence address; playback of
        // stored keys is set up next.
        DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
                .build(new HttpMediaDrmCallback(AppController.getLicense(), new DefaultHttpDataSource.Factory()));
        // MODE_PLAYBACK with the key set id of the offline licence makes the session restore the
        // downloaded keys instead of getting a new licence; it must be set before the media source
        // uses the manager.
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK,
                DownloadedMediaUtil.getVideoOnDemandFromDownload(download).getOfflineLicense());

        mPlayer = new SimpleExoPlayer.Builder(this, app.buildRenderersFactory(false)).build();
        ((PlayerView) findViewById(R.id.playerView)).setPlayer(mPlayer);
        // The media item comes from the download request, so its uri, type and stream keys match
        // what was downloaded.
        mPlayer.setMediaSource(new DefaultMediaSourceFactory(app.buildDataSourceFactory())
                .setDrmSessionManager(drmSessionManager).createMediaSource(download.request.toMediaItem()));
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoders and the DRM session; after this the player must not be used.
        mPlayer.release();
    }
}
