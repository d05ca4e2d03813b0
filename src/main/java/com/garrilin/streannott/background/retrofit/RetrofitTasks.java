/*
 * Static helpers that run shared server calls through AppController's ApiInterface with the stored
 * bearer token, and save successful answers through SharedPreferencesHelper or the app database.
 * Most calls are enqueued and report by toast, callback or log. The login sequence instead runs
 * blocking calls in a fixed order on its own thread, then switches to the UI thread to start the
 * next screen. Completables that need no answer are subscribed on the IO scheduler and kept in
 * AppController's composite disposable.
 */
package com.garrilin.streannott.background.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.AccountProfileChooserActivity;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.database.EpgLoader;
import com.garrilin.streannott.listener.OnImageUploadCallback;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.social.Amazon;
import com.garrilin.streannott.model.social.Instagram;
import com.garrilin.streannott.model.social.Twitter;
import com.garrilin.streannott.model.user.Device;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.garrilin.streannott.storage.app.AppDatabase;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.zalvomex.exo2player.TritonInfo;
import com.zalvomex.insidechat.model.AWSKey;

import java.io.File;
import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server calls shared by several screens. A 401 answer starts a token refresh whose broadcast
 * carries the given tag, so the screen can repeat its request.
 */
public class RetrofitTasks {

    /**
     * result is typed Object, so callers cast it; getAWSKey passes an AWSKey.
     */
    public interface ApiCallback {
        void onResponse(Object result);

        void onError(Throwable error);
    }

    /**
     * Looked up on every call instead of cached, so each request uses whatever instance
     * AppController holds at that moment.
     */
    private static ApiInterface api() {
        return AppController.getInstance().getApiInterface();
    }

    /**
     * Read fresh on every call, so a request made after a token refresh carries the new token.
     */
    private static String auth() {
        return SharedPreferencesHelper.getFullAccessToken();
    }

    /**
     * Uses the application context, so a toast can be shown even when no activity is passed in.
     */
    private static void toast(int stringId) {
        Toast.makeText(AppController.getInstance(), stringId, Toast.LENGTH_SHORT).show();
    }

