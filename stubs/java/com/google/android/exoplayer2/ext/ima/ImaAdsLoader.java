package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's IMA extension: an ads loader that serves no ad. When the ads media
 * source starts it, it hands back an ad playback state without ads, so the content plays on
 * its own, and tells its callbacks that the ad failed, so the host carries on without it.
 */
public class ImaAdsLoader implements AdsLoader {

    private static final String TAG = "ImaAdsLoader";

    private final Uri mAdTagUri;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mCallbacks = new ArrayList<>();

    public ImaAdsLoader(Context context, Uri adTagUri) {
        mAdTagUri = adTagUri;
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        mCallbacks.add(callback);
    }

    /** No ad is put into the player's timeline, so the player is not needed. */
    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mCallbacks.clear();
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        Log.i(TAG, "no ad served for " + mAdTagUri);
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        mHandler.post(() -> {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onError();
            }
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }
}
