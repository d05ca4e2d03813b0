/*
 * Holds a user's content catalogue and subscriptions in one object: channels, radios, video lists,
 * news, video links, services, per-category videos and stations. Only id and expirationMilis are
 * mapped to columns of the user_services table; every list and the category map are @Ignore, so
 * Room stores none of them and they exist only on the in-memory instance. getCategoryVods hands
 * out a deep copy of the category map, while the other getters return the stored references
 * themselves.
 */
package com.garrilin.streannott.model.user;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.YoutubeVideos;

import java.util.List;
import java.util.Map;

@Entity(tableName = "user_services")
public class UserServicesDTO {

    /**
     * Defaults to 1, so each new instance targets the same single row of user_services unless the
     * id is changed.
     */
    @PrimaryKey @ColumnInfo(name = "id")
    private Integer id = 1;

    @Ignore
    private List<Channel> channels;

    @Ignore
    private List<Radio> radios;

    @Ignore
    private List<VideoOnDemand> vods;

    @Ignore
    private List<VideoOnDemand> news;

    @Ignore
    private List<YoutubeVideos> youtubeVideos;

    @Ignore
    private List<ServiceDTO> services;

    @Ignore
    private Map<String,List<VideoOnDemand>> categoryVods;

    /**
     * Marked transient, so Gson skips it by default when this object is turned to or from JSON.
     */
    @ColumnInfo(name = "expirationMilis")
    private transient long expirationMilis;

    @Ignore
    private List<Triton> tritonStations;

    public UserServicesDTO() {}

    /**
     * Builds the copy by serializing the map to JSON and parsing it back with a TypeToken for the
     * exact generic type, so callers can change the returned map and its lists without touching
     * the stored field. Returns null when the field is null, and also when the round trip throws,
     * after printing the stack trace; each call pays for a full serialize and parse of the whole
     * map.
     */
    public Map<String, List<VideoOnDemand>> getCategoryVods() {
        if (this.categoryVods != null) {
            try {
                String mapString = new Gson().toJson(categoryVods);
                return new Gson().fromJson(mapString, new TypeToken<Map<String, List<VideoOnDemand>>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }

    public List<VideoOnDemand> getVods() {
        return vods;
    }

    public void setVods(List<VideoOnDemand> vods) {
        this.vods = vods;
    }

    public List<VideoOnDemand> getNews() {
        return news;
    }

    public void setNews(List<VideoOnDemand> news) {
        this.news = news;
    }

    public List<YoutubeVideos> getYoutubeVideos() {
        return youtubeVideos;
    }

    public void setYoutubeVideos(List<YoutubeVideos> youtubeVideos) {
        this.youtubeVideos = youtubeVideos;
    }

    public List<ServiceDTO> getServices() {
        return services;
    }

    public void setServices(List<ServiceDTO> services) {
        this.services = services;
    }

    public void setCategoryVods(Map<String, List<VideoOnDemand>> categoryVods) {
        this.categoryVods = categoryVods;
    }

    public List<Triton> getTritonStations() {
        return tritonStations;
    }

    public long getExpirationMilis() {
        return expirationMilis;
    }

    public void setExpirationMilis(long expirationMilis) {
        this.expirationMilis = expirationMilis;
    }

    public void setTritonStations(List<Triton> tritonStations) {
        this.tritonStations = tritonStations;
    }

    @Override
    public String toString() {
        return "UserServicesDTO{" +
                ", channels=" + channels +
                ", radios=" + radios +
                ", vods=" + vods +
                ", news=" + news +
                ", youtubeVideos=" + youtubeVideos +
                ", services=" + services +
                ", categoryVods=" + categoryVods +
                ", expirationMilis=" + expirationMilis +
                ", tritonStations=" + tritonStations +
                '}';
    }
}
