/*
 * Builds the main screen from the application layouts stored in SharedPreferencesHelper. When
 * there are layouts, it shows a ViewPager with tabs, with one fragment per layout chosen by type
 * and a category spinner for dropdown layouts. When there are none, it shows a RecyclerView grid
 * of the application layout read from the app database. Item clicks from adapters and fragments
 * all reach onItemClick, which routes each one by content type to a player, a details screen, a
 * web page or the current tab's fragment. refresh fetches the layouts again and rebuilds the
 * screen. Rx subscriptions are collected and disposed when the activity is destroyed.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.recycler.ItemClickInterface;
import com.garrilin.streannott.adapter.recycler.MainLayoutRecAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.AppLayoutContentFragment;
import com.garrilin.streannott.application_layout.AppLayoutDropdownFragment;
import com.garrilin.streannott.application_layout.AppLayoutExternalUrlFragment;
import com.garrilin.streannott.application_layout.AppLayoutMixedContentFragment;
import com.garrilin.streannott.application_layout.MainLayoutCallback;
import com.garrilin.streannott.application_layout.MovieToolbarView;
import com.garrilin.streannott.application_layout.PartAppLayoutCategoryFragment;
import com.garrilin.streannott.application_layout.PartAppLayoutPlayerFragment;
import com.garrilin.streannott.background.retrofit.ApiInterface;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.interfaces.PositionCallback;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabase;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.storage.user.dataSource.UserServicesDataSource;
import com.garrilin.streannott.util.CategoryUtil;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the application layouts as tabs (without any, the main layout's grid), the side
 * menu, and the movie toolbar of a "showMovie" deep link. Extras: "categoryId" (with "intentVod")
 * opens that category, "showMovie" with "intentVodId" shows that movie.
 */
