/*
 * Declares the storage contract for the user's content: VOD items, channels, radios, YouTube
 * videos, Triton stations and service records. Each content type can be read in three ways: as a
 * Flowable of the whole list, as a plain list, or as one item by id. Writes go through Completable
 * inserts that take varargs, and Completable deletes clear a whole type. Service records are only
 * read as a Flowable.
 */
package com.garrilin.streannott.storage.user.dataSource;

import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.ServiceDTO;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface UserServicesDataSource {
    /**
     * Flowable reads hand back a stream that the caller subscribes to, unlike the plain list
     * getters further down, which return their result directly.
     */
    Flowable<List<VideoOnDemand>> getVodsAsync();

    Flowable<List<Channel>> getChannelsAsync();

    Flowable<List<Radio>> getRadiosAsync();

    Flowable<List<YoutubeVideos>> getYoutubeVideosAsync();

    Flowable<List<Triton>> getTritonStationsAsync();

    List<VideoOnDemand> getVods();

    List<Channel> getChannels();

    List<Radio> getRadios();

    List<YoutubeVideos> getYoutubeVideos();

    List<Triton> getTritonStations();

    /**
     * Single-item lookups by string id; getYoutubeVideo has the same shape without the ById
     * suffix.
     */
    VideoOnDemand getVodById(String vodId);

    Channel getChannelById(String channelId);

    Radio getRadioById(String radioId);

    YoutubeVideos getYoutubeVideo(String youtubeVideoId);

    Triton getTritonById(String stationId);

    Flowable<List<ServiceDTO>> getServices();

    Completable insertVods(VideoOnDemand... vods);

    Completable insertRadios(Radio... radios);

    Completable insertChannels(Channel... channels);

    Completable insertTritons(Triton... tritons);

    Completable insertServices(ServiceDTO... services);

    Completable insertYoutubeVideos(YoutubeVideos... youtubeVideos);

    Completable deleteAllVods();

    Completable deleteAllYouTubeVideos();

    Completable deleteAllChannels();

    Completable deleteAllRadios();

    Completable deleteAllTritons();

    Completable deleteAllServices();
}
