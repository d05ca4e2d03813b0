/*
 * Two pieces of static state are shared by every bar: the current media and the list of bars
 * attached to a window. setMEDIA and updateMEDIA push a change to each attached bar. A bar
 * registers itself and updates when attached, and unregisters and lets go of the player when
 * detached. update picks the title and image by media type, shows either the shared ExoPlayer's
 * video or an image for audio, and sets the play/pause icon. The bar's controls change nothing
 * directly; each sends an action intent to FloatingPlayerService.
 */
package com.garrilin.streannott.thumbview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Picasso;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.FloatingPlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini player bar of the floating player, placed in the screens' base layout: the video (or
 * the image of audio media), the title, play/pause and close; a tap opens the player screen
 * again. Every attached bar shows the media FloatingPlayerService sets; none is shown without.
 */
public class MiniController extends FrameLayout {

    /**
     * UPDATE_PLAYER shows the media and takes the video, UPDATE_STATUS refreshes the play state,
     * RELEASE_PLAYER gives the video back (the screen is left).
     */
    public enum UpdateType {
        /**
         * Only UPDATE_PLAYER redraws title, image and video. UPDATE_STATUS refreshes just the
         * play/pause icon.
         */
        UPDATE_PLAYER, UPDATE_STATUS, RELEASE_PLAYER
    }

    /**
     * Null means there is no media, and every attached bar hides itself.
     */
    private static Object sMedia;
    /**
     * Holds the bars from attach until detach, so a bar reached through updateMEDIA is always one
     * that is on screen.
     */
    private static final List<MiniController> sControllers = new ArrayList<>();

    private final PlayerView mPlayerView;
    private final ImageView mImage;
    private final TextView mTitle;
    private final ImageButton mPlayPause;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_mini_controller, this);
        mPlayerView = findViewById(R.id.mini_controller_player);
        mImage = findViewById(R.id.mini_controller_image);
        mTitle = findViewById(R.id.mini_controller_title);
        mPlayPause = findViewById(R.id.mini_controller_play_pause);
        // The play/pause action is chosen from the player state at the moment of the tap.
        setOnClickListener(v -> sendAction(FloatingPlayerService.MAIN_ACTION));
        mPlayPause.setOnClickListener(v -> sendAction(isPlaying() ? FloatingPlayerService.PAUSE_ACTION : FloatingPlayerService.PLAY_ACTION));
        findViewById(R.id.mini_controller_close).setOnClickListener(v -> sendAction(FloatingPlayerService.STOP));
        // Stays hidden until update finds media to show.
        setVisibility(GONE);
    }

    /**
     * Passing null hides every attached bar; any other value redraws them all with the new media.
     */
    public static void setMEDIA(Object media) {
        sMedia = media;
        updateMEDIA(UpdateType.UPDATE_PLAYER);
    }

    public static void updateMEDIA(UpdateType type) {
        // Iterates over a copy, so the list can change while bars update without the loop
        // throwing.
        for (MiniController controller : new ArrayList<>(sControllers)) {
            controller.update(type);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering first means a bar attached after setMEDIA still shows the current media
        // straight away.
        sControllers.add(this);
        update(UpdateType.UPDATE_PLAYER);
    }

    @Override
    protected void onDetachedFromWindow() {
        sControllers.remove(this);
        // Clears this view's hold on the shared player once the bar leaves the screen.
        mPlayerView.setPlayer(null);
        super.onDetachedFromWindow();
    }

    private void update(UpdateType type) {
        // RELEASE_PLAYER only takes the video away; the bar stays visible with its old title.
        // Without media, the bar also hides. In both cases the play/pause icon is left as it was.
        if (type == UpdateType.RELEASE_PLAYER || sMedia == null) {
            mPlayerView.setPlayer(null);
            if (sMedia == null) {
                setVisibility(GONE);
            }
            return;
        }
        // For UPDATE_STATUS this block is skipped, and only the icon below is refreshed.
        if (type == UpdateType.UPDATE_PLAYER) {
            String title = null;
            String image = null;
            // A media type not listed here keeps title and image null, so the bar shows the app
            // name and loads no image.
            if (sMedia instanceof Channel) {
                title = ((Channel) sMedia).getName();
                image = ((Channel) sMedia).getImage();
            } else if (sMedia instanceof VideoOnDemand) {
                title = ((VideoOnDemand) sMedia).getVideoOnDemandInfo() != null ? ((VideoOnDemand) sMedia).getVideoOnDemandInfo().getTitle() : null;
                image = ((VideoOnDemand) sMedia).getImage();
            } else if (sMedia instanceof Radio) {
                title = ((Radio) sMedia).getRadioInfo() != null ? ((Radio) sMedia).getRadioInfo().getName() : null;
                image = ((Radio) sMedia).getImageDarkBg();
            } else if (sMedia instanceof Triton) {
                // Triton text and cover come from the Triton player. The station's own image is
                // used when the player has no cover.
                title = TritonMediaPlayerSingleton.getInstance().getDescription();
                image = TextUtils.isEmpty(TritonMediaPlayerSingleton.getInstance().getCoverUrl())
                        ? ((Triton) sMedia).getImage() : TritonMediaPlayerSingleton.getInstance().getCoverUrl();
            } else if (sMedia instanceof FeaturedContentDTO) {
                title = ((FeaturedContentDTO) sMedia).getName();
                image = ((FeaturedContentDTO) sMedia).getImage();
            }
            mTitle.setText(title == null ? getContext().getString(R.string.app_name) : title);
            // Audio media shows its image, video media the picture itself.
            boolean audio = sMedia instanceof Radio || sMedia instanceof Triton;
            // Radio and Triton show an image in place of the video area; every other type shows
            // the PlayerView.
            mImage.setVisibility(audio ? VISIBLE : GONE);
            mPlayerView.setVisibility(audio ? GONE : VISIBLE);
            if (audio && !TextUtils.isEmpty(image)) {
                Picasso.get().load(image).into(mImage);
            }
            // For audio media the PlayerView gets no player. Other media attach the shared
            // ExoPlayer so the bar renders its picture.
            mPlayerView.setPlayer(audio ? null : ExoPlayerSingleton.getInstance().getPlayer());
            setVisibility(VISIBLE);
        }
        // Reached for UPDATE_PLAYER and UPDATE_STATUS alike.
        mPlayPause.setImageResource(isPlaying() ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play);
    }

    private boolean isPlaying() {
        // Triton counts as playing when its player is not paused. Every other type uses
        // ExoPlayer's playWhenReady, which stays true while it buffers.
        return sMedia instanceof Triton ? !TritonMediaPlayerSingleton.getInstance().isPaused()
                : ExoPlayerSingleton.getInstance().getPlayer().getPlayWhenReady();
    }

    private void sendAction(String action) {
        // Each control only starts FloatingPlayerService with an action; the icons change only
        // once setMEDIA or updateMEDIA runs.
        getContext().startService(new Intent(getContext(), FloatingPlayerService.class).setAction(action));
    }
}
