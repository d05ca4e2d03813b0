/*
 * Plays a VAST ad with ExoPlayer's IMA extension and reports its progress to the host activity. A
 * looping black clip serves as the content. AdsMediaSource inserts ads from the InsideAd's tag
 * into it, and the fragment itself builds the ad media as a MediaSourceFactory. newInstance stores
 * the ad and a starting volume in the arguments, and onCreate reads them back. onAttach demands a
 * GoogleImaListener host, and onCreateView builds the loader and player, then links them. IMA
 * callbacks turn into listener calls such as adReady, adCompleted and adError. The player and
 * loader are released in onDetach, and the player also when an ad ends or fails.
 */
package com.garrilin.streannott.campaign;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.garrilin.streannott.R;
import com.garrilin.streannott.campaign.inside_ad.model.InsideAd;
import com.garrilin.streannott.util.Helper;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GoogleImaPlayerFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class GoogleImaPlayerFragment extends Fragment implements AdEvent.AdEventListener,
        AdErrorEvent.AdErrorListener,
        MediaSourceFactory, VideoAdPlayer.VideoAdPlayerCallback {

    private static final String TAG = "GoogleImaPlayerFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private PlayerView mPlayerView;
    private ImaAdsLoader mImaAdsLoader;
    private SimpleExoPlayer mExoPlayer;
    private DefaultDataSourceFactory mDataSourceFactory;

    private InsideAd mInsideAd;
	/**
	 * Passed unchanged to ExoPlayer.setVolume, and any value above 0 shows the volume-on icon. The
	 * toggle only ever sets 0 or 1.
	 */
	private int mVolume;
	private View mVolumeView;
    private AdsManager mAdsManager;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private GoogleImaListener mListener;

    public GoogleImaPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * The ad is stored as a Serializable argument, so a fragment recreated by the system gets it
     * back in onCreate. playerVolume becomes the player's starting volume.
     */
    public static GoogleImaPlayerFragment newInstance(InsideAd insideAd, int playerVolume) {
        GoogleImaPlayerFragment fragment = new GoogleImaPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, insideAd);
        args.putInt(ARG_PARAM2, playerVolume);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads mInsideAd's URL, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            mInsideAd = (InsideAd) getArguments().getSerializable(ARG_PARAM1);
            mVolume = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return init(inflater.inflate(R.layout.fragment_google_ima_player, container, false));
    }

    /**
     * Both loader and player exist before setImaAdsLoader links them. setPlayer then builds the
     * AdsMediaSource around that loader, and setVolume runs last.
     */
    private View init(View view) {

	    mPlayerView = view.findViewById(R.id.vastPlayer);
	    mVolumeView = view.findViewById(R.id.adVolume);
	
	    // The VAST tag URL is built by Helper.populateVASTURL from the ad URL and client IP.
	    mImaAdsLoader = new ImaAdsLoader
			    (getActivity(), Uri.parse(Helper.populateVASTURL(getActivity(), mInsideAd.getUrl(), mInsideAd.getClientIp())));
	    mExoPlayer = new SimpleExoPlayer.Builder(getActivity()).build();

        setImaAdsLoader();
		setPlayer();
		setVolume();
        return view;
    }

	private void setVolume() {
		// Each tap flips between mute (0) and full (1), based on whether the current volume is
		// above 0. It tells the listener, then changes the player and the icon.
		mVolumeView.setOnClickListener(v -> {
			if (mExoPlayer.getVolume() > 0) {
            	mListener.adVolumeChanged(0);
				mExoPlayer.setVolume(0);
				((ImageView) mVolumeView.findViewById(R.id.image)).setImageResource(R.drawable.ic_volume_off_white_18dp);
			} else {
            	mListener.adVolumeChanged(1);
				mExoPlayer.setVolume(1);
				((ImageView) mVolumeView.findViewById(R.id.image)).setImageResource(R.drawable.ic_volume_up_white_18dp);
			}
		});
		// The starting icon follows mVolume: above 0 shows volume on, and 0 shows volume off.
		if (mVolume > 0) {
			((ImageView) mVolumeView.findViewById(R.id.image)).setImageResource(R.drawable.ic_volume_up_white_18dp);
		} else {
			((ImageView) mVolumeView.findViewById(R.id.image)).setImageResource(R.drawable.ic_volume_off_white_18dp);
		}
    }

	private void setPlayer() {
		// The cast needs the PlayerView in the layout to use a SurfaceView.
		SurfaceView surfaceView = (SurfaceView) mPlayerView.getVideoSurfaceView();
		// These Z-order flags draw the video surface above the window's other content, so the ad
		// shows over the views beneath the fragment.
		surfaceView.setZOrderOnTop(true);
		surfaceView.setZOrderMediaOverlay(true); 
	    mPlayerView.setPlayer(mExoPlayer);
        // No playback controls are shown.
        mPlayerView.setUseController(false);

		mExoPlayer.setVolume(mVolume);

		// Looping black content that the ads are inserted into
		ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
				new DefaultDataSourceFactory(getActivity(), "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36"),
				new DefaultExtractorsFactory())
				.createMediaSource(MediaItem.fromUri("asset:///black.mp4"));

		LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);

		// buildMediaSource uses this factory for the ad media itself.
		mDataSourceFactory = new DefaultDataSourceFactory(getActivity(), "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36",
				new DefaultBandwidthMeter());
		// The ad URL is also the ads tag and the ad id the ads id. The fragment supplies ad media
		// sources, and mPlayerView hosts the ad overlay.
		AdsMediaSource mediaSourceWithAds = new AdsMediaSource(loopingMediaSource, new DataSpec(Uri.parse(mInsideAd.getUrl())),
				mInsideAd.getId(), this, mImaAdsLoader, mPlayerView);

		// Playback begins as soon as the prepared source is ready.
		mExoPlayer.prepare(mediaSourceWithAds);
		mExoPlayer.setPlayWhenReady(true);
    }

    private void setImaAdsLoader() {
		// The loader has to be linked to the same player that plays the AdsMediaSource.
		mImaAdsLoader.setPlayer(mExoPlayer);
    	mImaAdsLoader.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
            @Override
            public void onPlay() {
        		if( mListener != null) {
					mListener.adReady();
        		}
				// The volume button is made visible once an ad starts playing.
				mVolumeView.setVisibility(View.VISIBLE);
				Log.i( TAG, "onPlay: ");
            }

            @Override
            public void onVolumeChanged(int i) {
				if( mListener != null) {
					mListener.adVolumeChanged(i);
				}
				Log.i( TAG, "onVolumeChanged: ");
            }

            @Override
            public void onPause() {
				Log.i( TAG, "onPause: ");
				if( mListener != null) {
					// A pause is reported to the listener as a completed ad.
					mListener.adCompleted();
				}
            }

            @Override
            public void onLoaded() {
				Log.i( TAG, "onLoaded: ");
            }

            @Override
            public void onResume() {
				Log.i( TAG, "onResume: ");
            }

            @Override
            public void onEnded() {
				// The player is released before the listener hears of it, so it cannot play again
				// afterwards.
				mExoPlayer.release();
				Log.i( TAG, "onEnded: ");
				if( mListener != null) {
					mListener.adCompleted();
				}
            }

            @Override
            public void onError() {
				mExoPlayer.release();
				Log.i( TAG, "onError: ");
				if( mListener != null) {
					// No message is available here, so the listener gets an empty string.
					mListener.adError( "");
				}
            }

            @Override
            public void onBuffering() {
				Log.i( TAG, "onBuffering: ");
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d( TAG, "onDetach: ");
        // After this the player and loader are unusable, so a fragment that is attached again
        // needs a new view built through onCreateView.
        mImaAdsLoader.release();
		mExoPlayer.release();
        mListener = null;
    }

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        Log.d( TAG, "onAttach: ");
        if (context instanceof GoogleImaPlayerFragment.GoogleImaListener) {
            mListener = (GoogleImaPlayerFragment.GoogleImaListener) context;
        } else {
            // A host activity that does not implement GoogleImaListener fails on attach, so any
            // activity showing VAST ads must implement it.
            throw new RuntimeException(context.toString()
                    + " must implement GoogleImaListener");
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e(TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
		mListener.adError(adErrorEvent.getError().getMessage());
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i(TAG, "Event: " + adEvent.getType());

        // Event types with no case here are only logged.
        switch (adEvent.getType()) {
            case LOADED:
                mAdsManager.start();
			    break;
			case AD_PERIOD_STARTED: {
				mListener.adReady();
				break;
			}
            case ALL_ADS_COMPLETED:
                // The manager is destroyed and dropped before the listener hears that all ads are
                // done.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                mListener.adCompleted();
                break;
            case CLICKED:
                mListener.adClicked();
                break;
            case SKIPPED: {
				mListener.adSkipped();
            	break;
            }
            case SKIPPABLE_STATE_CHANGED: {
				mListener.adSkippable();
            	break;
            }
        }
    }

	@Override
	public MediaSource createMediaSource(Uri uri) {
		return buildMediaSource(uri);
	}

	@Override
	public MediaSource createMediaSource(MediaItem mediaItem) {
		// The MediaItem must carry a URI in playbackProperties.
		return buildMediaSource(mediaItem.playbackProperties.uri);
	}

	@Override
	public int[] getSupportedTypes() {
		return new int[]{C.TYPE_DASH, C.TYPE_HLS, C.TYPE_OTHER};
	}

	// The ad sources take no DRM or error policy of their own.
	@Override
	public MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
		return this;
	}

	@Override
	public MediaSourceFactory setDrmSessionManager(DrmSessionManager drmSessionManager) {
		return this;
	}

	@Override
	public MediaSourceFactory setDrmHttpDataSourceFactory(HttpDataSource.Factory drmHttpDataSourceFactory) {
		return this;
	}

	@Override
	public MediaSourceFactory setDrmUserAgent(String userAgent) {
		return this;
	}

	@Override
	public MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
		return this;
	}

	private MediaSource buildMediaSource(Uri uri) {
		// The type comes from the URI's file extension. ".mpd", ".ism" and ".m3u8" map to DASH,
		// SmoothStreaming and HLS, and anything else, such as "ad.mp4", throws
		// IllegalStateException.
		int type = Util.inferContentType(uri);
		switch (type) {
			case C.TYPE_DASH:
				return new DashMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
			case C.TYPE_SS:
				return new SsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
			case C.TYPE_HLS:
				return new HlsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);
			default:
				throw new IllegalStateException("Unsupported type: " + type);
		}
	}

    /**
     * These do nothing; the loader receives the anonymous callback built in setImaAdsLoader
     * instead.
     */
    @Override
    public void onPlay() {

    }

    @Override
    public void onVolumeChanged(int i) {
    	
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onEnded() {

    }

    @Override
    public void onError() {


    }

    @Override
    public void onBuffering() {

    }

    /**
     * Implemented by the host activity. adVolumeChanged gets 0 or 1 from the toggle, or IMA's
     * value from onVolumeChanged.
     */
    public interface GoogleImaListener {
		void adReady();
		void adCompleted();
		void adError(String message);
		void adSkippable();
		void adSkipped();
		void adVolumeChanged(int volume);
		void adClicked();
    }
}
