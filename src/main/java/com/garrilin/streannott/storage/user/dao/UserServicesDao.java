/*
 * Room access to the service content tables: Triton, Channel, Radio, VideoOnDemand, YouTube videos
 * and services. Each insert takes varargs and replaces rows that conflict. Each content list can
 * be read whole, either synchronously or as a Flowable that re-emits when its table changes, while
 * services are read only as a Flowable. Most tables also offer lookup by id, and every table has
 * its own delete-all. Writes and deletes are Completables that run when subscribed.
 */
package com.garrilin.streannott.storage.user.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.ServiceDTO;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface UserServicesDao {

    /**
     * Room writes all given rows in one transaction, so a failure partway leaves none of them
     * stored. A call with no arguments writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertTritons(Triton... triton);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertChannels(Channel... channels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertRadios(Radio... radios);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertVods(VideoOnDemand... vods);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertYoutubeVideos(YoutubeVideos... youtubeVideos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertServices(ServiceDTO... services);

    /**
     * Synchronous list reads return an empty list for an empty table. Since the database allows
     * main-thread queries, they run on whichever thread calls them.
     */
    @Query("SELECT * FROM triton")
    List<Triton> getTritonStations();

    @Query("SELECT * FROM channel")
    List<Channel> getChannels();

    @Query("SELECT * FROM radio")
    List<Radio> getRadios();

    @Query("SELECT * FROM videoondemand")
    List<VideoOnDemand> getVods();

    @Query("SELECT * FROM triton")
    Flowable<List<Triton>> getTritonStationsAsync();

    @Query("SELECT * FROM channel")
    Flowable<List<Channel>> getChannelsAsync();

    @Query("SELECT * FROM radio")
    Flowable<List<Radio>> getRadiosAsync();

    @Query("SELECT * FROM videoondemand")
    Flowable<List<VideoOnDemand>> getVodsAsync();

    @Query("SELECT * FROM youtubevideos")
    Flowable<List<YoutubeVideos>> getYoutubeVideosAsync();

    @Query("SELECT * FROM youtubevideos")
    List<YoutubeVideos> getYoutubeVideos();

    /**
     * The id parameter is a String. Each single-row lookup returns null when no row matches, and
     * LIMIT 1 keeps only the first match.
     */
    @Query("SELECT * FROM youtubevideos WHERE id = :id LIMIT 1")
    YoutubeVideos getYoutubeVideo(String id);

    @Query("SELECT * FROM channel WHERE id = :id LIMIT 1")
    Channel getChannelById(String id);

    @Query("SELECT * FROM radio WHERE id = :id LIMIT 1")
    Radio getRadioById(String id);

    @Query("SELECT * FROM videoondemand WHERE id = :id LIMIT 1")
    VideoOnDemand getVodById(String id);

    @Query("SELECT * FROM triton WHERE id = :id LIMIT 1")
    Triton getTritonById(String id);

    @Query("SELECT * FROM servicedto")
    Flowable<List<ServiceDTO>> getServices();

    @Query("DELETE FROM triton")
    Completable deleteAllTritons();

    @Query("DELETE FROM channel")
    Completable deleteAllChannels();

    @Query("DELETE FROM radio")
    Completable deleteAllRadios();

    @Query("DELETE FROM videoondemand")
    Completable deleteAllVods();

    @Query("DELETE FROM youtubevideos")
    Completable deleteAllYouTubeVideos();

    @Query("DELETE FROM servicedto")
    Completable deleteAllServices();
}
