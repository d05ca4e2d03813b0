/*
 * Records, as a Room entity keyed by id, a list of download ids and the time of its last update,
 * and removes duplicate ids whenever that list is read or written.
 */
package com.garrilin.streannott.model.vod;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.HashSet;
import java.util.List;

@Entity(tableName = "downloadinfo")
public class DownloadInfo {

    @PrimaryKey
    @NonNull
    private String id;

    private List<String> downloadIds;

    private long updateTime;

    public String getId() {return id;}
    public void setId(String id) {this.id = id;}

    public List<String> getDownloadIds() {
        // Dedupes in place through a HashSet, so order is lost: [a, b, a] becomes two entries in
        // hash order. The list must be mutable, and the setter below changes the caller's own list
        // the same way.
        if (downloadIds != null && downloadIds.size() > 1) {
            HashSet<String> hashSet = new HashSet<>(downloadIds);
            downloadIds.clear();
            downloadIds.addAll(hashSet);
        }
        return downloadIds;
    }

    public void setDownloadIds(List<String> downloadIds) {
        if (downloadIds != null && downloadIds.size() > 1) {
            HashSet<String> hashSet = new HashSet<>(downloadIds);
            downloadIds.clear();
            downloadIds.addAll(hashSet);
        }
        this.downloadIds = downloadIds;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
