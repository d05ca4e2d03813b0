/*
 * Starts offline downloads of video-on-demand items and removes them again. download resolves the
 * stream URL and fetches an offline Widevine license on an io thread. Then, on the main thread,
 * startDownload prepares an ExoPlayer DownloadHelper, selects audio, text and one video track for
 * each period, and checks free storage against the chosen video bitrate and the manifest duration.
 * If the check passes, it hands MediaDownloadService a DownloadRequest that carries the item as
 * JSON. Removal checks a per-item list of user ids kept in the app database: an item listing more
 * than two ids only loses the current user's id, and otherwise the media and the record are
 * deleted.
 */
package com.garrilin.streannott.media;

import android.content.Context;
import android.net.Uri;

import com.firebase.client.annotations.NotNull;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.model.vod.DownloadInfo;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.offline.util.StorageUtils;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaDownload {

    public static void download(Context context, @NotNull final VideoOnDemand vod, Uri uri,
                                final DownloadListener downloadListener) {
        // Resumes any downloads paused through pauseAllDownloads before a new request is added.
        resumeAllDownloads(context.getApplicationContext());

        // Single-element arrays let the lambdas below store the resolved URL and license, because
        // locals captured by a lambda must be effectively final.
        String[] m3u8 = new String[1];
        m3u8 [0] = null;

        byte[][] license = {null};

        // Observable.just emits once, so both steps run once on an io thread, and the terminal
        // callbacks below run on the main thread.
        Observable.just(uri)
                .doOnNext(uri1 -> m3u8[0] = Helper.resolveURL(uri.toString()))
                .doOnNext(uri1 -> {
                    // downloadLicense treats the resolved URL as a DASH manifest and reads DRM
                    // init data from its first period.
                    license[0] = downloadLicense(Uri.parse(m3u8[0]));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Uri>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Uri uri) {

                    }

                    // Errors still start the download, using whatever was set before the failure.
                    // The license may be null; without a resolved URL the download fails.
                    @Override
                    public void onError(Throwable e) {
                        if (m3u8[0] == null) {
                            downloadListener.downloadError(context.getString(R.string.something_went_wrong));
                            return;
                        }
                        startDownload(m3u8[0], license[0], context.getApplicationContext(), vod, downloadListener);
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when neither step threw, so the URL has been resolved and
                        // the license call has returned.
                        startDownload(m3u8[0], license[0], context.getApplicationContext(), vod, downloadListener);
                    }
                });
    }

    /**
     * mpd may be any stream type that createDownloadHelper recognises, not only DASH. Tracks can
     * be selected only inside onPrepared, because mapped track info exists only after preparation.
     */
    private static void startDownload(String mpd, byte[] offlineLicense, Context context, @NotNull final VideoOnDemand vod,
                                      final DownloadListener downloadListener) {
        DownloadHelper downloadHelper = createDownloadHelper(mpd);
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper helper) {
                // For progressive media the period count is zero, so this returns {0, 0} and
                // checkStorage receives null track info.
                int[] video = setDownloadHelperForAdaptiveStreams(helper);

                // Only period 0 and the video track from the last period are used for the size
                // check.
                if (!checkStorage(downloadHelper.getPeriodCount() > 0 ? downloadHelper.getMappedTrackInfo(0) : null, downloadHelper.getManifest(), video)) {
                    downloadListener.downloadError(context.getString(R.string.insufficient_storage));
                } else {
                    // The license is set before serialisation so that it is stored inside the
                    // request data.
                    vod.setOfflineLicense(offlineLicense);

                    Gson gson = new Gson();
                    String vodJson = gson.toJson(vod);
                    // The item id becomes the download id, which is why removeDownload and
                    // deleteItem can address this request by the item id alone.
                    DownloadRequest downloadRequest = helper.getDownloadRequest(vod.getId(), vodJson.getBytes());
                    // The final true starts the service in the foreground.
                    DownloadService.sendAddDownload(context.getApplicationContext(), MediaDownloadService.class, downloadRequest, true);
                    DownloadedMediaUtil.updateDownload(vod, null);
                    downloadListener.downloadStarted();
                }
            }

            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                // Any manifest loading failure is reported as the same generic message.
                downloadListener.downloadError(context.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Returns true when free space, minus the bytes still due for unfinished downloads and a 50 MB
     * margin, exceeds the estimated size of the new download. The estimate is the video bitrate
     * divided by 8, times the duration in seconds. It returns false when track info exists but the
     * manifest is null, and true when the manifest cannot be read as JSON.
     */
    private static boolean checkStorage(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, Object manifest, int[] video) {
        long downloadTaskSize = 0;

        DownloadTracker downloadTracker = AppController.getInstance().getDownloadTracker();
        Set<Uri> downloadedSet = downloadTracker.getDownloads().keySet();
        HashMap< Uri, Download> downloadHashMap = downloadTracker.getDownloads();
        for (Uri uri : downloadedSet) {
            Download download = downloadHashMap.get(uri);
            if (download != null) {
                // Only downloads that are not finished count against free space, with the bytes
                // still to come estimated from the bytes and percent done so far.
                if (download.state != Download.STATE_COMPLETED && download.getPercentDownloaded() > 0) {
                    // Example: 200 MB done at 40 percent gives 200 × 60 / 40 = 300 MB still to
                    // come. The expression is computed as a float, and the compound assignment
                    // narrows it back to long. The percent > 0 test keeps the division defined.
                    downloadTaskSize += download.getBytesDownloaded() * (100 - download.getPercentDownloaded()) / download.getPercentDownloaded();
                }
            }
        }

        try {
            long availableSize;
            // 50 MB kept free as a safety margin
            long minReqStorageSize = 50L * 1024 * 1024;
            // External storage counts only when it is present and the user preference asks for it.
            if (StorageUtils.externalMemoryAvailable() && SharedPreferencesHelper.getDownloadOnExternal()) {
                availableSize = StorageUtils.getAvailableExternalMemorySize();
            } else {
                availableSize = StorageUtils.getAvailableInternalMemorySize();
            }

            // Progressive media has no tracks or manifest before it is downloaded: only the margin is checked.
            if (mappedTrackInfo == null) {
                return availableSize - downloadTaskSize - minReqStorageSize > 0;
            }
            // video holds the group and track index picked for the last period, and the bitrate is
            // in bits per second.
            long videoBitrate = mappedTrackInfo.getTrackGroups(0).get(video[0]).getFormat(video[1]).bitrate;

            if (manifest != null) {
                Gson vodGson = new Gson();
                // The manifest is serialised with Gson so that its durationMs field can be read by
                // name. A manifest type without that field makes getLong throw, and the catch
                // below then lets the download proceed.
                String json = vodGson.toJson(manifest);

                JSONObject jsonObj = new JSONObject(json);
                long duration = jsonObj.getLong("durationMs") / 1000;

                // Example: 4,000,000 bps / 8 = 500,000 bytes per second, so a 3600 s title needs
                // 1.8 GB plus the pending bytes and the margin.
                if ((availableSize - downloadTaskSize - minReqStorageSize) > ((videoBitrate / 8) * duration)) {
                    return true;
                }
            }

            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            // A manifest that cannot be parsed counts as enough space.
            return true;
        }
    }

    /**
     * Returns how many hours of video fit in free space at a fixed bitrate for the size
     * preference: 1 gives 1.7 Mbps, 2 gives 4 Mbps, and anything else gives 0.9 Mbps. For example,
     * at 4 Mbps one hour takes 1.8e9 bytes, so 9e9 free bytes give 5 hours. The result does not
     * depend on the actual tracks of any stream.
     */
    public static float getDownloadEstimationHours(int size, boolean isExternal) {
        float bitrate = 0F;
        if (size == 1) {
            bitrate = 1700000F;
        } else if (size == 2) {
            bitrate = 4000000F;
        } else {
            bitrate = 900000F;
        }

        long availableSize;
        if (StorageUtils.externalMemoryAvailable() && isExternal) {
            availableSize = StorageUtils.getAvailableExternalMemorySize();
        } else {
            availableSize = StorageUtils.getAvailableInternalMemorySize();
        }

        // Float division, so fractional hours are kept and zero free space gives 0.
        return availableSize / ((bitrate * 3600F) / 8F);
    }

    /**
     * The stream type is inferred from the URL path, for example an .mpd or .m3u8 extension. Any
     * other value throws out of startDownload.
     */
    private static DownloadHelper createDownloadHelper(String manifest) {
        DataSource.Factory factory = AppController.getInstance().buildDataSourceFactory();
        RenderersFactory renderersFactory = AppController.getInstance().buildRenderersFactory(true);
        int type = Util.inferContentType(Uri.parse(manifest), null);
        switch (type) {
            case C.TYPE_DASH:
                return DownloadHelper.forDash(AppController.getInstance(), Uri.parse(manifest), factory, renderersFactory);
            case C.TYPE_SS:
                return DownloadHelper.forSmoothStreaming(Uri.parse(manifest), factory, renderersFactory);
            case C.TYPE_HLS:
                return DownloadHelper.forHls(AppController.getInstance(), Uri.parse(manifest), factory, renderersFactory);
            case C.TYPE_OTHER:
                // Progressive media gets a helper without a manifest or periods.
                return DownloadHelper.forProgressive(AppController.getInstance(), Uri.parse(manifest));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * For every period, selects all audio and text languages and one video track. It returns the
     * video group and track chosen in the last period, or {0, 0} when there are no periods.
     */
    private static int[] setDownloadHelperForAdaptiveStreams(DownloadHelper downloadHelper) {
        int[] index = {0, 0};
        for (int i = 0; i < downloadHelper.getPeriodCount(); i++) {

            // Renderer indices: 0 = video, 1 = audio, 2 = text
            TrackGroupArray textGroups = downloadHelper.getMappedTrackInfo(i).getTrackGroups(2);

            // Only the first audio group's languages are added; see getAllAudioTextTracks.
            downloadHelper.addAudioLanguagesToSelection(getAllAudioTextTracks(downloadHelper.getMappedTrackInfo(i).getTrackGroups(1)));
            // The leading true also selects text tracks whose language is undetermined.
            downloadHelper.addTextLanguagesToSelection(true, getAllAudioTextTracks(textGroups));

            TrackGroupArray trackGroups = downloadHelper.getMappedTrackInfo(i).getTrackGroups(0);

            index = getVideoTrackIndex(trackGroups);

            // The override points into the group the track was found in.
            DefaultTrackSelector.SelectionOverride videoOverride = new DefaultTrackSelector.SelectionOverride(index[0], index[1]);

            DefaultTrackSelector.Parameters parameters =
                    new DefaultTrackSelector.ParametersBuilder()
                            .setMaxVideoBitrate((trackGroups.get(index[0]).getFormat(index[1]).bitrate + 1))
                            .setForceHighestSupportedBitrate(true)
                            .setSelectionOverride(0, trackGroups, videoOverride)
                            .build();

            // Adds to the video renderer's selection for period i on top of the language
            // selections made above.
            downloadHelper.addTrackSelectionForSingleRenderer(i, 0, parameters, Collections.singletonList(videoOverride));
        }
        return index;
    }

    /**
     * Collects the language of every format in the first group only; other groups are ignored.
     * Entries can be null when a format has no language, and the result is an empty array when
     * there are no groups.
     */
    private static String[] getAllAudioTextTracks(TrackGroupArray trackGroupArray) {
        if (trackGroupArray.length > 0) {
            TrackGroup trackGroup = trackGroupArray.get(0);
            String[] tracks = new String[trackGroup.length];
            for (int i = 0; i < trackGroup.length; i++) {
                tracks[i] = trackGroup.getFormat(i).language;
            }
            return tracks;
        }

        return new String[0];
    }

    /**
     * Returns the largest format strictly below the preferred size. Size 1 means 1280×720, size 2
     * means 1920×1080, and anything else means 858×480. A track exactly at that size is never
     * chosen. The result is the group and the track's index within it, {0, 0} when nothing fits.
     */
    private static int[] getVideoTrackIndex(TrackGroupArray trackGroupArray) {
        // The preference is read on every call, so a changed setting applies to the next download.
        int quality = SharedPreferencesHelper.getDownloadSize();
        int width = 858;
        int height = 480;

        if (quality == 1) {
            width = 1280;
            height = 720;
        } else if (quality == 2) {
            width = 1920;
            height = 1080;
        }

        int maxH = 0;
        int maxW = 0;
        int videoGroup = 0;
        int videoIdx = 0;
        for (int i = 0; i < trackGroupArray.length; i++) {
            TrackGroup trackGroup = trackGroupArray.get(i);
            for (int j = 0; j < trackGroup.length; j++) {
                Format format = trackGroup.getFormat(j);
                // Both dimensions must be strictly below the target and at least the best found so
                // far, so on ties a later track wins. Example: with a 1280×720 target and tracks
                // 1280×720, 960×540 and 640×360, the result is 960×540. If nothing fits, {0, 0}
                // selects the first track of the first group whatever its size.
                if (format.height < height && format.height >= maxH &&
                        format.width < width && format.width >= maxW) {
                    maxH = format.height;
                    maxW = format.width;
                    videoGroup = i;
                    videoIdx = j;
                }
            }
        }

        return new int[]{videoGroup, videoIdx};
    }

    /**
     * Loads the DASH manifest over plain HTTP and takes DRM init data from period 0. It then
     * requests a Widevine offline license from the URL given by AppController.getLicense() and
     * returns its key set id. Every checked exception propagates to the Observable chain in
     * download, which ends in onError.
     */
    private static byte[] downloadLicense(Uri uri) throws InterruptedException, DrmSession.DrmSessionException, IOException, UnsupportedDrmException {
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(Util.getUserAgent(AppController.getInstance(), AppController.getInstance().getString(R.string.app_name)));
        HttpDataSource dataSource = factory.createDataSource();
        DashManifest manifest = DashUtil.loadManifest(dataSource, uri);
        Format drmInitData = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0));
        OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(AppController.getLicense(), factory, new DrmSessionEventListener.EventDispatcher());
        byte[] keySetId = helper.downloadLicense(drmInitData);

        return keySetId;
    }

    public static void removeDownload(String id) {
        // The current user is the last logged-in profile, or else the stored user id.
        AccountProfile lastLoggedInUser = SharedPreferencesHelper.getLastLoggedInAccountProfile();
        String userId;
        if (lastLoggedInUser != null) {
            userId = lastLoggedInUser.getId();
        } else {
            userId = SharedPreferencesHelper.getUserId();
        }

        DownloadInfo download = AppDatabaseProvider.provideDownloadDataSource().getDownload(id);

        // A record listing more than two ids that include this user is shared, so only this user's
        // id is dropped and the record is saved again.
        if (download != null && download.getDownloadIds().size() > 2 && download.getDownloadIds().contains(userId)) {
            download.getDownloadIds().remove(userId);
            // Fire-and-forget save on an io thread, with no error handler.
            AppDatabaseProvider.provideDownloadDataSource().insertDownload(download)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            // Asks the service to drop the request without going to the foreground, then deletes
            // locally. Any exception from deleteItem is swallowed.
            DownloadService.sendRemoveDownload(AppController.getInstance(), MediaDownloadService.class, id, false);
            try {
                deleteItem(id);
            } catch (Exception ignored) { }
        }
    }

    /**
     * Deletes only downloads that have not completed; finished media is kept.
     */
    public static void removeAllDownloads() {
        List<Download> downloads = DownloadedMediaUtil.getDownloads();
        for (Download download : downloads) {
            if (download.state != Download.STATE_COMPLETED) {
                deleteItem(download.request.id);
            }
        }
    }

    /**
     * false pauses without starting the service in the foreground.
     */
    public static void pauseAllDownloads(Context context) {
        DownloadService.sendPauseDownloads(context, MediaDownloadService.class, false);
    }

    public static void resumeAllDownloads(Context context) {
        // true starts the service in the foreground so that the downloads can run.
        DownloadService.sendResumeDownloads(context, MediaDownloadService.class, true);
    }

    public static Uri getStreamUri(String id) {
        // Builds the playback URL for the item id through ConnectionHelper, passing zero for both
        // numeric arguments.
        return ConnectionHelper.generateURL(AppController.getInstance(), ConnectionHelper.getVodURL(id), 0L, 0L);
    }

    /**
     * Applies the same sharing rule as removeDownload. When the item is not shared, it removes the
     * media from the DownloadManager only if DownloadedMediaUtil knows the download, and deletes
     * the database record in every case.
     */
    public static void deleteItem(String id) {
        DownloadInfo download = AppDatabaseProvider.provideDownloadDataSource().getDownload(id);

        AccountProfile lastLoggedInUser = SharedPreferencesHelper.getLastLoggedInAccountProfile();
        String userId;
        if (lastLoggedInUser != null) {
            userId = lastLoggedInUser.getId();
        } else {
            userId = SharedPreferencesHelper.getUserId();
        }

        if (download != null && download.getDownloadIds().size() > 2 && download.getDownloadIds().contains(userId)) {
            download.getDownloadIds().remove(userId);
            AppDatabaseProvider.provideDownloadDataSource().insertDownload(download)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            if (DownloadedMediaUtil.getDownload(id) != null) {
                AppController.getInstance().getDownloadManager().removeDownload(id);
            }

            AppDatabaseProvider.provideDownloadDataSource().deleteDownload(id);
        }
    }

    public static void deleteAll() {
        DownloadTracker downloadTracker = AppController.getInstance().getDownloadTracker();

        // Iterates over a copy, so changes to the tracker's map while items are deleted do not
        // disturb the loop.
        ArrayList<Download> downloads = new ArrayList<>(downloadTracker.getDownloads().values());
        for (Download download : downloads) {
            deleteItem(download.request.id);
        }
    }

    /**
     * Receives the outcome of download. downloadStarted follows only a successfully queued
     * request, and downloadError gets a localised message for the reason.
     */
    public interface DownloadListener {
        void downloadStarted();
        void downloadError(String message);
    }

}
