package com.garrilin.streannott.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.WebViewActivity;
import com.garrilin.streannott.activity.YoutubeActivity;
import com.garrilin.streannott.adapter.normal.SearchContentAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.youtube.YoutubeReponse;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A grid of YouTube videos: the videos of a playlist (a stored playlist item's id, or a YouTube
 * playlist id) from YouTube, else the user's stored items of the category, or all of them. A tap
 * plays the video, or opens a stored playlist.
 */
public class YoutubeVideosFragment extends Fragment implements SearchContentAdapter.Listener {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private RecyclerView mRecycler;

    public static YoutubeVideosFragment newInstance(boolean fromActivity, String categoryId, String playlistId) {
        YoutubeVideosFragment fragment = new YoutubeVideosFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putString("playlistId", playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecycler = new RecyclerView(getActivity());
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), Helper.calculateColumnsLayoutGrid(getActivity())));
        String categoryId = getArguments().getString("categoryId");
        String playlistId = getArguments().getString("playlistId");
        if (playlistId != null) {
            YoutubeVideos playlist = UserDatabaseProvider.provideUserServicesDataSource().getYoutubeVideo(playlistId);
            mCompositeDisposable.add(AppController.getInstance().getApiYoutubeInterface()
                    .getPlaylistItems("snippet", playlist != null ? playlist.getYoutubeId() : playlistId, 50, AppController.getGoogleCloudDeveloperK())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        List<FeaturedContentDTO> items = new ArrayList<>();
                        for (YoutubeReponse.Items item : response.getItems()) {
                            YoutubeReponse.Snippet snippet = item.getSnippet();
                            YoutubeReponse.Thumbnails thumbnails = snippet.getThumbnails();
                            items.add(item(snippet.getResourceId().getVideoId(), snippet.getTitle(),
                                    thumbnails != null && thumbnails.getMedium() != null ? thumbnails.getMedium().getUrl() : null, "youtube_video"));
                        }
                        mRecycler.setAdapter(new SearchContentAdapter(getActivity(), items, this));
                    }, throwable -> Toast.makeText(getActivity(), R.string.server_error_with_network, Toast.LENGTH_SHORT).show()));
        } else {
            List<FeaturedContentDTO> items = new ArrayList<>();
            for (YoutubeVideos video : UserDatabaseProvider.provideUserServicesDataSource().getYoutubeVideos()) {
                if (categoryId == null || inCategory(video, categoryId)) {
                    // a playlist is opened by its stored id, a video played by its YouTube id
                    items.add(item("playlist".equals(video.getType()) ? video.getId() : video.getYoutubeId(), video.getName(), video.getImage(), video.getType()));
                }
            }
            mRecycler.setAdapter(new SearchContentAdapter(getActivity(), items, this));
        }
        return mRecycler;
    }

    private static boolean inCategory(YoutubeVideos video, String categoryId) {
        if (video.getCategories() != null) {
            for (Category category : video.getCategories()) {
                if (categoryId.equals(category.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static FeaturedContentDTO item(String id, String name, String image, String type) {
        FeaturedContentDTO item = new FeaturedContentDTO();
        item.setId(id);
        item.setName(name);
        item.setImage(image);
        item.setType(type);
        return item;
    }

    @Override
    public void onItemClick(FeaturedContentDTO content) {
        if ("playlist".equals(content.getType())) {
            startActivity(new Intent(getActivity(), YoutubeActivity.class)
                    .putExtra("from", "fromAppLayout").putExtra("playlistId", content.getId()));
        } else if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity()).equals(YouTubeInitializationResult.SUCCESS)) {
            startActivity(YouTubeStandalonePlayer.createVideoIntent(getActivity(), AppController.getGoogleCloudDeveloperK(), content.getId(), 0, true, false));
        } else {
            startActivity(WebViewActivity.createIntent(getActivity(), "https://www.youtube.com/watch?v=" + content.getId()));
        }
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
