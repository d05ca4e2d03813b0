package com.garrilin.streannott.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the DownloadManager's downloads, keyed by request uri, and tells listeners when one of
 * them changes or is removed.
 */
public class DownloadTracker {

    public interface Listener {
        void onDownloadsChanged();
    }

    private static final String TAG = DownloadTracker.class.getSimpleName();

    private final HashMap<Uri, Download> mDownloads = new HashMap<>();
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        downloadManager.addListener(new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
                mDownloads.put(download.request.uri, download);
                notifyListeners();
            }

            @Override
            public void onDownloadRemoved(DownloadManager manager, Download download) {
                mDownloads.remove(download.request.uri);
                notifyListeners();
            }
        });
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                mDownloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.w(TAG, "Failed to load downloads", e);
        }
    }

    public HashMap<Uri, Download> getDownloads() {
        return mDownloads;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private void notifyListeners() {
        for (Listener listener : mListeners) {
            listener.onDownloadsChanged();
        }
    }
}
