/*
 * Plays one item of a category in a panel on the shared ExoPlayer and moves to the category's next
 * item when playback ends. onCreateView binds the player to the view, registers the end listener
 * and starts the item from the arguments. playContent builds the stream URL, restarts the player
 * and tells the parent's list adapter which item is playing. Because the player is shared,
 * onPause, onResume and onDestroyView pause, resume and release it, and the parent fragment
 * supplies both closing and the list under the player.
 */
package com.garrilin.streannott.application_layout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.adapter.AppLayoutPlayerAdapter;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an item of an open player category inside a mixed layout; when it ends, the category's
 * next item follows. The parent fragment implements OnFragmentInteractionListener.
 */
public class PartAppLayoutPlayerFragment extends Fragment {

    public static final String TAG = "PartAppLayoutPlayerFragment";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_CATEGORY_CONTENT = "categoryContent";

    /**
     * The item now playing; null until onCreateView calls playContent.
     */
    private FeaturedContentDTO mContent;
    /**
     * The category's items in play order, read from the arguments.
     */
    private List<FeaturedContentDTO> mCategoryContent;
    private PlayerView mPlayerView;
    private TextView mTitle;
    /**
     * Fetched at construction from the singleton, so other screens may drive the same instance;
     * onDestroyView undoes everything this fragment attaches.
     */
    private final SimpleExoPlayer mPlayer = ExoPlayerSingleton.getInstance().getPlayer();

    private final Player.Listener mPlayerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // indexOf gives -1 for an item not in the list, making next 0, which the next > 0
            // check rejects; in a 3-item list playing index 2, next is 3 and nothing follows.
            int next = mCategoryContent.indexOf(mContent) + 1;
            if (state == Player.STATE_ENDED && next > 0 && next < mCategoryContent.size()) {
                playContent(mCategoryContent.get(next));
            }
        }
    };

    /** categoryId names the open category; the player needs only its content. */
    public static PartAppLayoutPlayerFragment newInstance(FeaturedContentDTO content, List<FeaturedContentDTO> categoryContent, String categoryId) {
        PartAppLayoutPlayerFragment fragment = new PartAppLayoutPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT, content);
        // Copied into an ArrayList, which is Serializable, so later changes to the caller's list
        // don't reach the fragment.
        args.putSerializable(ARG_CATEGORY_CONTENT, new ArrayList<>(categoryContent));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_app_layout_player, container, false);
        // Read before playContent, as the end listener indexes this list.
        mCategoryContent = (List<FeaturedContentDTO>) getArguments().getSerializable(ARG_CATEGORY_CONTENT);
        mPlayerView = view.findViewById(R.id.part_player_view);
        mTitle = view.findViewById(R.id.part_player_title);
        mPlayerView.setPlayer(mPlayer);
        // Paired with removeListener in onDestroyView; left registered, it would keep advancing
        // the shared player after this fragment is gone.
        mPlayer.addListener(mPlayerListener);
        view.findViewById(R.id.part_player_close).setOnClickListener(v ->
                ((OnFragmentInteractionListener) getParentFragment()).destroy(view, this));
        playContent((FeaturedContentDTO) getArguments().getSerializable(ARG_CONTENT));
        return view;
    }

    public void playContent(FeaturedContentDTO content) {
        mContent = content;
        mTitle.setText(content.getName());
        // Radio items get a radio URL with no external stream type; any other type is played as a
        // VOD.
        String url = "radio".equals(content.getType()) ? ConnectionHelper.getRadioURL(content.getId(), null)
                : ConnectionHelper.getVodURL(content.getId());
        // Replaces whatever the shared player had loaded; prepare and setPlayWhenReady then start
        // it.
        mPlayer.setMediaItem(MediaItem.fromUri(ConnectionHelper.generateURL(getContext(), url, 0, 0)));
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
        // The category list below marks the item now playing.
        RecyclerView.Adapter<?> adapter = ((OnFragmentInteractionListener) getParentFragment()).getRecyclerView().getAdapter();
        // Only an AppLayoutPlayerAdapter can mark the item; other adapters are left as they are.
        // This assumes the parent implements the listener and its list already exists.
        if (adapter instanceof AppLayoutPlayerAdapter) {
            ((AppLayoutPlayerAdapter) adapter).setClickedItem(content);
        }
    }

    /** Seeks to position (ms) when contentId is the item playing. */
    public void setPosition(int position, String contentId) {
        // Calls equals on the playing item's id, so that id must be non-null; a position for
        // another item is ignored.
        if (mContent != null && mContent.getId().equals(contentId)) {
            // The int position widens to the long that seekTo takes.
            mPlayer.seekTo(position);
        }
    }

    /** True when the player's controls handled the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the view exists this returns false, so the caller keeps handling the key.
        return mPlayerView != null && mPlayerView.dispatchMediaKeyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when an item was set; otherwise the shared player stays paused.
        mPlayer.setPlayWhenReady(mContent != null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView on the shared player: listener removed, view detached, playback
        // stopped.
        mPlayer.removeListener(mPlayerListener);
        mPlayerView.setPlayer(null);
        mPlayer.stop();
    }

    /**
     * Implemented by the parent fragment; both methods are reached through casts of
     * getParentFragment.
     */
    public interface OnFragmentInteractionListener {
        /** Closes the panel view of fragment. */
        void destroy(View view, Fragment fragment);

        /** The list of the open category under the player. */
        RecyclerView getRecyclerView();
    }
}
