/*
 * Room entity for a YouTube item; since @Entity sets no tableName, Room names the table after the
 * class, YoutubeVideos. Each field has a bare getter and setter.
 */
package com.garrilin.streannott.model.reseller;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.garrilin.streannott.model.content.Category;

import java.io.Serializable;
import java.util.List;

/**
 * A YouTube video or playlist (type "playlist") of the user's services.
 */
@Entity
public class YoutubeVideos implements Serializable {

    /**
     * The non-null primary key; youtubeId is a separate field and is not the key.
     */
    @NonNull
    @PrimaryKey
    private String id;
    private String name;
    private String youtubeId;
    /**
     * Integer rather than int, so a missing order stays null, and code that sorts or unboxes it
     * must handle null.
     */
    private Integer order;
    /**
     * type and videoType are two separate strings; nothing in this class links their values.
     */
    private String type;
    private String image;
    private String videoType;
    /**
     * A list of Category objects, held as the reference passed to setCategories.
     */
    private List<Category> categories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
