package com.garrilin.streannott.background.retrofit;

import com.garrilin.streannott.model.youtube.YoutubeReponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API v3: details of single videos (comma separated ids), e.g. part "snippet".
 */
public interface ApiInterfaceYoutube {

    @GET("videos")
    Observable<YoutubeReponse> getVideos(@Query("part") String part, @Query("id") String ids, @Query("key") String key);

    /** The videos of a playlist; with part "snippet" each has its title and resourceId.videoId. */
    @GET("playlistItems")
    Observable<YoutubeReponse> getPlaylistItems(@Query("part") String part, @Query("playlistId") String playlistId,
                                                @Query("maxResults") int maxResults, @Query("key") String key);
}
