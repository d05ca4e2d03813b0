/*
 * Acts as the process-wide application object: onCreate starts crash, analytics, player, network
 * and chat support, then the object serves as a lazy factory for shared services such as Retrofit
 * API interfaces, the ExoPlayer download cache and manager, the EPG database and preference
 * stores. It counts started activities so it can tell the floating player service when the app
 * goes to the background or comes back. Inside chat is wired in two parts: a local broadcast
 * receiver routes chat, profile, navigation and analytics events, and getInsideChatView checks
 * user, device and key state before building the chat view. Static helpers reach the object
 * through getInstance(), which is set only in onCreate. Most getters build on first call and cache
 * the result, and most Retrofit builders also overwrite one shared retrofit field.
 */
package com.garrilin.streannott.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.zalvomex.exo2player.ExoPlayerSingleton;
import com.zalvomex.gif.GifImageView;
import com.zalvomex.insidechat.InsideChatView;
import com.zalvomex.insidechat.aws.AWSKeyManagerSingletone;
import com.zalvomex.insidechat.model.AWSKey;
import com.zalvomex.insidechat.model.SNSMessage;
import com.zalvomex.insidechat.model.User;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.InsideChatActivity;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.activity.ProfileActivity;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.background.retrofit.ApiInterface;
import com.garrilin.streannott.background.retrofit.ApiInterfaceInstagram;
import com.garrilin.streannott.background.retrofit.ApiInterfaceLoadbalancer;
import com.garrilin.streannott.background.retrofit.ApiInterfaceYoutube;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.database.EpgDatabaseHelper;
import com.garrilin.streannott.media.DownloadTracker;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.network.ConnectivityNetworkCallback;
import com.garrilin.streannott.offline.DownloadTrackerJobService;
import com.garrilin.streannott.storage.app.AppDatabase;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.FloatingPlayerService;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.UrlHandler;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the key manager's refresh callback (see refresh) and the activity lifecycle callbacks
 * that it registers on itself in onCreate.
 */
public class AppController extends MultiDexApplication implements AWSKeyManagerSingletone.RefreshCallback, Application.ActivityLifecycleCallbacks {

  private static final String TAG = "AppController";
  public static boolean isChangeLanguage;
  private static AppEventsLogger facebookLogger;
  /**
   * Set at the start of onCreate and null before that, including during attachBaseContext, so
   * static helpers that call getInstance() must not run earlier.
   */
  private static AppController mInstance;

  /**
   * Number of activities currently between onStart and onStop; it goes from 0 to 1 when the app
   * comes to the foreground and from 1 to 0 when it leaves.
   */
  private int activityReferences = 0;
  /**
   * Taken from the most recently stopped activity, so the stop/start pair caused by a rotation
   * does not count as leaving and re-entering the foreground.
   */
  private boolean isActivityChangingConfigurations = false;

  /**
   * Computed once in onCreate from the stored user; later logins or logouts have to update it
   * themselves.
   */
  public static boolean isUserLoggedIn = false;
  public static boolean isFloatingPlaying = false;

  private SharedPreferences contentPreferences;
  private SQLiteDatabase epgDb;
  private EpgDatabaseHelper epgDbh;

  private static ApiInterface apiInterface;
  private ApiInterface apiInterfaceDelayedTimeout;
  private static ApiInterfaceLoadbalancer apiInterfaceLoadbalancer;
  private static FirebaseAnalytics mFirebaseAnalytics;
  private ApiInterface selfieAdApiInterface;

  private ApiInterfaceYoutube apiInterfaceYoutube;
  private ApiInterfaceInstagram apiInterfaceInstagram;
  /**
   * Installed as the JVM-wide default CookieHandler in onCreate, so java.net connections share one
   * cookie store.
   */
  private static final CookieManager defaultCookieManager = new CookieManager();

