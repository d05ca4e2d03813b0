/*
 * Looks up offline downloads held by the app's download tracker and decides which of them belong
 * to the current user or account profile. Each download's request id keys a DownloadInfo database
 * record that lists the owner ids allowed to see it. updateDownload writes that record, while
 * getIsDownloadLinkedWithUser and getDownloads read it. When the reseller has no account profiles,
 * the user id is the owner. When it has them, the last logged-in profile id is the owner, and a
 * record holding only the user id still matches. isDownloading checks the state of the filtered
 * list.
 */
package com.garrilin.streannott.offline.util;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.interfaces.OnCompletionListener;
import com.garrilin.streannott.media.DownloadTracker;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.vod.DownloadInfo;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DownloadedMediaUtil {

    private static final String TAG = DownloadedMediaUtil.class.getSimpleName();

    // Finds the download whose request id matches the given asset id
    public static Download getDownload(@NonNull String assetId) {
        // Stays null when no tracked download's request id equals assetId.
        Download download = null;
        DownloadTracker downloadTracker = AppController.getInstance().getDownloadTracker();
        Set<Uri> uris = downloadTracker.getDownloads().keySet();
        HashMap<Uri, Download> downloads = downloadTracker.getDownloads();
        for (Uri uri : uris) {
            // If the map holds a null value for a key, requireNonNull throws a
            // NullPointerException instead of skipping that entry.
            if (assetId.equals(Objects.requireNonNull(downloads.get(uri)).request.id)) {
                download = downloads.get(uri);
                break;
            }
        }
        return download;
    }

    /**
     * Looks the download up directly by its content URI, so the result is null when the URI is not
     * tracked.
     */
    public static Download getDownload(Uri uri) {
        return AppController.getInstance().getDownloadTracker().getDownloads().get(uri);
    }

    // The request data holds the VOD serialized as JSON
    public static VideoOnDemand getVideoOnDemandFromDownload(Download download) {
        return new Gson().fromJson(Util.fromUtf8Bytes(download.request.data), VideoOnDemand.class);
    }

    /**
     * Returns false when the download, user or reseller is null, or when there is no DownloadInfo
     * record or id list. Otherwise it matches the record's owner ids against the user id or the
     * profile id, depending on reseller.isHasAccountProfiles().
     */
    public static boolean getIsDownloadLinkedWithUser(Download download, UserDTO user, ResellerDTO reseller) {
        if (download == null) {
            return false;
        }
        if (reseller == null || user == null) {
            return false;
        }
        DownloadInfo downloadInfo = AppDatabaseProvider.provideDownloadDataSource().getDownload(download.request.id);
        if (downloadInfo != null && downloadInfo.getDownloadIds() != null) {
            if (!reseller.isHasAccountProfiles()) {
                for (int i = 0; i < downloadInfo.getDownloadIds().size(); i++) {
                    if (downloadInfo.getDownloadIds().get(i).equals(user.getId())) {
                        return true;
                    }
                }
                return false;
            } else {
                // With profiles enabled but no saved profile, nothing matches, not even the user
                // id.
                AccountProfile lastLoggedInUser = SharedPreferencesHelper.getLastLoggedInAccountProfile();
                if (lastLoggedInUser == null) {
                    return false;
                }
                String accountProfileId = lastLoggedInUser.getId();
                for (int i = 0; i < downloadInfo.getDownloadIds().size(); i++) {
                    if (downloadInfo.getDownloadIds().get(i).equals(accountProfileId)) {
                        return true;
                    }
                }
                // a download stored only under the user id also counts as linked
                if(downloadInfo.getDownloadIds().size() == 1 && downloadInfo.getDownloadIds().get(0).equals(user.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the VOD from the request's JSON data, then records ownership without a callback.
     */
    public static void updateDownload(Download download) {
        updateDownload(getVideoOnDemandFromDownload(download), null);
    }

    /**
     * Loads the record keyed by the VOD id, or creates an empty one, then adds owner ids and
     * stamps the update time. It then persists the record asynchronously, so the method returns
     * before the write finishes. The listener runs on the main thread only after a successful
     * insert; on error the failure is only logged.
     */
    public static void updateDownload(VideoOnDemand vod, @Nullable OnCompletionListener completionListener) {
        DownloadInfo download = AppDatabaseProvider.provideDownloadDataSource().getDownload(vod.getId());
        if (download == null) {
            download = new DownloadInfo();
            download.setId(vod.getId());
            download.setDownloadIds(new ArrayList<>());
        }
        List<String> downloadIds = download.getDownloadIds();
        AccountProfile lastLoggedInAccountProfile = SharedPreferencesHelper.getLastLoggedInAccountProfile();
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        if(user != null) {
            // The user id is only ever added to an empty list, so it is the first entry when
            // present. Example: a new record with user "u1" and profile "p1" becomes ["u1","p1"];
            // a later update under profile "p2" gives ["u1","p1","p2"].
            if(downloadIds.size() == 0) {
                downloadIds.add(user.getId());
            }
        }
        // The contains check keeps a profile id from being added twice when the same VOD is
        // updated again.
        if(lastLoggedInAccountProfile != null && !downloadIds.contains(lastLoggedInAccountProfile.getId())) {
            downloadIds.add(lastLoggedInAccountProfile.getId());
        }
        download.setDownloadIds(downloadIds);
        download.setUpdateTime(System.currentTimeMillis());
        AppDatabaseProvider.provideDownloadDataSource().insertDownload(download)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete insert/update in DB: " + vod.getId());
                        if (completionListener != null) {
                            completionListener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError insert/update in DB: ", e);
                    }
                });
    }

    /**
     * True for any tracked download whose request id matches, whatever its owner or state.
     */
    public static boolean isDownloaded(String vodId) {
        return getDownload(vodId) != null;
    }

    public static List<Download> getDownloads() {
        // Copies the tracker's values into a new list, so removals below leave the tracker's map
        // untouched.
        List<Download> downloads = new ArrayList<Download>(AppController.getInstance().getDownloadTracker().getDownloads().values());
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        String userId;
        if (user != null) {
            userId = user.getId();
        } else {
            userId = "emptyUserId";
        }
        String accountProfileId;
        AccountProfile lastLoggedInAccountProfile = SharedPreferencesHelper.getLastLoggedInAccountProfile();
        if (lastLoggedInAccountProfile != null) {
            accountProfileId = lastLoggedInAccountProfile.getId();
        } else {
            accountProfileId = "emptyProfileId";
        }
        // Without profiles, the profile id is replaced by the user id, so the loop below matches
        // on the user id alone.
        if (reseller == null || !reseller.isHasAccountProfiles()) {
            accountProfileId = userId;
        }
        for (Iterator<Download> it = downloads.iterator(); it.hasNext(); ) {
            Download d = it.next();
            // Downloads with no record or no id list are dropped from the result.
            DownloadInfo downloadInfo = AppDatabaseProvider.provideDownloadDataSource().getDownload(d.request.id);
            if (downloadInfo != null && downloadInfo.getDownloadIds() != null) {
                boolean isInList = false;
                for (int i = 0; i < downloadInfo.getDownloadIds().size(); i++) {
                    // Index 0 matches either as the profile id or as the sole entry equal to the
                    // user id; later indices match only the profile id. Example: with profiles,
                    // user "u1" and profile "p2", the list ["u1","p1"] is removed, because index 0
                    // has a sibling and index 1 is not p2. The list ["u1"] is kept.
                    if (i == 0) {
                        if (downloadInfo.getDownloadIds().size() == 1 && downloadInfo.getDownloadIds().get(i).equals(userId) || downloadInfo.getDownloadIds().get(i).equals(accountProfileId)) {
                            isInList = true;
                            break;
                        }
                    } else if (downloadInfo.getDownloadIds().get(i).equals(accountProfileId)) {
                        isInList = true;
                        break;
                    }
                }
                if (!isInList) {
                    it.remove();
                }
            } else {
                it.remove();
            }
        }
        return downloads;
    }

    /**
     * Only downloads visible to the current owner count, and only while they are downloading or
     * restarting; queued, stopped or completed ones return false.
     */
    public static boolean isDownloading() {
        List<Download> downloads = getDownloads();
        if (downloads != null) {
            for (Download download : downloads) {
                if (download.state == Download.STATE_DOWNLOADING || download.state == Download.STATE_RESTARTING) {
                    return true;
                }
            }
        }
        return false;
    }
}