    /** The body of a 2xx answer, else an IOException with the code. */
    private static <T> T body(Response<T> response) throws IOException {
        // Turns both a non-2xx status and an empty body into an exception: a 404 gives "HTTP 404",
        // and a 204 with no body gives "HTTP 204".
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    /**
     * With no stored token nothing happens, and the failed request is simply dropped.
     */
    public static void refreshTokenIfExist(String broadcastInfo) {
        Token token = SharedPreferencesHelper.getToken();
        if (token != null) {
            token.refresh(AppController.getInstance(), broadcastInfo);
        }
    }

    /** Registers this device; the answer (with its signature) is stored. */
    public static void sendUserDevice() {
        // The application context is used because this static method has no activity.
        Context context = AppController.getInstance();
        JsonObject device = new JsonObject();
        device.addProperty("kind", Helper.getDeviceKind(context));
        device.addProperty("osVersion", Build.VERSION.RELEASE);
        device.addProperty("model", Build.MODEL);
        device.addProperty("macAddress", Helper.getMacAdress(context));
        // Gson stores a null token as JSON null rather than dropping the property.
        device.addProperty("fcmToken", SharedPreferencesHelper.getFCMToken());
        api().sendUserDevice(auth(), device).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The Device and the signature both come from the same answer body.
                    SharedPreferencesHelper.putDevice(new Gson().fromJson(response.body(), Device.class));
                    SharedPreferencesHelper.putSignature(response.body().get("signature").getAsString());
                    SharedPreferencesHelper.putSentDeviceTime(System.currentTimeMillis());
                } else if (response.code() == 401) {
                    refreshTokenIfExist("sendUserDevice");
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Logger.logError("sendUserDevice", t);
            }
        });
    }

    /**
     * Non-2xx answers and empty bodies reach onError as an IOException; unlike the other helpers,
     * a 401 starts no token refresh here.
     */
    public static void getAWSKey(ApiCallback callback) {
        api().getAWSKey(auth()).enqueue(new Callback<AWSKey>() {
            @Override
            public void onResponse(@NonNull Call<AWSKey> call, @NonNull Response<AWSKey> response) {
                try {
                    callback.onResponse(body(response));
                } catch (IOException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AWSKey> call, @NonNull Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * After a login: stores the user, the user services, the full reseller, the app settings, the
     * main screen's application layout and the app layouts, then starts nextIntent, or by default the account profile chooser
     * (reseller with account profiles) or the main layout. On failure the progress view is hidden
     * and an error shown.
     */
    public static void getUserAndUserServicesAndResellerOnLogin(Activity activity, @Nullable View progressView, @Nullable Intent nextIntent) {
        // A separate thread is needed because blockingGet, execute and blockingAwait would block
        // the main thread, where Android forbids network access.
        new Thread(() -> {
            try {
                String xAuth = SharedPreferencesHelper.getXAuthToken();
                // withProfiles is true so the stored user includes its account profiles.
                UserDTO user = api().getUser(auth(), xAuth, true).blockingGet();
                SharedPreferencesHelper.putUser(user);
                // Each step stores its result before the next request, so if a later step fails
                // the earlier data stays stored while isUserLoggedIn stays false.
                SharedPreferencesHelper.putUserServices(body(api().getUserServices(auth(), xAuth).execute()));
                EpgLoader.load();
                ResellerDTO reseller = body(api().getFullReseller(auth()).execute());
                SharedPreferencesHelper.putFullReseller(reseller);
                // blockingAwait waits for the insert, so the settings are in the database before
                // the next screen starts.
                AppDatabaseProvider.provideAppSettingsDataSource()
                        .insertAppSettings(body(api().getAppSettings(auth()).execute())).blockingAwait();
                AppDatabase.getInstance(activity).applicationLayoutDao()
                        .insertApplicationLayout(body(api().getApplicationLayout(auth()).execute())).blockingAwait();
                SharedPreferencesHelper.putAppLayouts(body(api().getAppLayouts(auth()).execute()));
                // Set only once every request and store above has succeeded.
                AppController.isUserLoggedIn = true;
                activity.runOnUiThread(() -> {
                    // A given nextIntent always wins; otherwise the reseller's account-profile
                    // flag picks the chooser or the main layout.
                    Intent intent = nextIntent != null ? nextIntent : new Intent(activity,
                            reseller.isHasAccountProfiles() ? AccountProfileChooserActivity.class : MainLayoutActivity.class);
                    // Clearing the task removes the login screens, so Back cannot return to them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                });
            } catch (Exception e) {
                Logger.logError("getUserAndUserServicesAndResellerOnLogin", e);
                // Views and toasts must be touched on the UI thread.
                activity.runOnUiThread(() -> {
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    Toast.makeText(activity, R.string.server_error_try_again, Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    /**
     * With a null activity, non-401 errors are not shown; network failures are only logged.
     */
    public static void getOnlyUserServices(@Nullable Activity activity) {
        api().getUserServices(auth(), SharedPreferencesHelper.getXAuthToken()).enqueue(new Callback<UserServicesDTO>() {
            @Override
            public void onResponse(@NonNull Call<UserServicesDTO> call, @NonNull Response<UserServicesDTO> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SharedPreferencesHelper.putUserServices(response.body());
                } else if (response.code() == 401) {
                    refreshTokenIfExist("getOnlyUserServices");
                } else if (activity != null) {
                    Toast.makeText(activity, R.string.server_error_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserServicesDTO> call, @NonNull Throwable t) {
                Logger.logError("getOnlyUserServices", t);
            }
        });
    }

    /** Subscribes to a plan of price 0; an activity is recreated to show the new services. */
    public static void buyFreePlan(Context context, String id, String type) {
        // The plan id and type go as form fields; a 401 starts a token refresh tagged
        // "buyFreePlan".
        api().buyFreePlan(auth(), id, type).enqueue(new Callback<UserServicesDTO>() {
            @Override
            public void onResponse(@NonNull Call<UserServicesDTO> call, @NonNull Response<UserServicesDTO> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SharedPreferencesHelper.putUserServices(response.body());
                    toast(R.string.plan_purchased);
                    // Only an Activity can be recreated; with any other context the services are
                    // stored but no screen redraws.
                    if (context instanceof Activity) {
                        ((Activity) context).recreate();
                    }
                } else if (response.code() == 401) {
                    refreshTokenIfExist("buyFreePlan");
                } else {
                    toast(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserServicesDTO> call, @NonNull Throwable t) {
                toast(R.string.server_error_with_network);
            }
        });
    }

    /**
     * Every file is sent as form field "image" with its own file name, declared as image/png.
     */
    private static MultipartBody.Part imagePart(File file) {
        return MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/png"), file));
    }

    /**
     * The stored user is replaced before the callback runs; any non-2xx answer, including 401,
     * only shows the retry toast.
     */
    public static void uploadAvatar(File file, OnImageUploadCallback callback) {
        api().uploadAvatar(auth(), imagePart(file)).enqueue(new Callback<UserDTO>() {
            @Override
            public void onResponse(@NonNull Call<UserDTO> call, @NonNull Response<UserDTO> response) {
                if (response.isSuccessful() && response.body() != null) {
                    SharedPreferencesHelper.putUser(response.body());
                    callback.uploaded(response.body());
                } else {
                    toast(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDTO> call, @NonNull Throwable t) {
                toast(R.string.server_error_with_network);
            }
        });
    }

    /** The answer holds the stored image's "imageUrl"; the profile itself changes on save. */
    public static void uploadAccountProfileImage(File file, OnImageUploadCallback callback) {
        api().uploadAccountProfileImage(auth(), imagePart(file)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The raw JSON answer goes to the callback; nothing is stored here.
                    callback.uploadedAccountProfileImage(response.body());
                } else {
                    toast(R.string.server_error_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                toast(R.string.server_error_with_network);
            }
        });
    }

    /**
     * Thin wrapper: the RequestCallback handles the progress dialog and the success or error
     * split, with no token refresh.
     */
    public static void getTwitterSettings(String resellerId, RequestCallback<Twitter> callback) {
        api().getTwitterSettings(auth(), resellerId).enqueue(callback);
    }

    public static void getInstagramSettings(String resellerId, RequestCallback<Instagram> callback) {
        api().getInstagramSettings(auth(), resellerId).enqueue(callback);
    }

    public static void getAmazonSettings(String resellerId, RequestCallback<Amazon> callback) {
        api().getAmazonSettings(auth(), resellerId).enqueue(callback);
    }

    public static void addProgramToReminder(TvProgram program) {
        // Each EPG action has its own broadcast tag, so a receiver can tell which request to
        // repeat after a refresh.
        api().addProgramToReminder(auth(), program).enqueue(new EpgCallback("addReminder", R.string.reminder_added));
    }

    public static void scheduleProgramForRecording(TvProgram program) {
        api().scheduleProgramForRecording(auth(), program).enqueue(new EpgCallback("recordProgram", R.string.recording_scheduled));
    }

    /** A 403 means the plans allow no (more) recording. */
    private static class EpgCallback implements Callback<JsonObject> {
        /**
         * Tag passed to refreshTokenIfExist on a 401.
         */
        private final String mBroadcastInfo;
        /**
         * String resource id toasted on success.
         */
        private final int mSuccessText;

        EpgCallback(String broadcastInfo, int successText) {
            mBroadcastInfo = broadcastInfo;
            mSuccessText = successText;
        }

        @Override
        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            // Any 2xx counts as success, even one with an empty body.
            if (response.isSuccessful()) {
                toast(mSuccessText);
            } else if (response.code() == 401) {
                refreshTokenIfExist(mBroadcastInfo);
            } else if (response.code() == 403) {
                toast(R.string.cannot_record_text);
            } else {
                toast(R.string.server_error_try_again);
            }
        }

        @Override
        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
            toast(R.string.server_error_with_network);
        }
    }

    /**
     * Success is ignored and errors are logged under name; keeping the disposable in AppController
     * lets it be cleared together with the app's other subscriptions.
     */
    private static void runInBackground(Completable completable, String name) {
        AppController.mCompositeDisposable.add(completable.subscribeOn(Schedulers.io())
                .subscribe(() -> { }, throwable -> Logger.logError(name, throwable)));
    }

    public static void putInsideAdImpression(String adId) {
        // Fire-and-forget: the caller never learns whether the impression was recorded.
        runInBackground(api().putInsideAdImpression(auth(), adId), "putInsideAdImpression");
    }

    public static void sendStreamEndRequest() {
        runInBackground(api().sendStreamEnd(auth()), "sendStreamEndRequest");
    }

    /** Track details (cover image) of the Triton station's last cue point. */
    public static void getTritonInfo(Consumer<TritonInfo> consumer) {
        // Without a cue point the method returns and the consumer is never called.
        Bundle cuePoint = TritonMediaPlayerSingleton.getInstance().getLastCuePoint();
        if (cuePoint == null) {
            return;
        }
        // Bundle.getString yields null for a missing key, and Retrofit then leaves that query
        // parameter out.
        api().getTritonInfo(auth(), cuePoint.getString("track_artist_name"), cuePoint.getString("cue_title"))
                .enqueue(new Callback<TritonInfo>() {
                    @Override
                    public void onResponse(@NonNull Call<TritonInfo> call, @NonNull Response<TritonInfo> response) {
                        // Catches Exception because Consumer.accept declares it; this also covers
                        // body()'s IOException for error answers.
                        try {
                            consumer.accept(body(response));
                        } catch (Exception e) {
                            Logger.logError("getTritonInfo", e);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TritonInfo> call, @NonNull Throwable t) {
                        Logger.logError("getTritonInfo", t);
                    }
                });
    }
}