  static {
    // Only cookies whose domain matches the server that set them are accepted.
    defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  /**
   * False until setHasConnection is first called.
   */
  private boolean hasConnection;

  /**
   * Changed only by explicit calls to activityResumed and activityPaused; the lifecycle callbacks
   * below only log and never touch it.
   */
  private static boolean activityVisible;

  /**
   * Kept in step by the attached extra of the inside chat broadcast; it decides whether a chat
   * notification goes to the open view or starts InsideChatActivity.
   */
  private static boolean insideChatAttached;

  /**
   * Holds subscriptions started from static code, such as the username lookup in
   * sendFirebaseAnalyticsLog.
   */
  public static CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  /**
   * Overwritten by each create method and by the Instagram getter, so getApiInterfaceRetrofit
   * returns whichever Retrofit was built most recently, not necessarily the main API's.
   */
  private Retrofit retrofit;

  static {
    // Loads the native library behind the three native key getters below; it runs when the class
    // is initialized, before any of them can be called.
    System.loadLibrary("keys");
  }

  public static native String getLicenseKey();

  public static native String getGoogleCloudDeveloperKey();

  public static native String getGoogleCloudDeveloperBrowserKey();

  public static AppController getInstance() {
    return mInstance;
  }

  static boolean verifyInstallerId(Context context) {
    // A list with valid installers package name
    List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

    // The package name of the app that has installed your app
    final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

    // true if your app has been installed by one of the valid installers
    return installer != null && validInstallers.contains(installer);
  }

  public static void sendFirebaseAnalyticsLog(@NonNull String event, @NonNull Bundle bundle) {
    // When the installer check fails, for example on a sideloaded install whose installer is null,
    // the event is dropped entirely.
    if (verifyInstallerId(mInstance)) {
      if (mFirebaseAnalytics == null) {
        // Created lazily from the application instance, so this must not be called before onCreate
        // sets mInstance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getInstance());
      }

      // Events without an OpenScreen key get the current username added before logging;
      // screen-open events are logged at once.
      if (!bundle.containsKey("OpenScreen")) {
        // The bundle is changed and logged only when the user lookup emits, which can be after
        // this method returns, so callers should not reuse or modify it.
        mCompositeDisposable.add(
            UserDatabaseProvider.provideUserDataSource().getUserAsync().subscribe(
                dto -> {
                  String username = null;
                  if (dto != null) {
                    username = dto.getUsername();
                  }
                  // The Username key is put even when no user row exists, and then holds null.
                  bundle.putString("Username", username);
                  mFirebaseAnalytics.logEvent(event, bundle);

                },
                error -> mFirebaseAnalytics.logEvent(event, bundle)
            )
        );
      } else {
        mFirebaseAnalytics.logEvent(event, bundle);
      }
    }
  }

  public static AppEventsLogger getFacebookLogger() {
    return facebookLogger;
  }

  private static String googleApiId;

  public static boolean isActivityVisible() {
    return activityVisible;
  }

  public static void activityResumed() {
    activityVisible = true;
  }

  public static void activityPaused() {
    activityVisible = false;
  }

  public static boolean isInsideChatViewAttached() {
    return insideChatAttached;
  }

  public static void setInsideChatAttached(boolean insideChatAttached) {
    AppController.insideChatAttached = insideChatAttached;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Log.d(TAG, "onActivityCreated: ");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    Log.d(TAG, "onActivityStarted: ");
    // Pre-increment: only the first started activity (count 0 to 1) sends resumeFromPause, and not
    // when that start completes a configuration change. Example: A starts (1, resume sent), B
    // starts (2), A stops (1), B stops (0, pauseVideo sent).
    if (++activityReferences == 1 && !isActivityChangingConfigurations) {
      // App enters foreground
      Intent pauseIntent = new Intent(this, FloatingPlayerService.class);
      pauseIntent.setAction("resumeFromPause");
      // From Android O, startForegroundService obliges the started service to call startForeground
      // shortly afterwards, or the system stops the app.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(pauseIntent);
      } else {
        startService(pauseIntent);
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    Log.d(TAG, "onActivityResumed: ");
  }

  @Override
  public void onActivityPaused(Activity activity) {
    Log.d(TAG, "onActivityPaused: ");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Log.d(TAG, "onActivityStopped: ");
    // Read before the decrement so that the check below knows whether this stop comes from a
    // configuration change such as a rotation.
    isActivityChangingConfigurations = activity.isChangingConfigurations();
    if (--activityReferences == 0 && !isActivityChangingConfigurations) {
      // App enters background
      Intent pauseIntent = new Intent(this, FloatingPlayerService.class);
      pauseIntent.setAction("pauseVideo");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(pauseIntent);
      } else {
        startService(pauseIntent);
      }
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    Log.d(TAG, "onActivityDestroyed: ");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  /**
   * The checks run in a fixed order; the first one that fails reports through callback.error and
   * returns. Only when all of them pass is the view built and passed to callback.success.
   */
  public static void getInsideChatView(Context context, InsideChatView.GetInsideChatViewCallback callback) {
    // Starts preparing the key manager with the device id and FCM token; when no token is stored
    // yet this finishes asynchronously.
    prepareAWSKeyManager();
    // Registers the application so that the key manager's refresh requests come back through
    // refresh().
    AWSKeyManagerSingletone.getInstance().setRefreshCallback(AppController.getInstance());

    UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
    if (user == null || user.getBlockedForInsideChat()) {
      callback.error("AppController -> User blocked for inside chat or user is null");
      return;
    }

    if (SharedPreferencesHelper.getLoggedWithSkip()) {
      callback.error("AppController -> User logged with skip");
      return;
    }

    if (googleApiId == null) {
      callback.error("AppController -> GoogleApiId is null");
      return;
    }

    // A missing signature or MAC address triggers sendUserDevice so the device can be registered,
    // but this call still fails; a later call may then pass.
    if (SharedPreferencesHelper.getSignature() == null || Helper.getMacAdress(getInstance()) == null) {
      RetrofitTasks.sendUserDevice();
      callback.error("AppController -> DeviceId/Signature is null");
      return;
    }

    // The key fetch is asynchronous and initializeChatView below runs without waiting for it; if
    // the fetch fails, the callback also receives an error.
    if (AWSKeyManagerSingletone.getInstance().getAWSKey() == null) {
      updateAWSKey(callback);
    }
    Log.d(TAG, "getInsideChatView:  call initialize chat view ");
    initializeChatView(context, user, callback);
  }

  /**
   * Builds the chat user from the stored profile; the display name is the first and last name
   * joined by a space, so a null part shows up as the text null.
   */
  private static void initializeChatView(Context context, UserDTO user, InsideChatView.GetInsideChatViewCallback callback) {
    if (user != null) {
      try {
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        User am_user = new User();
        am_user.setId(user.getId());
        am_user.setImage(user.getImage());
        am_user.setUsername(user.getFirstname() + " " + user.getLastname());
        String accessToken = SharedPreferencesHelper.getAccessToken();
        Log.d(TAG, "initializeChatView:   new insideChatView ");
        // Reseller id, access token, username and password all come from SharedPreferencesHelper;
        // a null reseller throws here and ends in the catch.
        callback.success(new InsideChatView(reseller.getId(), am_user, accessToken, context, SharedPreferencesHelper.getUsername(), SharedPreferencesHelper.getPassword()));
      } catch (Exception e) {
        // On any exception the error is logged, reported to Crashlytics and shown as a toast, and
        // the callback receives neither success nor error.
        Logger.logError("insideChatView", e);
        Crashlytics.logException(e);
        Toast.makeText(AppController.getInstance(), AppController.getInstance().getString(R.string.error), Toast.LENGTH_SHORT).show();
      }
    }

  }

  /**
   * Only the error path uses the callback, so refresh() can pass null; a successful result that is
   * not an AWSKey is ignored.
   */
  private static void updateAWSKey(@Nullable InsideChatView.GetInsideChatViewCallback callback) {
    RetrofitTasks.getAWSKey(new RetrofitTasks.ApiCallback() {
      @Override
      public void onResponse(Object result) {
        if (result instanceof AWSKey) {
          Log.d(TAG, "updateAWSKey:  call initialize chat view ");
          AWSKeyManagerSingletone.getInstance().setAWSKey((AWSKey) result);
        }
      }

      @Override
      public void onError(Throwable error) {
        Log.e(TAG, "onError: " + error);
        if (callback != null) {
          callback.error("AppController ->  AWSKey null");
        }
      }
    });

  }

  /**
   * Relative path under the download directory, built from the app name resource; getDownloadCache
   * keeps its files there.
   */
  private String getDownloadContentDirectory() {
    return getString(R.string.app_name) + "/downloads";
  }

  /**
   * Action file names that initDownloadManager moves into the download index and then deletes.
   */
  private static final String DOWNLOAD_ACTION_FILE = "actions";
  private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";

  /**
   * Always false, so buildRenderersFactory always turns extension renderers off.
   */
  public boolean useExtensionRenderers() {
    return false;
  }

  private static String serverBaseUrl;

  public static String getServerBaseUrl() {
    return serverBaseUrl;
  }

  /**
   * Appends a trailing slash when it is missing so that relative paths can be joined; for example
   * base becomes base/. A null argument throws NullPointerException from endsWith.
   */
  public static void setServerBaseUrl(String serverUrl) {
    if (!serverUrl.endsWith("/")) {
      serverUrl += "/";
    }
    AppController.serverBaseUrl = serverUrl;
  }

  private static String loadbalancerUrl;

  public static String getLoadbalancerUrl() {
    return loadbalancerUrl;
  }

  /**
   * Follows the same trailing-slash rule as setServerBaseUrl.
   */
  public static void setLoadbalancerUrl(String loadbalancerUrl) {
    if (!loadbalancerUrl.endsWith("/")) {
      loadbalancerUrl += "/";
    }
    AppController.loadbalancerUrl = loadbalancerUrl;
  }

  private static String buyWebUrl;

  public static String getBuyWebUrl() {
    return buyWebUrl;
  }

  public static void setBuyWebUrl(String buyWebUrl) {
    AppController.buyWebUrl = buyWebUrl;
  }

  private static String insideAdUrl;

  public static String getInsideAdUrl() {
    return insideAdUrl;
  }

  private static String imageUrl;

  public static String getImageUrl() {
    return imageUrl;
  }

  public static void setImageUrl(String imageUrl) {
    AppController.imageUrl = imageUrl;
  }

  /**
   * Makes the URL end with a question mark so query parameters can be appended directly; for
   * example ad becomes ad?.
   */
  public static void setInsideAdUrl(String insideAdUrl) {
    if (!insideAdUrl.endsWith("?")) {
      insideAdUrl += "?";
    }
    AppController.insideAdUrl = insideAdUrl;
  }

  /**
   * Clears only the main interface, so the next getApiInterface call rebuilds it with whatever
   * base URL UrlHandler returns at that moment; the other cached interfaces keep their old base
   * URLs.
   */
  public static void resetApiInterface() {
    apiInterface = null;

  }

  /**
   * Gives the key manager ANDROID_ID, an FCM token and googleApiId. A stored token is used
   * directly; otherwise a token is fetched from Firebase, stored, and used in the completion
   * listener.
   */
  private static void prepareAWSKeyManager() {

      String fcmToken = SharedPreferencesHelper.getFCMToken();

      if (TextUtils.isEmpty(fcmToken)) {
          FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
              // A failed or empty fetch leaves the key manager unprepared, and because no token
              // was stored the next call tries again.
              if (!task.isSuccessful()) {
                  Log.w(TAG, "getInstanceId failed", task.getException());
                  return;
              }

              // Get new Instance ID token
              String token = task.getResult().getToken();
              if (TextUtils.isEmpty(token)) return;

              SharedPreferencesHelper.setFCMToken(token, true);

              String android_id = Settings.Secure.getString(AppController.getInstance().getContentResolver(),
                      Settings.Secure.ANDROID_ID);
              AWSKeyManagerSingletone.getInstance().prepare(android_id, token, googleApiId);
          });
      } else {
          if (TextUtils.isEmpty(fcmToken)) return;
          String android_id = Settings.Secure.getString(AppController.getInstance().getContentResolver(),
                  Settings.Secure.ANDROID_ID);
          AWSKeyManagerSingletone.getInstance().prepare(android_id, fcmToken, googleApiId);
      }

  }

  /**
   * Registers one local receiver for the inside_chat action and sets up EmojiCompat with the
   * bundled font; called once from onCreate.
   */
  private static void setInsideChat() {
    BroadcastReceiver insideChatBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {

        // Extras are checked in a fixed order and only the first one present is handled, so a
        // broadcast carrying both msg and profile only opens the chat.
        if (intent.hasExtra("msg")) {
          String msg = intent.getStringExtra("msg");
          Gson gson = new Gson();
          // The msg extra carries an SNS message as JSON; malformed JSON makes fromJson throw,
          // while a null or empty msg gives a null result that is skipped below.
          SNSMessage amm = gson.fromJson(msg, SNSMessage.class);
          if (amm != null && !TextUtils.isEmpty(amm.getResellerTopicArn())) {
            // Only messages whose reseller topic ARN contains this fixed id open a chat; all
            // others are ignored.
            if (amm.getResellerTopicArn().contains("5d14d73d2cdc1ff923c63239")) {
              User am_user = new User();
              am_user.setImage(amm.getFromImage());
              am_user.setId(amm.getFromId());
              am_user.setUsername(amm.getFromName());
              am_user.setChatId(amm.getChatId());
              // If the chat view is already on screen, the sender is forwarded to it by local
              // broadcast; otherwise a new InsideChatActivity starts with the sender as JSON.
              if (isInsideChatViewAttached()) {
                Intent intent1 = new Intent();
                intent1.setAction(getInstance().getString(R.string.notification_received));
                intent1.putExtra("openChat", new Gson().toJson(am_user));
                LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(intent1);
              } else {
                Intent inent = new Intent(getInstance(), InsideChatActivity.class);
                inent.putExtra("user", new Gson().toJson(am_user));
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                inent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getInstance().startActivity(inent);
              }
            }

          }

        } else if (intent.hasExtra("profile")) {
          // Users who skipped login have no profile, so the request is ignored.
          if (SharedPreferencesHelper.getLoggedWithSkip()) {
            return;
          }
          Intent profile_intent = new Intent(context, ProfileActivity.class);
          // CLEAR_TOP together with SINGLE_TOP reuses an existing ProfileActivity in the task
          // instead of stacking a new one.
          profile_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
              Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(profile_intent);
        } else if (intent.hasExtra("onBackPressed")) {
          Intent i = new Intent(context, MainLayoutActivity.class);
          i.putExtra("from", "APP CONTROLLER 490");
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
              Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(i);
        } else if (intent.hasExtra("attached")) {
          // Keeps the attached flag matching the chat view so that message routing above takes the
          // right path.
          setInsideChatAttached(intent.getBooleanExtra("attached", false));
        } else if (intent.hasExtra("SendMsg") && intent.getBooleanExtra("SendMsg", false)) {
          String id = intent.getStringExtra("id");
          // A missing id is sent as an empty content id instead of being left out.
          FirebaseAnalyticsBundleBuilder builder = new FirebaseAnalyticsBundleBuilder()
                  .appendContentID(id == null ? "" : id);
          builder.buildAndSend("SendMessageChat");
        } else if (intent.hasExtra("SendComment") && intent.getBooleanExtra("SendComment", false)) {
          String id = intent.getStringExtra("id");
          FirebaseAnalyticsBundleBuilder builder = new FirebaseAnalyticsBundleBuilder()
                  .appendContentID(id == null ? "" : id);
          builder.buildAndSend("SendMessageComment");
        }
      }
    };
    IntentFilter insideFilter = new IntentFilter();
    insideFilter.addAction(getInstance().getString(R.string.inside_chat));
    LocalBroadcastManager.getInstance(mInstance).registerReceiver(insideChatBroadcastReceiver, insideFilter);
    EmojiCompat.Config config = new BundledEmojiCompatConfig(getInstance());
    EmojiCompat.init(config);
  }