public class MainLayoutActivity extends BaseActivity
        implements OnItemClickListener, MainLayoutCallback, ItemClickInterface, PositionCallback {

    private static final String TAG = "MainLayoutActivity";

    /** True while the main screen exists; other screens go back to it when it does not. */
    public static boolean isRunning;
    /** Set when the account profile changed without this screen; it reloads on its next resume. */
    public static boolean RECREATE;

    private TabLayout mTabs;
    private ViewPager mViewPager;
    private Spinner mDropdown;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mGrid;
    private MovieToolbarView mMovieToolbar;
    /**
     * Never null: it starts empty and is replaced by showLayouts. The pager adapter reads it live,
     * so its size is the page count.
     */
    private List<AppLayout> mAppLayouts = new ArrayList<>();
    /**
     * The carousel's last item position and pixel offset, reported through PositionCallback and
     * restored each time showGrid rebuilds the grid.
     */
    private int mFeaturedPosition, mFeaturedOffset;
    /**
     * Collects the Rx subscriptions of showMovie and the video lookups in onItemClick. Disposing
     * them in onDestroy stops their callbacks from touching a destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        // Set here and cleared in onDestroy, so it is true only between those two calls.
        isRunning = true;
        mTabs = findViewById(R.id.main_tabs);
        mViewPager = findViewById(R.id.main_view_pager);
        mDropdown = findViewById(R.id.main_dropdown);
        mSwipeRefresh = findViewById(R.id.main_swipe_refresh);
        mGrid = findViewById(R.id.main_grid);
        mMovieToolbar = findViewById(R.id.main_movie_toolbar);
        // A pull calls refresh, whose callbacks stop the spinner whatever the outcome.
        mSwipeRefresh.setOnRefreshListener(this::refresh);
        // The tabs take their titles from the pager adapter's getPageTitle, that is, the layout
        // names.
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change decides again whether the spinner shows, for the layout of the
                // newly selected page.
                showDropdown(position);
            }
        });
        // The layouts are built before the extras are handled, so the lookups that handleExtras
        // posts find a pager adapter and a current fragment.
        showLayouts();
        handleExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleExtras reads the new extras
        // and not those of the first launch.
        setIntent(intent);
        handleExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the asynchronous reload starts, so a second resume does not
        // request another reload.
        if (RECREATE) {
            RECREATE = false;
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Disposal cancels any pending showMovie or video lookup, so their callbacks do not run
        // afterwards.
        mDisposables.dispose();
    }

    /** The stored layouts as tabs; without any, the main layout's grid. */
    private void showLayouts() {
        List<AppLayout> layouts = SharedPreferencesHelper.getAppLayouts();
        // A null stored list is treated as empty, which leads to the grid instead of the tabs.
        mAppLayouts = layouts != null ? layouts : new ArrayList<>();
        boolean tabs = !mAppLayouts.isEmpty();
        mTabs.setVisibility(tabs ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(tabs ? View.VISIBLE : View.GONE);
        mGrid.setVisibility(tabs ? View.GONE : View.VISIBLE);
        // A new adapter is set on each call. FragmentStatePagerAdapter creates page fragments
        // lazily through getItem, from whatever mAppLayouts holds at that moment.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createFragment(mAppLayouts.get(position));
            }

            @Override
            public int getCount() {
                return mAppLayouts.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mAppLayouts.get(position).getName();
            }
        });
        if (tabs) {
            // After the adapter is replaced, the spinner is set for the page now shown. This
            // branch is reached only with a non-empty list, so the index is valid.
            showDropdown(mViewPager.getCurrentItem());
        } else {
            showGrid();
        }
    }

    private Fragment createFragment(AppLayout layout) {
        // A null type is mapped to an empty string, which no case matches, so it falls to the
        // default branch.
        switch (layout.getType() == null ? "" : layout.getType()) {
            case "content":
                return AppLayoutContentFragment.newInstance(layout);
            case "dropdown":
                // A dropdown layout starts with its first category, or with null when it has none;
                // its continue-watching data is passed along.
                return AppLayoutDropdownFragment.newInstance(layout, layout.getCategories() == null
                        || layout.getCategories().isEmpty() ? null : layout.getCategories().get(0), layout.getContinueWatching());
            case "external":
                return AppLayoutExternalUrlFragment.newInstance(layout);
            default:
                // Any other type, including null or an unknown one, gets the mixed-content
                // fragment. The flag is true only for exactly "mixed"; for example, type "series"
                // gives that fragment with false.
                return AppLayoutMixedContentFragment.newInstance(layout, "mixed".equals(layout.getType()));
        }
    }

    /** A dropdown layout picks the category it lists with the dropdown above it. */
    private void showDropdown(int position) {
        AppLayout layout = mAppLayouts.get(position);
        // The spinner needs the dropdown type and a non-null category list. An empty list still
        // shows the spinner, with no entries.
        boolean dropdown = "dropdown".equals(layout.getType()) && layout.getCategories() != null;
        mDropdown.setVisibility(dropdown ? View.VISIBLE : View.GONE);
        if (!dropdown) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Category category : layout.getCategories()) {
            names.add(CategoryUtil.getTitle(this, category));
        }
        // The names are built in the same order as layout.getCategories(), so a spinner index
        // picks the matching category below.
        mDropdown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        mDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                // The selection reaches only a dropdown fragment on the current page; any other
                // fragment there ignores it.
                Fragment current = currentFragment();
                if (current instanceof AppLayoutDropdownFragment) {
                    ((AppLayoutDropdownFragment) current).setAdapter(layout.getCategories().get(index), null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showGrid() {
        ApplicationLayoutDTO layout = AppDatabase.getInstance(this).applicationLayoutDao().getApplicationLayout();
        // Without a stored application layout, the grid is left as it was, with no new adapter.
        if (layout == null) {
            return;
        }
        List<FeaturedContentDTO> items = new ArrayList<>();
        // The featured carousel comes from the full reseller.
        if (layout.getHasFeaturedContent() && SharedPreferencesHelper.getFullReseller() != null) {
            FeaturedContentDTO featured = new FeaturedContentDTO();
            featured.setAdapterItemType(FeaturedContentDTO.ADAPTER_ITEM_TYPE_FEATURE_CONTENT);
            items.add(featured);
        }
        if (layout.getContent() != null) {
            items.addAll(layout.getContent());
        }
        int columns = Helper.calculateColumnsLayoutGrid(this);
        GridLayoutManager manager = new GridLayoutManager(this, columns);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item with an adapter item type set, such as the carousel placeholder, spans
                // the whole row; the others take one cell each. For example, with 3 columns the
                // carousel fills one row and the content items follow three per row.
                return items.get(position).getAdapterItemType() != null ? columns : 1;
            }
        });
        mGrid.setLayoutManager(manager);
        MainLayoutRecAdapter adapter = new MainLayoutRecAdapter(this, items, new HashMap<>(), layout, this, columns, this);
        mGrid.setAdapter(adapter);
        // The carousel keeps its place across a reload.
        mGrid.post(() -> adapter.setScrollPosition(mFeaturedPosition, mFeaturedOffset));
    }

    private Fragment currentFragment() {
        if (mViewPager.getAdapter() == null || mAppLayouts.isEmpty()) {
            return null;
        }
        // For the current page, instantiateItem gives the fragment already created by the pager,
        // so callers act on the visible tab.
        return (Fragment) mViewPager.getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
    }

    private void handleExtras() {
        Intent intent = getIntent();
        // A movie is shown only when the flag is set and an id is present.
        if (intent.getBooleanExtra("showMovie", false) && intent.hasExtra("intentVodId")) {
            showMovie(intent.getStringExtra("intentVodId"));
        }
        String categoryId = intent.getStringExtra("categoryId");
        if (categoryId != null) {
            // The video may be absent, in which case null is passed with the category id.
            VideoOnDemand vod = (VideoOnDemand) intent.getSerializableExtra("intentVod");
            // After the first layout pass, when the tab's fragment has its content.
            mViewPager.post(() -> {
                Fragment current = currentFragment();
                if (current instanceof AppLayoutMixedContentFragment) {
                    ((AppLayoutMixedContentFragment) current).openVodInCategory(categoryId, vod == null ? null : new FeaturedContentDTO(vod));
                }
            });
        }
    }

    private void showMovie(String vodId) {
        String auth = SharedPreferencesHelper.getFullAccessToken();
        ApiInterface api = AppController.getInstance().getApiInterface();
        // zip waits for both requests: the video's first emission (firstOrError turns an empty
        // stream into an error) and the access check. The toolbar opens only when both succeed; if
        // either fails, the error is only logged.
        mDisposables.add(Single.zip(api.getVodById(auth, vodId).firstOrError(), api.checkAccess(auth, vodId, "videoondemand"), Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vodAndAccess -> {
                    mMovieToolbar.setVisibility(View.VISIBLE);
                    // In the pair, first is the video and second is the access result; both the
                    // access flag and the wishlist flag are passed to the toolbar.
                    mMovieToolbar.showView(vodAndAccess.first, getSupportFragmentManager(), vodAndAccess.second.isHasAccess(), TAG, vodAndAccess.first.isHasInWishlist());
                }, throwable -> Logger.logError("showMovie", throwable)));
    }

    /** Reloads the layouts from the server, e.g. for another account profile. */
    @Override
    public void refresh() {
        AppController.getInstance().getApiInterface().getAppLayouts(SharedPreferencesHelper.getFullAccessToken())
                .enqueue(new Callback<List<AppLayout>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<AppLayout>> call, @NonNull Response<List<AppLayout>> response) {
                        // The spinner is stopped before the result is checked, so it never stays
                        // on.
                        mSwipeRefresh.setRefreshing(false);
                        if (response.isSuccessful() && response.body() != null) {
                            SharedPreferencesHelper.putAppLayouts(response.body());
                            showLayouts();
                        } else if (response.code() == 401) {
                            RetrofitTasks.refreshTokenIfExist(TAG);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<AppLayout>> call, @NonNull Throwable t) {
                        mSwipeRefresh.setRefreshing(false);
                        // On a network failure, the stored layouts and the screen stay as they
                        // were, and a dialog is shown.
                        ConnectionHelper.showNetworkProblemDialog(MainLayoutActivity.this);
                    }
                });
    }

    @Override
    public void onItemClick(FeaturedContentDTO item) {
        // The single-argument form passes position 0 and no view or layout; the routing uses only
        // the item.
        onItemClick(item, 0, null, null);
    }

    /**
     * Opens what a list item stands for: a station or channel plays, a video shows its details,
     * a category opens in its layout, anything else with an address shows that page.
     */
    @Override
    public void onItemClick(Object item, int position, View view, AppLayout appLayout) {
        if (item instanceof Category) {
            Category category = (Category) item;
            FeaturedContentDTO content = new FeaturedContentDTO();
            content.setId(category.getId());
            // Stations play; any other category opens in its layout.
            content.setType("triton".equals(category.getType()) || "radio".equals(category.getType()) ? category.getType() : "category");
            item = content;
        }
        if (!(item instanceof FeaturedContentDTO)) {
            return;
        }
        FeaturedContentDTO content = (FeaturedContentDTO) item;
        UserServicesDataSource services = UserDatabaseProvider.provideUserServicesDataSource();
        // A null type becomes an empty string, which ends in the default branch.
        String type = content.getType() == null ? "" : content.getType();
        // The player intent is the default target; the page, list and web branches replace it
        // before the shared startActivity at the end.
        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
        switch (type) {
            case "channel":
                Channel channel = services.getChannelById(content.getId());
                // A channel missing from the user's stored services counts as no access.
                if (channel == null) {
                    showNoAccess();
                    return;
                }
                intent.putExtra("from", "fromChannels");
                intent.putExtra("intentChannel", channel);
                break;
            case "radio":
                Radio radio = services.getRadioById(content.getId());
                if (radio == null) {
                    showNoAccess();
                    return;
                }
                intent.putExtra("from", "fromRadio");
                // The stream address is built from the station's id and its external stream type.
                intent.putExtra("URL", ConnectionHelper.getRadioURL(radio.getId(), radio.getExternalStreamType()));
                intent.putExtra("intentRadio", radio);
                break;
            case "triton":
                Triton triton = services.getTritonById(content.getId());
                if (triton == null) {
                    showNoAccess();
                } else {
                    // Stations of this type need a server access check first. TritonAccessCallback
                    // handles the result, so this branch returns without starting anything itself.
                    AppController.getInstance().getApiInterface().checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(), triton.getId(), "triton")
                            .enqueue(new TritonAccessCallback(this, triton));
                }
                return;
            case "vod":
            case "show":
            case "news":
                // The video is fetched by id and its details screen is opened; any error, network
                // ones included, shows the no-access alert.
                mDisposables.add(AppController.getInstance().getApiInterface().getVodById(SharedPreferencesHelper.getFullAccessToken(), content.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(vod -> startActivity(new Intent(this, VodDetailsActivity.class)
                                        .putExtra("intentVod", new VideoOnDemand(vod, null))),
                                throwable -> showNoAccess()));
                return;
            case "inside_news":
                intent = InsideNewsActivity.getIntent(this, content);
                break;
            case "youtube_playlist":
                intent = new Intent(this, YoutubeActivity.class);
                intent.putExtra("from", "fromAppLayout");
                intent.putExtra("playlistId", content.getId());
                break;
            case "youtube_video":
                // The content id is appended to a fixed watch-page address, which opens in the
                // in-app web view.
                intent = WebViewActivity.createIntent(this, "https://www.youtube.com/watch?v=" + content.getId());
                break;
            case "category":
                // A category opens inside the current tab only when that tab is a mixed-content
                // fragment; otherwise the click does nothing.
                Fragment current = currentFragment();
                if (current instanceof AppLayoutMixedContentFragment) {
                    ((AppLayoutMixedContentFragment) current).openVodInCategory(content.getId(), null);
                }
                return;
            default:
                // Content of an unknown type without an address is ignored.
                if (content.getUrl() == null) {
                    return;
                }
                intent = WebViewActivity.createIntent(this, content.getUrl());
        }
        startActivity(intent);
    }

    private void showNoAccess() {
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // The alert's two flags come from the reseller's voucher-message setting and from whether
        // a "shop" app setting exists.
        Helper.showAlertNoAccess(this, getString(R.string.no_access_title), reseller != null && reseller.isShowMessageForVaucher(),
                AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop") != null);
    }

    @Override
    public void setToolbarOpen(boolean open) {
        // Tabs show only when the toolbar is open and there are layouts, so a grid-only screen
        // never shows an empty tab bar.
        mTabs.setVisibility(open && !mAppLayouts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {
        mSwipeRefresh.setEnabled(enabled);
    }

    @Override
    public void position(int position) {
        // Kept for the next showGrid, which restores it after a reload.
        mFeaturedPosition = position;
    }

    @Override
    public void offset(int offset) {
        // Kept together with the position, so the carousel returns to the same pixel offset.
        mFeaturedOffset = offset;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment current = currentFragment();
        // A current mixed-content fragment gets the key first; only when it returns false does the
        // default handling run.
        return current instanceof AppLayoutMixedContentFragment && ((AppLayoutMixedContentFragment) current).onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    /** Back first closes the movie toolbar, then the open player or category of a mixed layout. */
    @Override
    public void onBackPressed() {
        if (mMovieToolbar.getVisibility() == View.VISIBLE) {
            mMovieToolbar.setVisibility(View.GONE);
            return;
        }
        Fragment current = currentFragment();
        // isCategoryOpen is a static method of the fragment class, not of this fragment instance.
        if (current instanceof AppLayoutMixedContentFragment && AppLayoutMixedContentFragment.isCategoryOpen()) {
            FragmentManager fragmentManager = current.getChildFragmentManager();
            // The player part is looked up first, so back closes the player before the category
            // underneath it.
            Fragment part = fragmentManager.findFragmentByTag(PartAppLayoutPlayerFragment.TAG);
            if (part == null) {
                part = fragmentManager.findFragmentByTag(PartAppLayoutCategoryFragment.TAG);
            }
            // destroy needs the part's view. If neither part is found or it has no view, back
            // falls through to the default handling.
            if (part != null && part.getView() != null) {
                ((AppLayoutMixedContentFragment) current).destroy(part.getView(), part);
                return;
            }
        }
        super.onBackPressed();
    }
}
