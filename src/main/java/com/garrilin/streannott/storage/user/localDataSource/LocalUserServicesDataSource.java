/*
 * Implements the user-services storage contract by forwarding every call, with the same arguments,
 * to a single UserServicesDao and returning its result unchanged. No caching, mapping, threading
 * or error handling is added, so the timing, emptiness, null results and failures of each read or
 * write are exactly those of the DAO. The Flowable and Completable objects are handed back without
 * being subscribed to here, so the caller decides when the work runs.
 */
package com.garrilin.streannott.storage.user.localDataSource;

import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.ServiceDTO;
import com.garrilin.streannott.storage.user.dao.UserServicesDao;
import com.garrilin.streannott.storage.user.dataSource.UserServicesDataSource;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public class LocalUserServicesDataSource implements UserServicesDataSource {

    /**
     * The only state; it is set once in the constructor and shared by every method, so all reads
     * and writes go to the same DAO.
     */
    private final UserServicesDao mUserServicesDao;

    /**
     * The DAO is stored as given with no null check, so a null here only fails later, on the first
     * forwarded call.
     */
    public LocalUserServicesDataSource(UserServicesDao userServicesDao) {
        mUserServicesDao = userServicesDao;
    }

    /**
     * The five async getters pass the DAO's Flowable straight through, so each subscriber gets
     * whatever emissions the DAO produces for that content type.
     */
    @Override
    public Flowable<List<VideoOnDemand>> getVodsAsync() {
        return mUserServicesDao.getVodsAsync();
    }

    @Override
    public Flowable<List<Channel>> getChannelsAsync() {
        return mUserServicesDao.getChannelsAsync();
    }

    @Override
    public Flowable<List<Radio>> getRadiosAsync() {
        return mUserServicesDao.getRadiosAsync();
    }

    @Override
    public Flowable<List<YoutubeVideos>> getYoutubeVideosAsync() {
        return mUserServicesDao.getYoutubeVideosAsync();
    }

    @Override
    public Flowable<List<Triton>> getTritonStationsAsync() {
        return mUserServicesDao.getTritonStationsAsync();
    }

    /**
     * These return the DAO's list from inside the call, so the lookup runs on the caller's thread.
     */
    @Override
    public List<VideoOnDemand> getVods() {
        return mUserServicesDao.getVods();
    }

    @Override
    public List<Channel> getChannels() {
        return mUserServicesDao.getChannels();
    }

    @Override
    public List<Radio> getRadios() {
        return mUserServicesDao.getRadios();
    }

    @Override
    public List<YoutubeVideos> getYoutubeVideos() {
        return mUserServicesDao.getYoutubeVideos();
    }

    @Override
    public List<Triton> getTritonStations() {
        return mUserServicesDao.getTritonStations();
    }

    /**
     * The id is passed through untouched, so whether an unknown id gives null or an error is
     * decided by the DAO.
     */
    @Override
    public VideoOnDemand getVodById(String vodId) {
        return mUserServicesDao.getVodById(vodId);
    }

    @Override
    public Channel getChannelById(String channelId) {
        return mUserServicesDao.getChannelById(channelId);
    }

    @Override
    public Radio getRadioById(String radioId) {
        return mUserServicesDao.getRadioById(radioId);
    }

    @Override
    public YoutubeVideos getYoutubeVideo(String youtubeVideoId) {
        return mUserServicesDao.getYoutubeVideo(youtubeVideoId);
    }

    @Override
    public Triton getTritonById(String stationId) {
        return mUserServicesDao.getTritonById(stationId);
    }

    @Override
    public Flowable<List<ServiceDTO>> getServices() {
        return mUserServicesDao.getServices();
    }

    /**
     * Each varargs array is passed on as the same array object, so a caller can give an existing
     * array or a comma-separated list; a call with no arguments passes an empty array.
     */
    @Override
    public Completable insertVods(VideoOnDemand... vods) {
        return mUserServicesDao.insertVods(vods);
    }

    @Override
    public Completable insertRadios(Radio... radios) {
        return mUserServicesDao.insertRadios(radios);
    }

    @Override
    public Completable insertChannels(Channel... channels) {
        return mUserServicesDao.insertChannels(channels);
    }

    @Override
    public Completable insertTritons(Triton... tritons) {
        return mUserServicesDao.insertTritons(tritons);
    }

    @Override
    public Completable insertServices(ServiceDTO... services) {
        return mUserServicesDao.insertServices(services);
    }

    @Override
    public Completable insertYoutubeVideos(YoutubeVideos... youtubeVideos) {
        return mUserServicesDao.insertYoutubeVideos(youtubeVideos);
    }

    /**
     * Each delete clears one whole content type; this method only returns the DAO's Completable
     * and never subscribes to it.
     */
    @Override
    public Completable deleteAllVods() {
        return mUserServicesDao.deleteAllVods();
    }

    @Override
    public Completable deleteAllYouTubeVideos() {
        return mUserServicesDao.deleteAllYouTubeVideos();
    }

    @Override
    public Completable deleteAllChannels() {
        return mUserServicesDao.deleteAllChannels();
    }

    @Override
    public Completable deleteAllRadios() {
        return mUserServicesDao.deleteAllRadios();
    }

    @Override
    public Completable deleteAllTritons() {
        return mUserServicesDao.deleteAllTritons();
    }

    @Override
    public Completable deleteAllServices() {
        return mUserServicesDao.deleteAllServices();
    }

}