  public static String getLicense() {
    // Decodes the Base64 text from the native getter with default flags and builds a string in the
    // platform default charset; the two getters below work the same way.
    return new String(Base64.decode(AppController.getLicenseKey(), 0));
  }

  public static String getGoogleCloudDeveloperK() {
    return new String(Base64.decode(AppController.getGoogleCloudDeveloperKey(), 0));
  }

  public static String getGoogleCloudDeveloperBrowserK() {
    return new String(Base64.decode(AppController.getGoogleCloudDeveloperBrowserKey(), 0));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must come first, because the rest of onCreate and every static helper here reach the
    // application through getInstance().
    mInstance = this;
    // Drives the foreground and background counting in onActivityStarted and onActivityStopped.
    registerActivityLifecycleCallbacks(this);
    isUserLoggedIn = UserDatabaseProvider.provideUserDataSource().getUser() != null;
    // Must be set before any inside chat or key manager setup, since getInsideChatView fails while
    // it is null.
    googleApiId = getString(R.string.google_storage_bucket);
    // The callback fires for networks that have internet capability over cellular, Wi-Fi or VPN.
    NetworkRequest.Builder builder = new NetworkRequest.Builder();
    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);

    ConnectivityManager connectivityManager =
        (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
    connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityNetworkCallback());
    // The player gets the decoded license and a renderers factory with extension renderers off.
    ExoPlayerSingleton.getInstance().instantiatePlayer(this, getLicense(), buildRenderersFactory(true));

    Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
    AppEventsLogger.activateApp(this);
    FacebookSdk.setAutoLogAppEventsEnabled(true);
    facebookLogger = AppEventsLogger.newLogger(this);

