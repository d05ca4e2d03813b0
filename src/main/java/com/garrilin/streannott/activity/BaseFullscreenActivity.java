/*
 * Base activity that wraps each subclass layout inside activity_base2's container and appends a
 * shared InsideLiveNotificationView after it. In onResume it starts InsideLiveService if needed
 * and binds to it, and the connection registers this activity as a callback. The service then
 * shows or hides the view through this activity, while removal and follow changes in the view are
 * passed back to the service. Unbinding happens in onStop or onDestroy. The class also carries the
 * current data URI into started activities, asks for confirmation before leaving from the task
 * root, and offers snackbar and progress-bar helpers used by subclasses.
 */
package com.garrilin.streannott.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.garrilin.streannott.R;
import com.garrilin.streannott.services.InsideLiveService;
import com.garrilin.streannott.thumbview.InsideLiveNotificationView;
import com.garrilin.streannott.util.FloatingPlayerService;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.Locale;

public class BaseFullscreenActivity extends Activity implements InsideLiveService.InsideLiveServiceCallback, InsideLiveNotificationView.InsideLiveCallback {

    private static final String TAG = "BaseFullscreenActivity";

    /**
     * Set only between onServiceConnected and unbinding. Calls that forward to the service check
     * it for null first.
     */
    private InsideLiveService mService;
    private boolean mBound = false;
    private InsideLiveNotificationView insideLiveNotificationView;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged: test123 " + isRTL());
        // Before the change reaches super, the layout direction is set from the locale of the
        // current resources.
        configuration.setLayoutDirection(getResources().getConfiguration().locale);
        super.onConfigurationChanged(configuration);
    }
    public static boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    public static boolean isRTL(Locale locale) {
        // Direction is judged by the first character of the locale's display name. For example, a
        // name beginning with an Arabic letter gives DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, so the
        // method returns true.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout is inflated with no parent. The subclass layout goes into its container,
        // followed by the notification view as the container's last child. The view is created
        // once and then reused. Any exception while building is logged, and the base view is set
        // anyway.
        View view = getLayoutInflater().inflate(R.layout.activity_base2, null);
        try {
            mContainer = view.findViewById(R.id.container);
            getLayoutInflater().inflate(layoutResID, mContainer);
            if (insideLiveNotificationView == null) {
                insideLiveNotificationView = new InsideLiveNotificationView(this);
            }
            mContainer.addView(insideLiveNotificationView);
        } catch (Exception e) {
            Log.e(TAG, "setContentView: ", e);
        }
        super.setContentView(view);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so startActivity passes on the newest data URI.
        setIntent(intent);
    }

    /**
     * Every started activity that carries no data or type of its own gets this activity's data URI
     * and openExternalUrl flag.
     */
    @Override
    public void startActivity(Intent intent) {
        // For example, an activity opened with a data URI hands that URI to an explicit Intent
        // such as the one AccountProfileChooserActivity builds for MainLayoutActivity.
        // openExternalUrl defaults to false when the current intent lacks it.
        if (getIntent() != null && getIntent().getData() != null && intent.getData() == null && intent.getType() == null) {
            intent.setData(getIntent().getData());
            boolean openExternalUrl = getIntent().getBooleanExtra("openExternalUrl", false);
            intent.putExtra("openExternalUrl", openExternalUrl);
        }
        super.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The callback is removed before unbinding. mBound makes the same block in onDestroy do
        // nothing once onStop has run.
        if (mBound) {
            mService.removeCallback(this);
            unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBound) {
            mService.removeCallback(this);
            unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    @Override
    public void showNotificationView(String title, String liveId, String url, boolean isFollowed) {
        if (insideLiveNotificationView != null) {
            insideLiveNotificationView.showNotification(title, liveId, url, isFollowed);
        }
    }

    @Override
    public void hideView() {
        if (insideLiveNotificationView != null)
            insideLiveNotificationView.hideView();
    }


    @Override
    public void onRemoved() {

        if (mService != null){
            mService.viewRemoved();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, InsideLiveService.class);
        // Starting the service, as well as binding it, keeps it running after onStop unbinds. It
        // binds again on every resume, which matches the unbind in onStop.
        if (!Helper.isServiceRunning(InsideLiveService.class, this))
            startService(intent);

        try {
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent floatingPlayerIntent = new Intent(this, FloatingPlayerService.class);
        // Every resume sends FloatingPlayerService an Intent with the action closePauseAction.
        floatingPlayerIntent.setAction("closePauseAction");
        startService(floatingPlayerIntent);
    }

    @Override
    public void onFollowStatusChanged(boolean isFollowed, String id) {
        if (mService != null)
            mService.setFollowedStatus(isFollowed, id);
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            // At the task root, the positive button's listener is replaced so that confirming
            // finishes the activity. Any other activity finishes at once.
            Button b = Helper.showAreYouSureDialog(this,
                    LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_exit_title, SharedPreferencesHelper.getSelectedLanguage(), this)
                    , LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_exit_text, SharedPreferencesHelper.getSelectedLanguage(), this)
            ).getButton(DialogInterface.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                finish();
            });
        } else {
            finish();
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast assumes the service returns its LocalBinder, which means it runs in this
            // process. After registering, the activity calls needToShowView on the service.
            InsideLiveService.LocalBinder binder = (InsideLiveService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            mService.addCallback(BaseFullscreenActivity.this);
            mService.needToShowView();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
            mService.removeCallback(BaseFullscreenActivity.this);
            mService = null;
        }
    };

    /**
     * Needs setContentView to have run, because mContainer is set there and Snackbar.make throws
     * when given no view.
     */
    public void showSnackbarMessageWithAction(@StringRes int simpleMessage, @StringRes int actionMessage) {
        Snackbar snackBar = Snackbar.make(mContainer, simpleMessage, Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction(actionMessage, v1 -> {
            snackBar.dismiss();
        }).show();
    }

    public void showSnackbarMessageWithAction(@StringRes int simpleMessage, @StringRes int actionMessage, View.OnClickListener clickListener) {
        Snackbar snackBar = Snackbar.make(mContainer, simpleMessage, Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction(actionMessage, v1 -> {
            clickListener.onClick(v1);
            snackBar.dismiss();
        }).show();
    }

    public void showGlobalProgress() {
        // Looks up baseProgressBar in the current view hierarchy on each call, so that id must
        // exist in the layout that was set.
        findViewById(R.id.baseProgressBar).setVisibility(View.VISIBLE);
    }

    public void hideGlobalProgress() {
        findViewById(R.id.baseProgressBar).setVisibility(View.GONE);
    }

}
