/*
 * Shows the current account profile's wishlist as a grid and routes a tapped entry to a season
 * screen, a link, a details screen or a purchase dialog. onCreate reads the stored profile id,
 * sets up the grid, starts an asynchronous Retrofit request and shows the progress indicator. The
 * callback hides the indicator and either hands the list to a new adapter or shows a snackbar
 * whose OK action closes the activity. A tap looks the video up in SharedPreferencesHelper first
 * and fetches it over RxJava only when it is not stored there; vodClicked then builds and starts
 * the intent.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.SearchContentAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.fragment.BuyVodDialogFragment;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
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

public class WishlistActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface, SearchContentAdapter.Listener {

    /**
     * Stays empty when no profile is stored, so the wishlist request is still sent, just with an
     * empty profile id.
     */
    private String mAccountProfileId = "";
    private RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so the inflated layout
        // and later getString calls use the selected language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        if (SharedPreferencesHelper.getLastLoggedInAccountProfile() != null) {
            mAccountProfileId = SharedPreferencesHelper.getLastLoggedInAccountProfile().getId();
        }

        init();
        getWishListContent();
        // The progress indicator is shown after the request is enqueued; the Retrofit callback
        // runs later on the main thread, so the hide in it still comes after this show.
        showGlobalProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        mRecycler = findViewById(R.id.wishlist_gridview);
        // The column count comes from Helper.calculateColumnsLayoutGrid, so the grid width adapts
        // to the device.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, Helper.calculateColumnsLayoutGrid(this));
        mRecycler.setLayoutManager(gridLayoutManager);
    }

    private void getWishListContent() {
        Logger.log("searchContent ");
        Call<List<FeaturedContentDTO>> call = AppController.getInstance().getApiInterface()
                .getWishListContent(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), mAccountProfileId);
        call.enqueue(new Callback<List<FeaturedContentDTO>>() {
            @Override
            public void onResponse(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Response<List<FeaturedContentDTO>> response) {
                hideGlobalProgress();
                List<FeaturedContentDTO> content = response.body();

                // A 2xx response with a null body fails this test and ends in the generic branch
                // below: for example, code 200 with no body is neither 401 nor 404, so the server
                // error message is shown.
                if (response.isSuccessful() && content != null) {
                    if (content.size() > 0) {
                        populateGridView(content);

                    } else {
                        showSnackbarMessageWithAction(getString(R.string.nothing_found), getString(R.string.ok), view -> {
                            finish();
                        });
                    }
                } else {
                    try {
                        // A 401 triggers a token refresh; a 404 and any other code show their
                        // messages.
                        if (response.code() == 401) {
                            // No snackbar is shown here and the progress is already hidden; this
                            // method does not send the wishlist request again.
                            RetrofitTasks.refreshTokenIfExist("searchContent");

                        } else if (response.code() == 404) {
                            showSnackbarMessageWithAction(getString(R.string.nothing_found), getString(R.string.ok), view -> {
                                finish();
                            });

                        } else {
                            showSnackbarMessageWithAction(getString(R.string.server_error_try_again), getString(R.string.ok), view -> {
                                finish();
                            });
                        }
                    } catch (Exception e) {
                        showSnackbarMessageWithAction(getString(R.string.server_error_try_again), getString(R.string.ok), view -> {
                            finish();
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Throwable t) {
                hideGlobalProgress();
                showSnackbarMessageWithAction(getString(R.string.server_error_try_again), getString(R.string.ok), view -> {
                    finish();
                });
            }
        });
    }

    private void populateGridView(List<FeaturedContentDTO> items) {
        Logger.log("populateGridView " + items);
        // The activity is passed as the listener, so taps on grid items reach onItemClick; each
        // call replaces the whole adapter.
        SearchContentAdapter adapter = new SearchContentAdapter(this, items, this);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onItemClick(FeaturedContentDTO clickedContent) {
        // A stored video skips the network request and goes straight to vodClicked.
        VideoOnDemand video = SharedPreferencesHelper.getVodById(clickedContent.getId());
        if (video != null) {
            vodClicked(video, clickedContent);

        } else {
            showGlobalProgress();
            AppController.getInstance().getApiInterface().getVodById(SharedPreferencesHelper.getFullAccessToken(),
                    clickedContent.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VideoOnDemand>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(VideoOnDemand video) {
                            vodClicked(video, clickedContent);
                            hideGlobalProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideGlobalProgress();
                            // When the video cannot be fetched, content sold as part of a package
                            // plan gets an access message, and any other content offers a single
                            // purchase.
                            if (clickedContent.getAvailableAsPackagePlan()) {
                                showError();

                            } else {
                                showBuyVodDialog(clickedContent);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void vodClicked(VideoOnDemand video, FeaturedContentDTO clickedContent) {
        Intent intent;
        // The three cases are checked in order: the season flag wins over a URL, and the details
        // screen is used only when neither applies; in the first two cases the video argument is
        // not used.
        if (clickedContent.isShowResultsInSeasonScreen()) {
            intent = new Intent(this, MainLayoutActivity.class);
            // CLEAR_TOP removes activities above an existing MainLayoutActivity in the task so the
            // deep link is handled by that instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content id is appended to a deep link with showMovie=true, which
            // MainLayoutActivity receives as the intent data.
            intent.setData(Uri.parse("https://app.example/YOUR_RESELLER_ID?showMovie=true&id=" + clickedContent.getId()));

        } else if (!TextUtils.isEmpty(clickedContent.getUrl())) {
            intent = new Intent(this, MainLayoutActivity.class);
            intent.setData(Uri.parse(clickedContent.getUrl()));

        } else {
            intent = new Intent(this, VodDetailsActivity.class);

            // Only the first category is attached to the copied video; a null or empty category
            // list passes null instead.
            if (video.getCategories() != null && video.getCategories().size() > 0) {
                intent.putExtra("intentVod", new VideoOnDemand(video, video.getCategories().get(0)));

            } else {
                intent.putExtra("intentVod", new VideoOnDemand(video, null));
            }
        }

        startActivity(intent);
    }

    private void showBuyVodDialog(FeaturedContentDTO contentEntry) {
        BuyVodDialogFragment buyVodDialogFragment = BuyVodDialogFragment.newInstance(contentEntry);
        buyVodDialogFragment.show(getSupportFragmentManager(), BuyVodDialogFragment.class.getSimpleName());
    }

    private void showError() {
        // Without a stored reseller no message is shown at all.
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        if (reseller != null) {
            // The presence of the "shop" app setting selects the message; the message used without
            // a shop embeds the reseller's web URL.
            if (AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop") != null) {
                //shop exists, but user doesn't have access anyway
                showSnackbarMessageWithAction(getString(R.string.no_access_text), getString(R.string.ok));
            } else {
                //user doesn't have access and shop is not available
                showSnackbarMessageWithAction(getString(R.string.no_access_text_without_shop, reseller.getWebURL()),
                        getString(R.string.ok));
            }
        }
    }
}