    // This thread detects any ANRs that could happen in the app
    new ANRWatchDog(10000).setANRListener(error -> Crashlytics.logException(error)).start();

    // Errors that RxJava cannot deliver to any subscriber are dropped here; without a handler
    // RxJava passes them to the thread's uncaught exception handler, which would crash the app.
    RxJavaPlugins.setErrorHandler(e -> {});

    Logger.log("APPLICATION: onCreate");
    // reinitialize ExoPlayer with the license key
    ExoPlayerSingleton.getInstance().instantiatePlayer(this, getLicense(), buildRenderersFactory(true));

    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    // Installs the shared cookie manager as the default, skipping the call when it is already
    // installed.
    CookieHandler currentHandler = CookieHandler.getDefault();
    if (currentHandler != defaultCookieManager)
      CookieHandler.setDefault(defaultCookieManager);

    setInsideChat();

    // Reads the saved user and token and writes them back, on a separate thread so this preference
    // work stays off the main thread.
    new Thread(() -> {
      // store the saved user and token again
      UserDTO user = SharedPreferencesHelper.getUser();
      if (user != null) {
        SharedPreferencesHelper.removeUser();
        SharedPreferencesHelper.putUser(user);
      }
      Token token = SharedPreferencesHelper.getToken();
      if (token != null) {
        SharedPreferencesHelper.removeToken();
        SharedPreferencesHelper.putToken(token);
      }
    }).start();
    MediaDownload.resumeAllDownloads(getInstance());
    DownloadTrackerJobService.schedule(this);
  }

  @Override
  public void onLowMemory() {
    // Sets the static flag that GifImageView reads before the framework's own low-memory handling
    // runs.
    GifImageView.STOP_GIFS = true;
    super.onLowMemory();
  }

  /**
   * Built lazily; the field is static, so one interface is shared across the process until
   * resetApiInterface clears it.
   */
  public ApiInterface getApiInterface() {
    if (apiInterface == null) {
      createApiInterface();
    }
    return apiInterface;
  }

  public ApiInterfaceLoadbalancer getApiInterfaceLoadbalancer() {
    if (apiInterfaceLoadbalancer == null) {
      createLoadbalancerApiInterface();
    }
    return apiInterfaceLoadbalancer;
  }


  /**
   * Meant for long calls, with a 90 s connect and 120 s read timeout instead of the 10 s and 20 s
   * used elsewhere.
   */
  public ApiInterface getApiInterfaceWithDelayedTimeout() {
    if (apiInterfaceDelayedTimeout == null) {
      createApiInterfaceWithDelayedTimeout();
    }
    return apiInterfaceDelayedTimeout;
  }

  public ApiInterface getSelfieAdApiInterface() {
    if (selfieAdApiInterface == null) {
      createApiInterfaceForSelfieAd();
    }
    return selfieAdApiInterface;
  }

  private void createApiInterfaceForSelfieAd() {
    // Same 20 s read and 10 s connect timeouts as the main API, but pointed at the upload URL from
    // ConnectionHelper.
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .connectTimeout(10000, TimeUnit.MILLISECONDS).build();
    retrofit = new Retrofit.Builder()
        .baseUrl(ConnectionHelper.getUploadSelfieAdURL())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
    selfieAdApiInterface = retrofit.create(ApiInterface.class);
  }

  private ApiInterface insideGameApiInterface;

  public ApiInterface getInsideGameApiInterface() {
    if (insideGameApiInterface == null) {
      createApiInterfaceForInsideGame();
    }
    return insideGameApiInterface;
  }

  private void createApiInterfaceForInsideGame() {
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .connectTimeout(10000, TimeUnit.MILLISECONDS).build();
    // Uses a fixed base URL instead of UrlHandler, so it does not follow server changes.
    retrofit = new Retrofit.Builder()
        .baseUrl("https://media.example/inside-game/api/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
    insideGameApiInterface = retrofit.create(ApiInterface.class);
  }

  private void createApiInterfaceWithDelayedTimeout() {
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(120, TimeUnit.SECONDS)
        .connectTimeout(90, TimeUnit.SECONDS).build();
    retrofit = new Retrofit.Builder()
        .baseUrl(UrlHandler.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
    apiInterfaceDelayedTimeout = retrofit.create(ApiInterface.class);
  }

  private void createApiInterface() {
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .connectTimeout(10000, TimeUnit.MILLISECONDS).build();
    // Bundles (the Triton song history) travel as JSON objects of their keys, and come back holding the answer's keys.
    Gson gson = new GsonBuilder()
        .registerTypeHierarchyAdapter(Bundle.class, (JsonSerializer<Bundle>) (bundle, type, context) -> {
          // Each key's value is serialized by its runtime type through the context; for example a
          // Bundle with title set to x and count set to 3 becomes {"title":"x","count":3}.
          JsonObject json = new JsonObject();
          for (String key : bundle.keySet()) {
            json.add(key, context.serialize(bundle.get(key)));
          }
          return json;
        })
        .registerTypeHierarchyAdapter(Bundle.class, (JsonDeserializer<Bundle>) (json, type, context) -> {
          // Every value comes back as a string: primitives as their text, objects and arrays as
          // their JSON. For example {"a":1,"b":{"c":2}} gives a as 1 and b as the text {"c":2};
          // JSON that is not an object makes getAsJsonObject throw.
          Bundle bundle = new Bundle();
          for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            bundle.putString(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
          }
          return bundle;
        })
        .create();
    // Only this interface uses the custom Gson; the others use a default GsonConverterFactory.
    retrofit = new Retrofit.Builder()
        .baseUrl(UrlHandler.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
    Log.d(TAG, "createApiInterface: "+UrlHandler.getBaseUrl());

    apiInterface = retrofit.create(ApiInterface.class);
  }

  /**
   * Reads the load balancer URL when it is built; the result is static, and nothing in this class
   * clears it.
   */
  private void createLoadbalancerApiInterface() {
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .connectTimeout(10000, TimeUnit.MILLISECONDS).build();
    retrofit = new Retrofit.Builder()
        .baseUrl(UrlHandler.getLoadbalancerUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build();
    Log.d(TAG, "createLoadbalancerApiInterface: "+UrlHandler.getLoadbalancerUrl());
    apiInterfaceLoadbalancer = retrofit.create(ApiInterfaceLoadbalancer.class);
  }

  public ApiInterfaceYoutube getApiYoutubeInterface() {
    if (apiInterfaceYoutube == null) {
      // Uses Retrofit's default client and timeouts and, unlike the other builders, leaves the
      // shared retrofit field alone.
      apiInterfaceYoutube = new Retrofit.Builder()
          .baseUrl("https://www.googleapis.com/youtube/v3/")
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .build().create(ApiInterfaceYoutube.class);
    }
    return apiInterfaceYoutube;
  }

  public ApiInterfaceInstagram getApiInstagramInterface() {
    if (apiInterfaceInstagram == null) {
      // Uses the default client and timeouts; this assignment also replaces the shared retrofit
      // field.
      retrofit = new Retrofit.Builder()
          .baseUrl("https://api.instagram.com/v1/")
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .build();
      apiInterfaceInstagram = retrofit.create(ApiInterfaceInstagram.class);
    }
    return apiInterfaceInstagram;
  }

  public SharedPreferences getContentSharedPreferences() {
    // Created once and cached; MODE_PRIVATE keeps the file readable by this app only.
    if (contentPreferences == null)
      contentPreferences = getSharedPreferences("contentPreferences", MODE_PRIVATE);
    return contentPreferences;
  }

  public EpgDatabaseHelper getEpgDatabaseHelper() {
    if (epgDbh == null)
      epgDbh = new EpgDatabaseHelper(getApplicationContext());
    return epgDbh;
  }

  public SQLiteDatabase getEpgWritableDatabase() {
    // Opened once and kept open for the life of the process, so every caller shares this one
    // writable handle.
    if (epgDb == null)
      epgDb = getEpgDatabaseHelper().getWritableDatabase();
    return epgDb;
  }

  public boolean hasConnection() {
    return hasConnection;
  }

  public void setHasConnection(boolean isConnected) {
    hasConnection = isConnected;
  }

  /**
   * Reads try the cache first and fall back to upstream. With a null write sink, nothing fetched
   * upstream is stored in the cache, and on a cache error the cache is bypassed for that request.
   */
  protected static CacheDataSourceFactory buildReadOnlyCacheDataSource(DataSource.Factory upstreamFactory,
                                                              Cache cache) {
    return new CacheDataSourceFactory(
        cache,
        upstreamFactory,
        new FileDataSourceFactory(),
          /* cacheWriteDataSinkFactory= */ null,
        CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
        /* eventListener= */ null);
  }

  /**
   * Builds a new factory on every call: DefaultDataSourceFactory handles http(s) through the
   * factory below and local schemes itself, and the result is wrapped in the read-only cache of
   * downloaded media.
   */
  public DataSource.Factory buildDataSourceFactory() {
    DefaultDataSourceFactory upstreamFactory =
        new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
    return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
  }

  private HttpDataSource.Factory buildHttpDataSourceFactory() {
    // Every HTTP request from data sources built here sends this fixed desktop browser user agent.
    return new DefaultHttpDataSourceFactory("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
  }

  private DatabaseProvider databaseProvider;
  private File downloadDirectory;
  private Cache downloadCache;
  private DownloadManager downloadManager;
  private DownloadTracker downloadTracker;

  /**
   * Because useExtensionRenderers returns false, the result is always EXTENSION_RENDERER_MODE_OFF;
   * if it returned true, preferExtensionRenderer would choose PREFER over ON.
   */
  public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
    @DefaultRenderersFactory.ExtensionRendererMode
    int extensionRendererMode =
        useExtensionRenderers()
            ? (preferExtensionRenderer
            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

    return new DefaultRenderersFactory(this)
        .setExtensionRendererMode(extensionRendererMode);
  }

  /**
   * Calls initDownloadManager every time; after the first build that call only checks for null.
   */
  public DownloadManager getDownloadManager() {
    initDownloadManager();
    return downloadManager;
  }

  /**
   * Synchronized and cached because SimpleCache locks its folder and only one instance may use it
   * at a time; NoOpCacheEvictor means downloaded content is never evicted automatically.
   */
  public synchronized Cache getDownloadCache() {
    if (downloadCache == null) {
      File downloadContentDirectory = new File(getDownloadDirectory(), getDownloadContentDirectory());
      downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
    }
    return downloadCache;
  }

  private synchronized void initDownloadManager() {
    if (downloadManager == null) {


      // Action files are folded into the index before the manager reads it.
      DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
      // Entries from the actions file keep their own state while tracked_actions entries are added
      // as completed; each file is deleted afterwards, even when its upgrade fails.
      upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ false);
      upgradeActionFile(DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ true);

      downloadManager =
          new DownloadManager(this, downloadIndex, new DefaultDownloaderFactory(new CacheDataSource.Factory()
              .setCache(getDownloadCache()).setUpstreamDataSourceFactory(buildDataSourceFactory())));

      // Downloads run only on an unmetered network, such as Wi-Fi.
      downloadManager.setRequirements(new Requirements(
          Requirements.NETWORK_UNMETERED));

      // The tracker gets its own read-only cached data source factory, separate from the one built
      // for the downloader factory.
      downloadTracker =
          new DownloadTracker(/* context= */ this, buildDataSourceFactory(), downloadManager);
    }
  }

  public DownloadTracker getDownloadTracker() {
    if (downloadTracker == null) {
      initDownloadManager();
    }
    return downloadTracker;
  }

  private void upgradeActionFile(
      String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
    try {
      ActionFileUpgradeUtil.upgradeAndDelete(
          new File(getDownloadDirectory(), fileName),
          /* downloadIdProvider= */ null,
          downloadIndex,
          /* deleteOnFailure= */ true,
          addNewDownloadsAsCompleted);
    } catch (IOException e) {
      // A failed upgrade is only logged, so the download manager is still created.
      Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
    }
  }

  private DatabaseProvider getDatabaseProvider() {
    if (databaseProvider == null) {
      databaseProvider = new ExoDatabaseProvider(this);
    }
    return databaseProvider;
  }

  /**
   * Uses the external app directory only when it exists and the download-on-external preference is
   * set; otherwise internal storage. The choice is cached on first call, so changing the
   * preference later has no effect until the process restarts.
   */
  private File getDownloadDirectory() {
    if (downloadDirectory == null) {
      downloadDirectory = getExternalFilesDir(null);
      if (downloadDirectory == null || !SharedPreferencesHelper.getDownloadOnExternal()) {
        downloadDirectory = getFilesDir();
      }
    }
    return downloadDirectory;
  }

  @Override
  public void onTerminate() {
    // Android calls onTerminate only in emulated processes, never on real devices, so this log
    // does not mark the end of the process.
    super.onTerminate();
    Logger.log("LIVEPLAYER ON onTerminate");
  }

  /**
   * Returns the shared retrofit field, which holds whichever Retrofit was built last; it stays
   * null until an interface that assigns it is created.
   */
  public Retrofit getApiInterfaceRetrofit(){
    return retrofit;
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Runs before onCreate, so mInstance is still null; the database and language lookups use the
    // base context passed in.
    AppDatabase.getInstance(base);
    Context targetContext;
    // Above API 25 the localized context returned by changeLocale is attached; on older versions
    // that returned context is discarded and base itself is attached after changeLocale runs.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
      targetContext = Helper.changeLocale(base, SharedPreferencesHelper.getSelectedLanguage(base));
      super.attachBaseContext(targetContext);
    } else {
      Helper.changeLocale(base, SharedPreferencesHelper.getSelectedLanguage(base));
      super.attachBaseContext(base);
    }
  }

  @Override
  public void refresh() {
    updateAWSKey(null);
  }

}
