/*
 * Reacts to network loss with a blocking offline dialog and a possible download notification.
 * onLost opens the dialog, clears the app-wide connection flag, and posts the network-type
 * notification when any download is not yet completed; onAvailable only sets the flag back. The
 * dialog and the context it was built from are held between calls, so destroy is the step that
 * dismisses the dialog and drops both references.
 */
package com.garrilin.streannott.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.offline.Download;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.offline.OfflinePlayerActivity;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ConnectionProblemOfflineMode extends ConnectivityManager.NetworkCallback {

    private static final String TAG = ConnectionProblemOfflineMode.class.getSimpleName();
    private AlertDialog mDialog;
    private Context mContext;

    public ConnectionProblemOfflineMode(Context context) {
        mContext = context;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        Log.d(TAG, "onAvailable: ");
        AppController.getInstance().setHasConnection(true);
    }

    @Override
    public void onLost(@NonNull Network network) {
        // The dialog opens before the flag is cleared; Retry reads the flag only later, when it is
        // clicked.
        showOfflineModeDialog();
        super.onLost(network);
        Log.d(TAG, "onLost: ");
        AppController.getInstance().setHasConnection(false);
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getActiveNetworkInfo();
        boolean hasActiveDownload = false;
        List<Download> downloads = new ArrayList<>(AppController.getInstance().getDownloadTracker().getDownloads().values());

        // Any state other than completed counts, so queued, stopped or failed downloads also
        // trigger the notification.
        for (Download download : downloads) {
            if (download.state != Download.STATE_COMPLETED) {
                hasActiveDownload = true;
                break;
            }
        }

        if (hasActiveDownload) {
            NetworkTypeService.createNotification(AppController.getInstance());
        }
    }

    public void showOfflineModeDialog(){
        // Shown only for a logged-in user, outside the offline player and downloads screens, when
        // the reseller enables downloads.
        if(AppController.isUserLoggedIn){
            if(!(mContext instanceof OfflinePlayerActivity) && !(mContext instanceof DownloadsActivity) && SharedPreferencesHelper.getFullReseller().isHasDownloadOption()){
                // Cancels a dialog still open from an earlier loss so at most one is shown.
                if (mDialog != null) {
                    mDialog.cancel();
                }

                mDialog = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle(R.string.network_problem_title)
                        .setMessage(R.string.you_are_offline)
                        .setPositiveButton(R.string.downloads, (dialog, which) -> {
                            Intent intent = new Intent(mContext, DownloadsActivity.class);
                            // NEW_TASK lets the start work from a non-activity context; CLEAR_TOP
                            // reuses an existing downloads screen and closes what sits above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        })
                        .setNegativeButton(R.string.retry, (dialog, which) -> {
                            // Pressing a button closes the dialog, so when still offline it is
                            // rebuilt; once online it simply stays closed.
                            if (!AppController.getInstance().hasConnection()) {
                                showOfflineModeDialog();
                            }
                        })
                        .create();
                mDialog.show();
            }
        }
    }

    public void destroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = null;
        mContext = null;
    }
}
