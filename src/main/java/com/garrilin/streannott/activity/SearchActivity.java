/*
 * Searches content by a query passed in the starting intent, shows the results in a grid, and
 * opens the matching screen when a result is tapped. onCreate reads the "searchQuery" extra,
 * starts an asynchronous Retrofit search and shows a blocking progress dialog that the response
 * callbacks dismiss. A 401 response starts a token refresh, and the same search runs again when a
 * broadcast tagged for it arrives. A tapped result is handled by its type. VODs are read from the
 * local store or fetched with RxJava. Channels, radios and YouTube items must first pass a server
 * access check. Categories and inside news open other activities directly.
 */
package com.garrilin.streannott.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.normal.SearchContentAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.fragment.BuyVodDialogFragment;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    SearchActivity is created to handle searchedContent query and show result
 */
public class SearchActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface, SearchContentAdapter.Listener {
    /**
     * Grid that shows search results; init sets its layout manager, and its adapter is set only
     * once results arrive.
     */
    private RecyclerView mRecycler;
    /**
     * Created only when a non-empty query starts a search and null otherwise, which is why every
     * dismiss checks it first.
     */
    private ProgressDialog pd;
    /**
     * Holds the result of the latest access check and is shared by all checks made from this
     * screen.
     */
    private boolean hasAccessToPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so the layout and strings loaded afterwards
        // use the selected language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // init must run before searchContent so that mRecycler exists when results arrive.
        init();
        String searchQuery = getIntent().getStringExtra("searchQuery");
        // A missing or empty query is never sent to the server, and tapping OK on the message
        // closes the screen.
        if (searchQuery == null || searchQuery.isEmpty()) {
            showSnackbarMessageWithAction(getString(R.string.nothing_found), getString(R.string.ok), v -> {
                finish();
            });
        } else {
            // enqueue returns at once and Retrofit delivers its callback to the main thread later,
            // so pd is assigned before any callback reads it.
            searchContent(searchQuery);
            pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.searching));
            // The dialog cannot be cancelled, so the user waits until a callback or onDestroy
            // closes it.
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
        initializing views
     */
    private void init() {
        mRecycler = findViewById(R.id.search_gridview);
        // The column count comes from the helper and is computed for this activity's context.
        GridLayoutManager lLayout = new GridLayoutManager(this, Helper.calculateColumnsLayoutGrid(this));
        mRecycler.setLayoutManager(lLayout);
    }

    /*
        get result for search
     */
    private void searchContent(String searchQuery) {
        Logger.log("searchContent ");
        // Both stored tokens and the raw query are sent, and the response is a list of featured
        // items of mixed types.
        Call<List<FeaturedContentDTO>> call = AppController.getInstance().getApiInterface().searchContent(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), searchQuery);
        call.enqueue(new Callback<List<FeaturedContentDTO>>() {
            @Override
            public void onResponse(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Response<List<FeaturedContentDTO>> response) {
                Log.d("searchContent", "onResponse: " + response);
                // body() is null for unsuccessful responses, so the null check covers both a
                // failed status and a successful response with no body.
                List<FeaturedContentDTO> searchedContents = response.body();

                if (!response.isSuccessful() || searchedContents == null) {
                    try {
                        // A 401 starts a token refresh tagged "searchContent", and the search
                        // runs again once the refreshed token is stored.
                        if (response.code() == 401) {
                            // The receiver captures searchQuery, so the retry repeats the same
                            // search. It ignores broadcasts with another tag and unregisters
                            // itself before retrying. The progress dialog stays up during the
                            // refresh.
                            registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    if ("searchContent".equals(intent.getStringExtra("tokenBroadcastInfo"))) {
                                        unregisterReceiver(this);
                                        searchContent(searchQuery);
                                    }
                                }
                            }, new IntentFilter("tokenBroadcastReceiverIntent"));
                            // The receiver is registered first, so it is in place before the
                            // refresh starts.
                            RetrofitTasks.refreshTokenIfExist("searchContent");
                        } else {
                            // Otherwise 404 is reported as nothing found and any other code as a
                            // server error; both close the screen on OK.
                            if (response.code() == 404) {
                                showSnackbarMessageWithAction(getString(R.string.nothing_found), getString(R.string.ok), v -> finish());
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            } else {
                                showSnackbarMessageWithAction(getString(R.string.server_error_try_again), getString(R.string.ok), v -> finish());
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the error branch is reported as a
                        // server error.
                        showSnackbarMessageWithAction(getString(R.string.server_error_try_again), getString(R.string.ok), v -> finish());
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } else {
                    // On success the dialog is closed before the grid is filled or an empty result
                    // is reported.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // An empty list is treated like an empty query: nothing found is shown, and OK
                    // closes the screen.
                    if (searchedContents.size() > 0) {
                        populateGridView(searchedContents);
                    } else {
                        showSnackbarMessageWithAction(getString(R.string.nothing_found), getString(R.string.ok), v -> {
                            finish();
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Throwable t) {
                // A network failure only logs and closes the dialog, so the screen stays open with
                // an empty grid.
                Log.e("searchContent", "onFailure: " + t);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /*
        populate with result GridView
     */
    private void populateGridView(List<FeaturedContentDTO> list) {
        Logger.log("populateGridView " + list);

        // The activity is passed as the adapter's listener, so taps on results come back to
        // onItemClick.
        SearchContentAdapter adapter = new SearchContentAdapter(this, list, this);
        mRecycler.setAdapter(adapter);
    }

    /**
     * The text mentions the reseller's web URL only when no "shop" app setting exists. When no
     * reseller is stored, nothing is shown.
     */
    private void showError() {
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        if (reseller != null) {
            if (AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop") != null) {
                showSnackbarMessageWithAction(getString(R.string.no_access_text), getString(R.string.ok));
            } else {
                showSnackbarMessageWithAction(getString(R.string.no_access_text_without_shop, reseller.getWebURL()), getString(R.string.ok));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog can still be showing here, for example while a token refresh is pending, so it
        // is closed along with the activity.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
        }
    }

    /**
     * contentType is the string sent to the server, such as "channel", "radio" or "youtube" as
     * passed from onItemClick. onAccess runs from the Retrofit callback on the main thread.
     */
    private void checkAccessToPlayContent(String contentId, String contentType, Runnable onAccess) {
        // The flag is reset on every call; only a successful response with a non-null body whose
        // "hasAccess" is true sets it and runs onAccess; otherwise the no-access message is shown.
        hasAccessToPlay = false;

        String token = SharedPreferencesHelper.getFullAccessToken();
        AppController.getInstance().getApiInterface().checkAccessToPlay(token, contentId, contentType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        boolean newAccess = response.body().get("hasAccess").getAsBoolean();
                        if (newAccess) {
                            hasAccessToPlay = true;
                        }
                    }
                }
                if (hasAccessToPlay) {
                    onAccess.run();
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure is treated the same as having no access.
                showError();
            }
        });
    }

    @Override
    public void onItemClick(FeaturedContentDTO searchedContent) {
        // The type string selects the action. "news" and any unknown type do nothing.
        switch (searchedContent.getType()) {
            case "vod":
                // A VOD already stored locally is used directly, and the server is asked only when
                // it is missing.
                VideoOnDemand vod = SharedPreferencesHelper.getVodById(searchedContent.getId());
                if (vod != null) {
                    vodClicked(vod, searchedContent);
                } else {
                    showGlobalProgress();
                    // The fetch runs on an IO thread and is observed on the main thread, because
                    // vodClicked starts an activity and the progress indicator is a UI element.
                    AppController.getInstance().getApiInterface().getVodById(SharedPreferencesHelper.getFullAccessToken(), searchedContent.getId())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VideoOnDemand>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(VideoOnDemand vod) {
                            vodClicked(vod, searchedContent);
                            hideGlobalProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideGlobalProgress();
                            // If the fetch fails, an item available in a package plan shows the
                            // no-access message; any other item opens the buy dialog.
                            if (searchedContent.getAvailableAsPackagePlan()) {
                                showError();
                            } else {
                                showBuyVodDialog(searchedContent);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
                break;
            case "channel":
                // Channels and radios must exist in the user's local services. Otherwise access is
                // refused without asking the server.
                Channel channel = UserDatabaseProvider.provideUserServicesDataSource().getChannelById(searchedContent.getId());
                if (channel != null) {
                    checkAccessToPlayContent(channel.getId(), "channel", () -> {
                        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
                        intent.putExtra("from", "fromChannels");
                        // The channel is passed as an extra, and "fromChannels" tells the player
                        // where it was opened from.
                        intent.putExtra("intentChannel", channel);
                        startActivity(intent);
                    });
                } else {
                    showError();
                }
                break;
            case "radio":
                Radio radio = UserDatabaseProvider.provideUserServicesDataSource().getRadioById(searchedContent.getId());
                if (radio != null) {
                    // Only RadioActivity is started; the radio itself is not passed to it.
                    checkAccessToPlayContent(radio.getId(), "radio", () -> startActivity(new Intent(this, RadioActivity.class)));
                } else {
                    showError();
                }
                break;
            case "youtube":
                // YouTube items skip any local lookup and go straight to the server check with
                // their id.
                checkAccessToPlayContent(searchedContent.getId(), "youtube", () -> {
                    // When the YouTube API service is not available on the device, the watch page
                    // opens in a web view instead.
                    if (YouTubeApiServiceUtil
                            .isYouTubeApiServiceAvailable(this)
                            .equals(YouTubeInitializationResult.SUCCESS)) {
                        // The arguments start playback at 0 ms with autoplay on and lightbox mode
                        // off.
                        startActivity(YouTubeStandalonePlayer
                                .createVideoIntent(this, AppController.getGoogleCloudDeveloperK(),
                                        searchedContent.getId(), 0, true, false));
                    } else {
                        startActivity(WebViewActivity.createIntent(this, "https://www.youtube.com/watch?v=" + searchedContent.getId()));
                    }
                });
                break;
            case "category": {
                Intent intent = new Intent(this, MainLayoutActivity.class);
                intent.putExtra("categoryId", searchedContent.getId());
                // NEW_TASK together with CLEAR_TOP removes any activities above a running
                // MainLayoutActivity before the category is delivered.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case "inside_news":
                startActivity(InsideNewsActivity.getIntent(this, searchedContent));
                break;
            case "news":
            default:
                break;
        }
    }

    /**
     * Picks one of three destinations. Items flagged for the season screen open MainLayoutActivity
     * through a deep link. Items with a URL open MainLayoutActivity with that URL. All other items
     * open the VOD details screen.
     */
    private void vodClicked(VideoOnDemand vod, FeaturedContentDTO searchedContent) {
        Intent intent;

        if (searchedContent.isShowResultsInSeasonScreen()) {
            intent = new Intent(this, MainLayoutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The fixed link gains showMovie=true and the item id; for example, id 42 makes it end
            // with "?showMovie=true&id=42".
            String deepLink = "https://deeplink.example/5bc48a722cdc30c203d7940c"
                    + "?showMovie=true&id=" + searchedContent.getId();
            intent.setData(Uri.parse(deepLink));

        } else if (!TextUtils.isEmpty(searchedContent.getUrl())) {
            intent = new Intent(this, MainLayoutActivity.class);
            // The item's own URL is handed over as intent data for MainLayoutActivity to handle.
            intent.setData(Uri.parse(searchedContent.getUrl()));

        } else {
            intent = new Intent(this, VodDetailsActivity.class);
            if (vod.getCategories() != null && vod.getCategories().size() > 0) {
                // The details screen gets a new VideoOnDemand built from the VOD and its first
                // category, or with null when it has no categories.
                intent.putExtra("intentVod", new VideoOnDemand(vod, vod.getCategories().get(0)));
            } else {
                intent.putExtra("intentVod", new VideoOnDemand(vod, null));
            }
        }

        startActivity(intent);
    }

    private void showBuyVodDialog(FeaturedContentDTO contentToBuy) {
        // The fragment is added under its class's simple name as its tag.
        BuyVodDialogFragment.newInstance(contentToBuy)
                .show(getSupportFragmentManager(), BuyVodDialogFragment.class.getSimpleName());
    }
}
