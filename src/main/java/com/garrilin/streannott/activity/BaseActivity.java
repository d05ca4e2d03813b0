/*
 * Base activity that wraps each subclass layout in a shared shell holding a progress overlay, an
 * optional slide-in main menu and a live-stream notification view, and routes deep links carried
 * in the launch intent. setContentView builds the shell and shows the overlay. onResume starts and
 * binds InsideLiveService, registers a network callback, then either hands the intent data to
 * navigate or hides the overlay. navigate looks the link's id up in the user database and opens
 * the matching player, web or shop screen. mMenu and mSearchView exist only after
 * onCreateOptionsMenu, and the search and colour helpers depend on them; mService and mBound are
 * set by mConnection, and Rx work lives in mCompositeDisposable until onStop or onDestroy.
 */
package com.garrilin.streannott.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.google.android.exoplayer2.Player;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.inside_game.view.InsideGamePlayActivity;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.network.ConnectionProblemOfflineMode;
import com.garrilin.streannott.services.InsideLiveService;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.thumbview.InsideLiveNotificationView;
import com.garrilin.streannott.thumbview.MiniController;
import com.garrilin.streannott.util.BlurBuilder;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.FloatingPlayerService;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BaseActivity extends AppCompatActivity implements BackHandledFragment.BackHandlerInterface, InsideLiveService.InsideLiveServiceCallback, InsideLiveNotificationView.InsideLiveCallback {

    private static final String TAG = "BaseActivity";

    /**
     * Assigned in onCreateOptionsMenu; setSearchView and setColor dereference it, so they can only
     * run once the options menu has been created.
     */
    private Menu mMenu;
    /**
     * Stays null when the subclass layout has no main menu view; every method that touches it
     * checks for null first.
     */
    private View main_menu_fragment;
    private GridView main_menu_gridview;
    private RelativeLayout main_menu_wrapper;
    private SearchView mSearchView;
    /**
     * Built once in onCreate, registered with mConnectionHelper in onResume and unregistered in
     * onPause, so the callback is only active while the screen is in the foreground.
     */
    private NetworkRequest mNetworkRequest;
    private ConnectivityManager mConnectivityManager;
    private InsideLiveNotificationView insideLiveNotificationView;
    /**
     * Serves both as the network callback and as the source of the offline-mode dialog; destroyed
     * in onDestroy.
     */
    private ConnectionProblemOfflineMode mConnectionHelper;
    /**
     * Subclasses may post to it; all pending callbacks are dropped in onPause and onDestroy, so
     * posted work must not be needed after the screen leaves the foreground.
     */
    protected Handler mBaseHandler = new Handler();
    protected BackHandledFragment selectedFragment;
    /**
     * Container inside the shell layout that holds the subclass content and the notification view;
     * it also anchors every Snackbar, so the snackbar methods need setContentView to have run.
     */
    private ViewGroup mContainer;
    /**
     * Cleared in onStop, which cancels pending work but keeps it usable, and disposed in
     * onDestroy, after which anything added is disposed immediately.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private InsideLiveService mService;
    /**
     * True only between onServiceConnected and the unbind in onStop, onDestroy or
     * onServiceDisconnected; it guards against unbinding twice.
     */
    private boolean mBound;

    @Override
    public void setContentView(int layoutResID) {
        // The shell is inflated first so the subclass layout can be placed inside its container
        // rather than replacing it.
        View viewOfLayout = getLayoutInflater().inflate(R.layout.activity_base, null);
        mContainer = viewOfLayout.findViewById(R.id.container);
        // Passing mContainer as the root attaches the subclass layout as a child of the container.
        getLayoutInflater().inflate(layoutResID, mContainer);
        // The notification view is created on the first call and reused by later calls.
        if (insideLiveNotificationView == null) {
            insideLiveNotificationView = new InsideLiveNotificationView(this);
        }
        // Added after the subclass content, so it is the last child and is drawn above that
        // content.
        mContainer.addView(insideLiveNotificationView);
        super.setContentView(viewOfLayout);
        // init must come after super.setContentView, because findViewById only searches the
        // attached hierarchy.
        init();
        // The overlay stays up until onResume or navigate calls hideGlobalProgress.
        showGlobalProgress();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // The request requires internet capability and accepts a network that uses any one of the
        // listed transports: cellular, Wi-Fi or VPN.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        mNetworkRequest = builder.build();
        // The application context is used so the manager is not tied to this activity instance.
        mConnectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectionHelper = new ConnectionProblemOfflineMode(this);
    }

    /**
     * Restores the search query from the intent and recolors the menu.
     */
    protected void updateSearchView() {
        // mSearchView is null until setSearchView runs, and stays null when the reseller hides the
        // search bar; in both cases there is nothing to restore or recolour.
        if (mSearchView == null) {
            return;
        }

        if (getIntent().hasExtra("searchQuery")) {
            // The action view is expanded before the query is set so the restored text is visible.
            // clearFocus keeps the keyboard closed, and passing false to setQuery avoids a submit
            // that would launch SearchActivity again.
            mMenu.findItem(R.id.action_search).expandActionView();
            mSearchView.clearFocus();
            mSearchView.setQuery(getIntent().getStringExtra("searchQuery"), false);
        }
        setColor();
    }

    /**
     * Routes a deep link. For logged-in users, the id query parameter selects content and the
     * media type picks the target screen. A link without an id but with showFirstTriton=true
     * starts playback of the first Triton station instead. Any URL still left that matches a web
     * pattern is then opened externally or in WebViewActivity. Example: ?id=42&showMovie=true
     * where 42 is a VOD reopens this screen with intentVodId 42, showMovie true and intentVod
     * attached.
     */
    private void navigate(Uri uri) {
        if (null == uri) {
            return;
        }
        // Must run before the intent data is cleared, because sendAnalytics reads
        // getIntent().getData().
        sendAnalytics();
        boolean hideSplash = true;

        if (AppController.isUserLoggedIn) {
            // Cleared early so the branches that return below do not leave the link for the next
            // onResume. It also stops the startActivity override from copying the link into the
            // intents started here.
            getIntent().setData(null);
            String intentId = uri.getQueryParameter("id");
            // Boolean.valueOf yields false for a missing parameter, and true only for the text
            // "true", ignoring case.
            boolean isPlayerCategory = Boolean.valueOf(uri.getQueryParameter("isPlayerCategory"));
            boolean showMovie = Boolean.valueOf(uri.getQueryParameter("showMovie"));
            String categoryId = uri.getQueryParameter("categoryId");
            String showFirstTritone = uri.getQueryParameter("showFirstTriton");

            if (intentId != null) {

                // The mere presence of insideLiveUserId selects the inside-live path; its value is
                // not read, and id is passed on as the streaming id.
                if (uri.getQueryParameter("insideLiveUserId") != null) {
                    //for inside live
                    Intent intent = new Intent(BaseActivity.this, LivePlayerWithAdsActivity.class);
                    intent.putExtra("from", "fromInsideLive");
                    intent.putExtra("intentStreamingID", intentId);

                    startActivity(intent);
                    // The class is matched by looking for its simple name in toString(); the main
                    // screen stays open underneath, while any other screen finishes.
                    if (!this.toString().contains("MainLayoutActivity")) {
                        finish();
                    }

                    hideGlobalProgress();
                    return;
                }

                // Lookup order and the null result are decided by getMedia; the overlay is hidden
                // before a target is chosen.
                Object media = getMedia(intentId);
                hideGlobalProgress();
                Intent intent = null;

                if (media != null) {
                    if (media instanceof Channel) {
                        intent = new Intent(BaseActivity.this, LivePlayerWithAdsActivity.class);
                        intent.putExtra("from", "fromChannels");
                        intent.putExtra("intentChannel", (Channel) media);

                    } else if (media instanceof Radio) {
                        intent = new Intent(BaseActivity.this, LivePlayerWithAdsActivity.class);
                        Radio radio = (Radio) media;
                        intent.putExtra("from", "fromRadio");
                        intent.putExtra("URL", ConnectionHelper.getRadioURL(radio.getId(), radio.getExternalStreamType()));
                        intent.putExtra("intentRadio", radio);

                    } else if (media instanceof VideoOnDemand) {
                        // VOD links have three targets. A player category with a non-empty
                        // categoryId opens the main screen on that category, for example
                        // categoryId=7. showMovie reuses this screen's own intent, so the same
                        // activity is started again with the extras. Otherwise the live player
                        // opens.
                        if (isPlayerCategory && !TextUtils.isEmpty(categoryId)) {
                            intent = new Intent(BaseActivity.this, MainLayoutActivity.class);
                            intent.putExtra("categoryId", categoryId);
                        } else if (showMovie) {
                            intent = getIntent();
                            intent.putExtra("intentVodId", intentId);
                            intent.putExtra("showMovie", true);
                        } else {
                            intent = new Intent(BaseActivity.this, LivePlayerWithAdsActivity.class);
                        }

                        VideoOnDemand currentVodItem = (VideoOnDemand) media;
                        // The copy passed along carries the item's first category, or null when
                        // the item has none.
                        if (currentVodItem.getCategories() != null && currentVodItem.getCategories().size() > 0) {
                            intent.putExtra("intentVod", new VideoOnDemand(currentVodItem, currentVodItem.getCategories().get(0)));
                        } else {
                            intent.putExtra("intentVod", new VideoOnDemand(currentVodItem, null));
                        }
                        intent.putExtra("from", "fromVod");

                    } else if (media instanceof YoutubeVideos) {

                        // A playlist opens YoutubeActivity. A single video uses the standalone
                        // player when the YouTube API service reports SUCCESS, and otherwise falls
                        // back to a web page in WebViewActivity.
                        if (((YoutubeVideos) media).getType().equals("playlist")) {
                            intent = new Intent(BaseActivity.this, YoutubeActivity.class);
                            intent.putExtra("from", "fromAppLayout");
                            intent.putExtra("playlistId", intentId);
                        } else {
                            if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {
                                // The arguments start playback at 0 ms with autoplay on and
                                // lightbox mode off.
                                intent = YouTubeStandalonePlayer.createVideoIntent(this, AppController.getGoogleCloudDeveloperK(), intentId, 0, true, false);
                            } else {
                                intent = new Intent(BaseActivity.this, WebViewActivity.class);
                                intent.putExtra("intentWebURL", "https://www.youtube.com/watch?v=" + intentId);
                            }
                        }
                    } else if (media instanceof Triton) {
                        Triton t = (Triton) media;
                        intent = new Intent(BaseActivity.this, LivePlayerWithAdsActivity.class);

                        intent.putExtra("from", "fromTriton");
                        intent.putExtra("intentTriton", t);
                    }
                    // Returning here skips the web-URL handling and the final overlay hiding
                    // below; the intent data was already cleared earlier.
                    if (intent != null) {
                        startActivityImpl(intent);
                        return;
                    }

                } else if (showMovie) {
                    intent = getIntent();
                    intent.putExtra("intentVodId", intentId);
                    intent.putExtra("showMovie", true);
                    intent.putExtra("from", "fromVod");
                    startActivityImpl(intent);
                } else {

                    // No media and no showMovie means no access. A stored shop setting switches to
                    // the message that mentions the shop and makes the action open ShopActivity;
                    // without it the action only dismisses the snackbar.
                    Object setting = AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop");
                    String message = "";
                    boolean showShop = false;
                    if (setting != null) {
                        message = getString(R.string.no_access_text);
                        showShop = true;
                    } else {
                        message = getString(R.string.no_access_text_without_shop);
                        showShop = false;
                    }
                    // Copied into a final local because the lambda can only capture effectively
                    // final values.
                    boolean finalShowShop = showShop;
                    showSnackbarMessageWithAction(message, getString(R.string.ok),
                            view -> {
                                if (finalShowShop) {
                                    Intent intent1 = new Intent(BaseActivity.this, ShopActivity.class);
                                    startActivity(intent1);
                                }
                            });
                }
            } else {

                // Only the exact lowercase "true" triggers this path.
                if (showFirstTritone != null && showFirstTritone.equals("true")) {
                    showPlayerIfNeeded();
                    // The overlay stays visible here, so the final hideGlobalProgress is skipped
                    // on this path.
                    hideSplash = false;
                    // An empty URI makes the web-URL check below fail, so the link is not also
                    // opened as a web page.
                    uri = Uri.parse("");
                }
            }
        }

        // Also reached by users who are not logged in and by id links that ended in the no-access
        // snackbar.
        if (!TextUtils.isEmpty(uri.toString())) {

            if (Patterns.WEB_URL.matcher(uri.toString()).matches()) {
                // openExternalUrl=true sends the link to whatever app handles ACTION_VIEW.
                // Otherwise only logged-in users get the in-app web view, and URLs containing the
                // excluded host string are skipped.
                if (getIntent().hasExtra("openExternalUrl") && getIntent().getBooleanExtra("openExternalUrl", false)) {
                    Intent externalUiIntent = new Intent(Intent.ACTION_VIEW);
                    externalUiIntent.setData(uri);
                    startActivityImpl(externalUiIntent);
                } else if (AppController.isUserLoggedIn) {
                    if (!uri.toString().contains("click2view.app")) {
                        startActivityImpl(WebViewActivity.createIntent(this, uri.toString()));
                    }
                }
            }

        }
        if (hideSplash) {
            hideGlobalProgress();
        }

        getIntent().setData(null);
    }

    /**
     * Null intents are ignored. The launch goes through the startActivity override below, and any
     * exception from overridePendingTransition is printed and swallowed.
     */
    private void startActivityImpl(Intent intent) {
        if (null != intent) {
            try {
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    /**
     * Sending analytics depending on notification type
     */
    private void sendAnalytics() {
        // Extra values 0, 1 and 2 send InternalURL, ExternalURL and PlayMedia respectively; any
        // other value sends nothing.
        if (getIntent().getData() != null && getIntent().hasExtra("analytics")) {
            int analytics = getIntent().getIntExtra("analytics", -1);
            switch (analytics) {
                case 0: {
                    new FirebaseAnalyticsBundleBuilder()
                            .appendContentID(getIntent().getData().toString())
                            .appendType("InternalURL")
                            .buildAndSend("DeepLinkNotification");
                    return;
                }
                case 1: {
                    new FirebaseAnalyticsBundleBuilder()
                            .appendContentID(getIntent().getData().toString())
                            .appendType("ExternalURL")
                            .buildAndSend("DeepLinkNotification");
                    return;
                }
                case 2: {
                    new FirebaseAnalyticsBundleBuilder()
                            .appendContentID(getIntent().getData().toString())
                            .appendType("PlayMedia")
                            .buildAndSend("DeepLinkNotification");
                    return;
                }
            }
        } else {
            // Reached when there is no analytics extra or no data; if the data is null, the call
            // inside the try throws and is caught, so nothing is sent.
            try {
                new FirebaseAnalyticsBundleBuilder()
                        .appendContentID(getIntent().getData().toString())
                        .appendType("PlayMedia")
                        .buildAndSend("DeepLinkURL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks VOD, Triton, channel, radio and then YouTube, keeping the first non-null hit, so an
     * id stored in two tables resolves to the earlier one. Returns null when nothing matches.
     */
    private Object getMedia(String intentId) {
        Object result = null;

        result = UserDatabaseProvider.provideUserServicesDataSource().getVodById(intentId);
        if (result == null) {
            result = UserDatabaseProvider.provideUserServicesDataSource().getTritonById(intentId);
        }

        if (result == null) {
            result = UserDatabaseProvider.provideUserServicesDataSource().getChannelById(intentId);
        }

        if (result == null) {
            result = UserDatabaseProvider.provideUserServicesDataSource().getRadioById(intentId);
        }

        if (result == null) {
            result = UserDatabaseProvider.provideUserServicesDataSource().getYoutubeVideo(intentId);
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 26 the context returned by changeLocale is attached. On older versions
        // changeLocale is still called, but its return value is ignored and the original context
        // is attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(Helper.changeLocale(newBase, SharedPreferencesHelper.getSelectedLanguage()));
        } else {
            Helper.changeLocale(newBase, SharedPreferencesHelper.getSelectedLanguage());
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Screens are told apart by their class name in toString(). The login screen keeps the default
     * bar, every other screen gets the up arrow and a custom view in place of the title, and only
     * the main screen installs the custom view built by Helper.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {

            if (!this.toString().contains(LoginConnectActivity.class.getSimpleName())) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
            }

            if (this.toString().contains(MainLayoutActivity.class.getSimpleName())) {
                actionBar.setCustomView(Helper.createActionBarCustomView(this, true, true));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, InsideLiveService.class);
        if (!Helper.isServiceRunning(InsideLiveService.class, this)) {
            try {
                startService(intent);
            } catch (Exception e) {

            }
        }
        if (!AppController.getInstance().hasConnection() && !(BaseActivity.this.toString().contains(DownloadsActivity.class.getSimpleName()))) {
            mConnectionHelper.showOfflineModeDialog();
        }
        bindService(intent, mConnection, BIND_AUTO_CREATE);

        MiniController.updateMEDIA(MiniController.UpdateType.UPDATE_PLAYER);

        // Calls init again when setContentView was not used or the layout has no menu view;
        // otherwise a menu left open is closed on return to the screen.
        if (null == main_menu_fragment) {
            init();
        } else if (main_menu_fragment.getVisibility() == View.VISIBLE) {
            main_menu_fragment.setVisibility(View.GONE);
        }

        // Either a pending deep link is handled, or the overlay shown by setContentView is
        // removed.
        if (getIntent().getData() != null) {
            navigate(getIntent().getData());
        } else {
            hideGlobalProgress();
        }
        updateSearchView();
        // Paired with the unregister call in onPause; the two must stay balanced across resume and
        // pause.
        mConnectivityManager.registerNetworkCallback(mNetworkRequest, mConnectionHelper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mConnectivityManager.unregisterNetworkCallback(mConnectionHelper);
        MiniController.updateMEDIA(MiniController.UpdateType.RELEASE_PLAYER);
        updateSearchView();
        mBaseHandler.removeCallbacksAndMessages(null);
        overridePendingTransition(0, 0);
        // Playback continues only when the device is online, the player is playing and ready, and
        // AppController.isFloatingPlaying is true. Example: online, playing and ready with the
        // floating flag false gives setPlayWhenReady(false), which pauses playback.
        if (AppController.getInstance().hasConnection() && ExoPlayerSingleton.getInstance().getPlayer().getPlayWhenReady() && ExoPlayerSingleton.getInstance().getPlayer().getPlaybackState() == Player.STATE_READY) {
            ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(AppController.isFloatingPlaying);
        } else {
            ExoPlayerSingleton.getInstance().getPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending Rx work such as the back-press user lookup and the Triton station load,
        // so their results never arrive after the screen has stopped.
        mCompositeDisposable.clear();
        // The callback is removed before unbinding so the service stops calling into this screen.
        // mBound prevents onDestroy from unbinding a second time.
        if (mBound) {
            mService.removeCallback(this);
            unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    /**
     * Sets app layout direction when configuration is changed.
     *
     * @param config - Configuration to be set
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        // The layout direction is taken from the current locale before super runs, so the
        // configuration passed on already carries it.
        config.setLayoutDirection(getResources().getConfiguration().locale);
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any binding left at this point is released the same way as in onStop, guarded by mBound.
        mConnectionHelper.destroy();
        mCompositeDisposable.dispose();
        mBaseHandler.removeCallbacksAndMessages(null);
        if (mBound) {
            mService.removeCallback(this);
            unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    /**
     * Looks up the optional main menu views and starts the menu hidden; when the layout has no
     * menu, all three references stay null.
     */
    private void init() {
        main_menu_fragment = findViewById(R.id.main_menu_fragment);

        if (null != main_menu_fragment) {

            main_menu_gridview = main_menu_fragment.findViewById(R.id.main_menu_gridview);
            main_menu_wrapper = main_menu_fragment.findViewById(R.id.main_menu_wrapper);
            main_menu_fragment.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_menu:
                showOrHideMainMenu();
                return true;
            case android.R.id.home:
                // Logged-in users whose main screen is not running get it launched with CLEAR_TOP.
                // Otherwise a screen opened with the insideGame extra returns to
                // InsideGamePlayActivity with SINGLE_TOP, and any other screen simply finishes.
                if (AppController.isUserLoggedIn && !MainLayoutActivity.isRunning) {
                    Intent intent = new Intent(this, MainLayoutActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


                } else {
                    if (getIntent().hasExtra("insideGame") && getIntent().getBooleanExtra("insideGame", false)) {
                        Intent intent = new Intent(this, InsideGamePlayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads Triton stations on the io scheduler and handles them on the main thread. Only the
     * first station is checked with the server, using the stored full access token;
     * TritonAccessCallback opens the player if access is granted. An empty or null list does
     * nothing, and the subscription is cancelled by onStop.
     */
    private void showPlayerIfNeeded() {
        mCompositeDisposable.add(UserDatabaseProvider.provideUserServicesDataSource().getTritonStationsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tritonDTOS -> {
                    if (null != tritonDTOS && tritonDTOS.size() > 0) {
                        Triton tritonDTO = tritonDTOS.get(0);
                        if (null != tritonDTO) {
                            AppController.getInstance().getApiInterface().checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(), tritonDTO.getId(), "triton")
                                    .enqueue(new TritonAccessCallback(this, tritonDTO));
                        }
                    }
                }));
    }

    protected void showOrHideMainMenu() {

        if (main_menu_fragment != null) {
            View view = null;
            // The keyboard is closed first so it does not cover the menu while it animates.
            if ((view = getCurrentFocus()) != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }

            if (main_menu_fragment.getVisibility() == View.VISIBLE) {
                main_menu_fragment.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right));
                main_menu_fragment.setVisibility(View.GONE);

            } else {
                // The menu is made visible before its slide-in animation starts; focus then moves
                // to the grid.
                main_menu_fragment.setVisibility(View.VISIBLE);
                main_menu_fragment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right));

                if (null != main_menu_gridview) {
                    main_menu_gridview.requestFocus();
                }

                if (main_menu_wrapper != null) {
                    main_menu_wrapper.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself on its first call, so the blur
                                    // runs once per opening, after layout.
                                    main_menu_wrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    // The current content view is blurred with a fixed colour
                                    // string and used as the menu background.
                                    Bitmap blurred = BlurBuilder.blur(
                                            findViewById(android.R.id.content), getWindowManager(), "#BF000000");
                                    Drawable d = new BitmapDrawable(BaseActivity.this.getResources(), blurred);
                                    main_menu_wrapper.setBackground(d);
                                }
                            });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reseller settings decide whether the search item and the right menu item are kept; the
        // logo is loaded into the home item's action view.
        mMenu = menu;
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Position of the notification item: 1 while the search item is present and 0 once it is
        // removed. For example, with the search bar hidden, menu.getItem(0) is checked.
        int notificationItemIndex = 1;
        MenuItem rightMenuItem = menu.findItem(R.id.action_menu);

        Log.d("T", ": " + rightMenuItem.getItemId());

        // setSearchView is only called when the search item still exists, because it dereferences
        // that item.
        if (null != reseller && reseller.getHideSearchBar()) {
            menu.removeItem(R.id.action_search);
            notificationItemIndex = 0;
        } else {
            setSearchView();
        }

        if ((null != reseller && !reseller.isShowRightMenuIcon())) {
            menu.removeItem(R.id.action_menu);
        } else {

            // The click listener is only set when the item uses an action view, since taps on an
            // action view do not reach onOptionsItemSelected.
            if (rightMenuItem.getActionView() != null) {
                rightMenuItem.getActionView()
                        .setOnClickListener(view -> showOrHideMainMenu());
            }

            Helper.checkNotificationIcon(this, menu.getItem(notificationItemIndex));
        }

        MenuItem logoMenuItem;
        // Any exception while building the logo is swallowed, and the menu is shown without it.
        try {
            logoMenuItem = menu.findItem(android.R.id.home);
            ImageView iv = new ImageView(getBaseContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(lp);
            iv.setAdjustViewBounds(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                iv.setForegroundGravity(Gravity.START);
            }
            if (null != reseller) {
                Picasso.get().load(reseller.getLogo()).into(iv);
            }
            // The logo follows the configuration's layout direction, so it sits correctly in
            // right-to-left languages.
            iv.setLayoutDirection(getResources().getConfiguration().getLayoutDirection());
            logoMenuItem.setActionView(iv);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Requires mMenu to hold the search item. Expanding the search greys the action bar, and
     * collapsing restores the top bar colour from the stored tab layout content. Submitting opens
     * SearchActivity, and the call ends by restoring any query carried in the intent.
     */
    public void setSearchView() {
        mMenu.findItem(R.id.action_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_grey)));
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                TabLayoutContent tabLayoutContent = SharedPreferencesHelper.getTabLayoutContent();
                if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null && tabLayoutContent != null) {
                    // Color.parseColor throws on a malformed colour string; the exception is
                    // swallowed and the grey background is kept.
                    try {
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(tabLayoutContent.getTopBarColor())));
                    } catch (Exception e) {

                    }
                }
                return true;
            }
        });

        mSearchView = (SearchView) mMenu.findItem(R.id.action_search).getActionView();
        mSearchView.setLayoutParams(new ActionBar.LayoutParams(Gravity.CENTER_HORIZONTAL));
        mSearchView.setQueryHint(getString(R.string.search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only the exact empty string is ignored; a query made only of spaces still opens
                // SearchActivity.
                if (!query.equals("")) {
                    Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
                    intent.putExtra("searchQuery", query);
                    startActivity(intent);
                }
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        });
        updateSearchView();
    }

    /**
     * Icon tint is the contrast colour of dark grey when the action bar has no custom view, and of
     * the default theme colour otherwise; search view children are always set to white.
     */
    private void setColor() {
        int color;

        color = getResources().getColor(R.color.default_theme_color);
        int textColor = com.garrilin.streannott.util.TextUtils.getContrastColor(getSupportActionBar() != null && getSupportActionBar().getCustomView() == null ? Color.DKGRAY : color);
        for (int i = 0; i < mMenu.size(); i++) {
            Drawable drawable = mMenu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this menu item its own drawable state, so the tint does not spread
                // to other uses of the same resource.
                drawable.mutate();

                drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

            }
        }
        setChildrenColorFilter(mSearchView, Color.WHITE);
    }

    /**
     * Recursively recolours a view tree. The branches are tested in order, so a child that matches
     * an earlier type skips the later ones, and a ViewGroup is always descended into rather than
     * tinted itself.
     */
    private void setChildrenColorFilter(ViewGroup viewGroup, int color) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setChildrenColorFilter((ViewGroup) child, color);
            } else if (child instanceof AppCompatTextView) {
                AppCompatTextView textView = (AppCompatTextView) child;
                textView.setTextColor(color);
                textView.setHintTextColor(color);
                viewGroup.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                // getCompoundDrawables returns four slots (left, top, right, bottom); empty slots
                // are null and are skipped.
                for (int j = 0; j < textView.getCompoundDrawables().length; j++) {
                    Drawable mutateDrawable = textView.getCompoundDrawables()[j];
                    if (mutateDrawable != null) {
                        mutateDrawable.mutate();
                        mutateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            } else if (child instanceof AppCompatImageView) {
                AppCompatImageView imageView = (AppCompatImageView) child;
                imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else if (child instanceof SearchView.SearchAutoComplete) {
                SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) child;
                textView.setTextColor(color);
                textView.setHintTextColor(color);
                textView.setLinkTextColor(color);
                textView.setBackgroundColor(Color.TRANSPARENT);
                for (int j = 0; j < textView.getCompoundDrawables().length; j++) {
                    Drawable mutateDrawable = textView.getCompoundDrawables()[j];
                    if (mutateDrawable != null) {
                        mutateDrawable.mutate();
                        mutateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                }

            }
        }
    }

    /**
     * Show/hide right menu on a remote key press (key code 179)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key also goes on to super, so default key handling still happens after the menu is
        // toggled.
        if (keyCode == KeyEvent.KEYCODE_STB_POWER) {
            showOrHideMainMenu();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Fragments register themselves here, and onBackPressed gives this fragment the first
        // chance to handle back.
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Order of handling: the selected fragment first, then closing an open main menu, then
        // leaving the screen.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            if (null != main_menu_fragment && main_menu_fragment.getVisibility() == View.VISIBLE) {
                main_menu_fragment.setVisibility(View.GONE);

            } else if (!MainLayoutActivity.isRunning) {

                // The main screen is opened only when a stored user exists; lookup errors are
                // logged and the screen stays. The work belongs to the disposable, so it is
                // cancelled if the screen stops first.
                mCompositeDisposable.add(UserDatabaseProvider.provideUserDataSource()
                        .getUserAsync()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(throwable -> Log.e(TAG, "onBackPressed: ", throwable))
                        .subscribe(userDTO -> {
                            if (userDTO != null) {
                                Intent intent = new Intent(BaseActivity.this, MainLayoutActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }, throwable -> {
                            // Already logged by doOnError; with no stored user there is no main screen to go to.
                        }));
            } else {
                // At the root of the task, a confirmation dialog appears. Confirming closes the
                // floating player by broadcast and by sending the close action to
                // FloatingPlayerService, then finishes.
                if (isTaskRoot()) {
                    Helper.showAreYouSureDialog(
                            BaseActivity.this,
                            LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_exit_title, SharedPreferencesHelper.getSelectedLanguage(), BaseActivity.this),
                            LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_exit_text, SharedPreferencesHelper.getSelectedLanguage(), BaseActivity.this))
                            .getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                        Intent intent2 = new Intent();
                        intent2.setAction(getString(R.string.close_float_action));
                        sendBroadcast(intent2);

                        Intent intent = new Intent(BaseActivity.this, FloatingPlayerService.class);
                        intent.setAction("close");
                        startService(intent);
                        finish();
                    });
                } else {

                    // The same insideGame rule as the up button: return to InsideGamePlayActivity
                    // with SINGLE_TOP, otherwise finish.
                    if (getIntent().hasExtra("insideGame") && getIntent().getBooleanExtra("insideGame", false)) {
                        Intent intent = new Intent(this, InsideGamePlayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // An outgoing intent with no data and no type inherits this screen's deep link and its
        // openExternalUrl flag, so the target receives the link. This is why navigate clears the
        // intent data before starting its own screens.
        if (getIntent() != null && getIntent().getData() != null && intent.getData() == null && intent.getType() == null) {
            intent.setData(getIntent().getData());
            intent.putExtra("openExternalUrl", getIntent().getBooleanExtra("openExternalUrl", false));
        }
        super.startActivity(intent);
    }

    @Override
    public void showNotificationView(String title, String liveId, String url, boolean isFollowed) {
        // Called by InsideLiveService; ignored if the notification view has not been created yet.
        if (null != insideLiveNotificationView) {
            insideLiveNotificationView.showNotification(title, liveId, url, isFollowed);
        }
    }

    @Override
    public void hideView() {
        if (null != insideLiveNotificationView) {
            insideLiveNotificationView.hideView();
        }
    }

    @Override
    public void onRemoved() {
        // Reports the removed view to the service; ignored while the service is not bound.
        if (null != mService) {
            mService.viewRemoved();
        }
    }

    @Override
    public void onFollowStatusChanged(boolean followed, String streamingId) {
        if (null != mService) {
            mService.setFollowedStatus(followed, streamingId);
        }
        //start activity
        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
        intent.putExtra("from", "fromInsideLive");
        intent.putExtra("intentStreamingID", streamingId);
        startActivity(intent);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast assumes the service runs in this process and returns its LocalBinder.
            InsideLiveService.LocalBinder binder = (InsideLiveService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            // The callback is registered before needToShowView is called, so any view request the
            // service makes during that call reaches this screen.
            mService.addCallback(BaseActivity.this);
            mService.needToShowView();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The system calls this only when the connection is lost unexpectedly, not on
            // unbindService.
            mBound = false;
            mService.removeCallback(BaseActivity.this);
            mService = null;
        }
    };

    public void showSnackbarMessage(int messageResId) {
        // Every snackbar method anchors to mContainer, so none of them can be used before
        // setContentView.
        Snackbar.make(mContainer, messageResId, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbarMessage(String message) {
        Snackbar.make(mContainer, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar on screen until its action is pressed or it is
     * dismissed.
     */
    public void showSnackbarMessageWithAction(String message, String buttonMessage, View.OnClickListener onClickListener) {
        Snackbar.make(mContainer, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(buttonMessage, onClickListener)
                .show();
    }

    public void showSnackbarMessageWithAction(int messageResId, int buttonMessageResId, View.OnClickListener onClickListener) {
        Snackbar.make(mContainer, messageResId, Snackbar.LENGTH_INDEFINITE)
                .setAction(buttonMessageResId, onClickListener)
                .show();
    }

    public void showSnackbarMessageWithAction(String message, String buttonMessage) {
        // Kept in a final local so the action lambda can dismiss this same snackbar.
        final Snackbar snackbar = Snackbar.make(mContainer, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(buttonMessage, view -> snackbar.dismiss()).show();
    }

    public void showSnackbarMessageWithAction(int messageResId, int buttonMessageResId) {
        final Snackbar snackbar = Snackbar.make(mContainer, messageResId, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(buttonMessageResId, view -> snackbar.dismiss()).show();
    }

    /**
     * Hides the action bar and shows the overlay; both steps are skipped quietly on screens that
     * have no action bar or no baseProgressBar view.
     */
    public void showGlobalProgress() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        FrameLayout progressBar = findViewById(R.id.baseProgressBar);
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The exact reverse of showGlobalProgress, called from onResume and from the navigate paths.
     */
    public void hideGlobalProgress() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.show();
        }
        FrameLayout progressBar = findViewById(R.id.baseProgressBar);
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
