/*
 * Room data access for download records in the downloadinfo table, looked up and deleted by id.
 * The reads block the calling thread, while the insert and both deletes run only when their
 * Completables are subscribed, and the insert replaces any conflicting row.
 */
package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.vod.DownloadInfo;

import io.reactivex.Completable;

import java.util.List;

@Dao
public interface DownloadDao {

    @Query("SELECT * FROM downloadinfo")
    List<DownloadInfo> getAllDownloads();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM downloadinfo WHERE id = :id LIMIT 1")
    DownloadInfo getDownload(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertDownload(DownloadInfo downloadInfo);

    @Query("DELETE FROM downloadinfo WHERE id = :id")
    Completable deleteDownload(String id);

    @Query("DELETE FROM downloadinfo")
    Completable deleteAllDownloads();

}
