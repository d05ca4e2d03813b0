/*
 * Room entity for table selfie_ads_share in which each row ties a string id to a selfie ad id and
 * a social media value, read and written through plain getters and setters.
 */
package com.garrilin.streannott.model.post;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "selfie_ads_share")
public class SelfieAdsShare {

    /**
     * Room needs the String primary key marked non-null; the other two columns may hold null.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id;

    @ColumnInfo(name = "selfieAdId")
    private String selfieAdId;

    @ColumnInfo(name = "socialMedia")
    private String socialMedia;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelfieAdId() {
        return selfieAdId;
    }

    public void setSelfieAdId(String selfieAdId) {
        this.selfieAdId = selfieAdId;
    }

    public String getSocialMedia() {
        return socialMedia;
    }

    public void setSocialMedia(String socialMedia) {
        this.socialMedia = socialMedia;
    }
}
