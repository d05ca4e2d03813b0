/*
 * Wraps DownloadDao for download records. The lookup by id blocks the caller, insert hands back
 * the DAO's Completable for the caller to subscribe, and delete starts at once on the io
 * scheduler.
 */
package com.garrilin.streannott.storage.app.localDataSource;

import com.garrilin.streannott.model.vod.DownloadInfo;
import com.garrilin.streannott.storage.app.dao.DownloadDao;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Room-backed download records.
 */
public class LocalDownloadDataSource {

    private final DownloadDao mDownloadDao;

    public LocalDownloadDataSource(DownloadDao downloadDao) {
        mDownloadDao = downloadDao;
    }

    public DownloadInfo getDownload(String id) {
        // Blocking read; this inherits the database's permission to run on the main thread.
        return mDownloadDao.getDownload(id);
    }

    public Completable insertDownload(DownloadInfo downloadInfo) {
        // The row is written only when the caller subscribes to this Completable.
        return mDownloadDao.insertDownload(downloadInfo);
    }

    /**
     * Callers do not subscribe, so the row is deleted here, off the calling thread.
     */
    public void deleteDownload(String id) {
        // Returns before the row is gone, so a getDownload called right after may still find it.
        mDownloadDao.deleteDownload(id).subscribeOn(Schedulers.io()).subscribe();
    }
}
