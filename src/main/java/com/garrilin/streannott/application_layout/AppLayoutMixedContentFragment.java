/*
 * Shows an app layout's content as a scrolling list and lets a tapped category open a side or top
 * panel, with the list then switching to that category's items. Selecting a category puts a child
 * category fragment into the container, fetches the category's items over the network, and redraws
 * the same RecyclerView with them. Playing an item swaps the panel for a child player fragment,
 * and `destroy` closes the panel and restores the root list. The open category is kept in a static
 * field, so every instance shares it and it outlives recreation. The host context must implement
 * both `OnItemClickListener` and `MainLayoutCallback`.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.adapter.AppLayoutMixedContentAdapter;
import com.garrilin.streannott.application_layout.adapter.AppLayoutPlayAdapter;
import com.garrilin.streannott.application_layout.adapter.AppLayoutPlayerAdapter;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.reactivestreams.Subscription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppLayoutMixedContentFragment extends Fragment
        implements PartAppLayoutCategoryFragment.OnFragmentInteractionListener,
        PartAppLayoutPlayerFragment.OnFragmentInteractionListener,
        AppLayoutMixedContentAdapter.OnAdapterInteractionListener,
        AppLayoutPlayAdapter.OnAdapterInteractionListener,
        AppLayoutPlayerAdapter.OnAdapterInteractionListener {

    public static final String TAG = "AppLayoutMixedContentFragment";

    /**
     * Keys used both for the creation arguments and for the saved instance state.
     */
    private static final String TYPE = "type";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Root-list adapter. Once it exists, `setRecycler` restores the saved root layout manager
     * instead of building a new one.
     */
    private AppLayoutMixedContentAdapter adapter;

    private AppLayout appLayout;
    private ViewGroup mContainer;
    private LinearLayout mWrapper;
    private FeaturedContentDTO mPlayingContent;

    /**
     * True selects a staggered grid with the layout's column count. False selects a weighted 4- or
     * 8-span grid and allows the continue-watching tile.
     */
    private boolean mixed;
    private OnItemClickListener onItemClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Root list, rebuilt by every `setAdapter` call. It mixes `FeaturedContentDTO` items with the
     * profile-categories list, which is held as a single element.
     */
    private List<Object> content;
    private int spanCount;
    /**
     * Video to play once its category has loaded. It is cleared only after the access check grants
     * play.
     */
    private FeaturedContentDTO mVod;
    private ResellerDTO mFullReseller;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Last fetched items of the open category. While non-null, `populateCategory` draws them
     * without fetching again.
     */
    private List<FeaturedContentDTO> mCategoryContent;
    /**
     * Layout manager of the root list, captured before a category's layout manager replaces it and
     * restored by `setRecycler`.
     */
    private RecyclerView.LayoutManager mRootLayoutManager = null;

    private ProgressBar mProgressBar;

    /**
     * Static, so it is shared by all instances. It is cleared on detach, on close and by
     * `closeCategoryOnBackPressed`.
     */
    private static FeaturedContentDTO mSelectedCategory;
    private MainLayoutCallback mMainLayoutCallback;

    public AppLayoutMixedContentFragment() {
        // Required empty public constructor
    }

    public static AppLayoutMixedContentFragment newInstance(AppLayout appLayout, boolean mixed) {
        AppLayoutMixedContentFragment fragment = new AppLayoutMixedContentFragment();
        Bundle args = new Bundle();
        args.putBoolean(TYPE, mixed);
        args.putSerializable(ARG_PARAM2, appLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //remove fragment set from rotation
        for (Fragment childFragments : getChildFragmentManager().getFragments()) {
            getChildFragmentManager().beginTransaction().remove(childFragments).commitAllowingStateLoss();
        }

        if (getArguments() != null) {
            mixed = getArguments().getBoolean(TYPE);
            appLayout = (AppLayout) getArguments().getSerializable(ARG_PARAM2);
            // With the arguments cleared, a recreated instance's values come only from the saved
            // state below.
            getArguments().clear();
        }
        // A recreated fragment finds its arguments cleared and takes them from its saved state.
        if (savedInstanceState != null) {
            mixed = savedInstanceState.getBoolean(TYPE);
            appLayout = (AppLayout) savedInstanceState.getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TYPE, mixed);
        outState.putSerializable(ARG_PARAM2, appLayout);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_application_layout_mixed_content, container, false);

        init(view);

        // Read after `init`. The panel's column choice in `setLayoutManager` and the no-access
        // dialog depend on it.
        mFullReseller = SharedPreferencesHelper.getFullReseller();

        return view;
    }


    private void init(View view) {
        mContainer = view.findViewById(R.id.category_container);
        mWrapper = view.findViewById(R.id.mixed_content_wrapper);
        mRecyclerView = view.findViewById(R.id.app_layout_mixed_rv);
        mSwipeRefresh = view.findViewById(R.id.app_layout_mixed_swipe_refresh);
        mProgressBar = view.findViewById(R.id.app_layout_mixed_pb);

        setSwipeRefresh();

        // `parseColor` throws on a malformed or missing color, and a null layout throws too.
        // Either case is caught and the default background is kept.
        try {
            mWrapper.setBackgroundColor(Color.parseColor(appLayout.getMainBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without layout content, no layout manager or adapter is set up.
        if (appLayout == null || appLayout.getContent() == null) {
            return;
        }

        setOrientation(getResources().getConfiguration());
    }

    private void setOrientation(Configuration configuration) {
        if(appLayout == null){
            return;
        }
        int landscape = 1, both = 2;
        int orientation = appLayout.getOrientation();

        // In landscape, with the layout allowing it and a category open, panel and list sit side
        // by side with weight 1 each. Otherwise they are stacked vertically with weight 0.
        int weight = 0;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((orientation == landscape || orientation == both) && mSelectedCategory != null) {
                weight = 1;
                mWrapper.setOrientation(LinearLayout.HORIZONTAL);

            } else {
                weight = 0;
                mWrapper.setOrientation(LinearLayout.VERTICAL);
            }
        } else{
            mWrapper.setOrientation(LinearLayout.VERTICAL);
        }

        setWeight(mContainer, weight);
        setWeight(mSwipeRefresh, weight);
        // Rebuilds the root list. If the selected category is still in the new content, its panel
        // is reopened. Subscribed items are added asynchronously, so they are not yet in the list
        // this check sees.
        setRecycler();
        setAdapter();
        if(mSelectedCategory != null && content.contains(mSelectedCategory)){
            populateCategory(mSelectedCategory);
        }
    }

    /**
     * Existing params are cast to `LinearLayout` params. A view without params gets full-width,
     * wrap-content ones.
     */
    private void setWeight(View v, int weight){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)v.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.weight = weight;
        v.setLayoutParams(layoutParams);
    }

    /**
     * Reached when the activity handles configuration changes itself. The layout is rebuilt
     * without recreating the fragment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setOrientation(newConfig);
    }

    private void setSwipeRefresh() {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.default_theme_color), getResources().getColor(R.color.default_theme_dark_color));
        // The first brush of pull-to-refresh tints is the theme color, the second its dark
        // variant.
        mSwipeRefresh.setOnRefreshListener(()->{
            // A refresh fetches the category again instead of drawing the cached content.
            mCategoryContent = null;
            populateCategory(mSelectedCategory);
        });
        // Refresh stays disabled until `drawCategory` has shown a category.
        mSwipeRefresh.setEnabled(false);

    }

    @Override
    public void destroy(View view, Fragment fragment) {
        this.mCategoryContent = null;
        final Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition explode = new Explode();
            explode.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return viewRect;
                }
            });
            explode.setDuration(getResources().getInteger(R.integer.explode_duration));
            TransitionManager.beginDelayedTransition(mRecyclerView, explode);
            mRecyclerView.setAdapter(null);

            // The panel view slides upward by one and a half times its measured height.
            view.animate()
                    .translationY(-(float) (view.getMeasuredHeight()*1.5))
                    .setDuration(getResources().getInteger(R.integer.explode_duration))
                    .start();

            mProgressBar.setVisibility(View.GONE);
            mMainLayoutCallback.setToolbarOpen(true);
        }
        getChildFragmentManager().beginTransaction().remove(fragment).commit();

        // A non-category panel is the player. Closing it drops playback first, and only a second
        // close drops the category.
        if (!(fragment instanceof PartAppLayoutCategoryFragment)) {
            if (mPlayingContent != null) {
                mPlayingContent = null;
            }else {
                mSelectedCategory = null;
            }
        } else {
            mSelectedCategory = null;
        }
        if (mSelectedCategory == null) {
            if (mMainLayoutCallback != null) {
                // The host's swipe refresh is turned back on after a 100 ms delay posted on this
                // view.
                mSwipeRefresh.postDelayed(() -> mMainLayoutCallback.setSwipeRefreshEnabled(true), 100);
            }
            mSwipeRefresh.setEnabled(false);
            setRecycler();
            setAdapter();
        } else {
            populateCategory(mSelectedCategory);
        }
        // Relays out panel and list for the current orientation, which also rebuilds the root list
        // again.
        setOrientation(getResources().getConfiguration());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Builds the root list in this order: the continue-watching placeholder, the
     * profile-categories list as one full-row element, the layout content, and then subscribed
     * channels and radios at the top or the bottom. An adapter is set only when the list is
     * non-empty.
     */
    private void setAdapter() {
        if (mRecyclerView == null) {
            return;
        }
        content = new LinkedList<>();
        // The placeholder appears only if a last-played item exists for the last played type.
        if (appLayout.getContinueWatching() && SharedPreferencesHelper.getLastPlayedChannel(SharedPreferencesHelper.getLastPlayedType()) != null) {
            if (!mixed) {
                FeaturedContentDTO continueWatching = new FeaturedContentDTO();
                // Weight 4 spans a full row of the 4-span phone grid and half of the 8-span
                // landscape tablet grid.
                continueWatching.setWeight(4);
                content.add(0, continueWatching);
            }
        }

        if (appLayout.getProfileCategories() != null && appLayout.getProfileCategories().size() > 0) {
            content.add(appLayout.getProfileCategories());
        }

        if (appLayout.getContent() != null) {
            content.addAll(appLayout.getContent());
        }

        if (appLayout.getShowSubscribedContentOnBottom() || appLayout.getShowSubscribedContentOnTop()) {
            List<FeaturedContentDTO> subscribed = new LinkedList<>();
            // Reads the first list of two inner streams in turn, channels then radios, so
            // onComplete comes after both. The element type of each result list is taken from its
            // first item, and an empty list adds nothing. Subscribed items get weight 2, half a
            // row on phones.
            Flowable.just(UserDatabaseProvider.provideUserServicesDataSource().getChannelsAsync(), UserDatabaseProvider.provideUserServicesDataSource().getRadiosAsync())
                    .<List<? extends Serializable>>concatMap(listFlowable -> listFlowable.take(1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<List<? extends Serializable>>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Requests every item up front. There are at most two lists because
                            // each inner stream is cut to one.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(List<? extends Serializable> res) {
                            if (res.size() > 0) {
                                if (res.get(0) instanceof Channel) {
                                    for (Serializable item : res) {
                                        subscribed.add(new FeaturedContentDTO((Channel) item, ((Channel) item).getImage(), 2));
                                    }
                                } else if (res.get(0) instanceof Radio) {
                                    for (Serializable item : res) {
                                        subscribed.add(new FeaturedContentDTO((Radio) item, ((Radio) item).getImage(), 2));
                                    }
                                }
                            }
                        }

                        // An error ends the stream without `onComplete`, so in that case this call
                        // sets no adapter.
                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {
                            // When both flags are set, bottom placement wins.
                            if (appLayout.getShowSubscribedContentOnBottom()) {
                                content.addAll(subscribed);
                            } else if (appLayout.getShowSubscribedContentOnTop()) {
                                content.addAll(0, subscribed);
                            }
                            if (content.size() > 0) {
                                adapter = new AppLayoutMixedContentAdapter(getContext(), content, appLayout, onItemClickListener, AppLayoutMixedContentFragment.this);
                                mRecyclerView.setAdapter(adapter);
                            }
                        }
                    });
        } else {
            if (content.size() > 0) {
                adapter = new AppLayoutMixedContentAdapter(getContext(), content, appLayout, onItemClickListener, this);
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Returning from a category with a root adapter already present only reinstates the saved root
     * manager. Otherwise a new manager is built. In mixed mode the column count falls back to 2
     * when below 1 and doubles in landscape: columns 3 becomes 6.
     */
    private void setRecycler() {
        if (mRecyclerView == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if(adapter != null && mRootLayoutManager != null){
            mRecyclerView.setLayoutManager(mRootLayoutManager);
            return;
        }
        // A fresh root manager invalidates any cached category items.
        mCategoryContent = null;
        RecyclerView.LayoutManager layoutManager;
        if (mixed) {
            Log.d(TAG, "setRecycler: STAGGERED LAYOUT");
            try {
                spanCount = appLayout.getColumns();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (spanCount < 1) {
                spanCount = 2;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    spanCount = spanCount * 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        } else {
            spanCount = 4;
            // Phones and portrait tablets use 4 spans. Only a landscape tablet uses 8.
            String kind = Helper.getDeviceKind(AppController.getInstance());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !TextUtils.isEmpty(kind) && kind.equals("tablet")) {
                spanCount = 8;
            }

            layoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);

            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup reads the current root list. Items use their own weight, any
                    // other element takes the full row, and an exception such as an out-of-range
                    // position falls back to 1 span.
                    try {
                        if (content.get(position) instanceof FeaturedContentDTO) {
                            return ((FeaturedContentDTO) content.get(position)).getWeight();
                        } else {
                            return spanCount;
                        }
                    }catch (Exception e){
                        Log.e(TAG, "getSpanSize: " , e);
                    }

                    return 1;
                }
            });
        }


        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts fail with `ClassCastException` if the host context lacks either interface.
        onItemClickListener = (OnItemClickListener) getContext();
        mMainLayoutCallback = (MainLayoutCallback) getContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The toolbar is reopened before the callback is dropped. The static selection is cleared
        // so a later instance starts with no category open.
        mMainLayoutCallback.setToolbarOpen(true);

        onItemClickListener = null;
        mMainLayoutCallback = null;
        mSelectedCategory = null;
    }

    /**
     * Opens the first root item whose id matches and remembers the video for `drawCategory` to
     * play. With no match nothing happens and the video is not stored.
     */
    public void openVodInCategory(String id, FeaturedContentDTO vod) {
        for (Object o: content) {
            if(!(o instanceof FeaturedContentDTO)){
                continue;
            }

            FeaturedContentDTO category = (FeaturedContentDTO) o;
            if(category.getId() != null && category.getId().equals(id)){
                mVod = vod;
                populateCategory(category);
                break;
            }
        }
    }

    @Override
    public void populateCategory(FeaturedContentDTO category) {
        if(category == null){
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mSelectedCategory = category;
        mSwipeRefresh.postDelayed(()->{
            if(mMainLayoutCallback != null){
                mMainLayoutCallback.setSwipeRefreshEnabled(false);
            }
        },100);
        mMainLayoutCallback.setToolbarOpen(false);
        if (mPlayingContent == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(mContainer.getId(), PartAppLayoutCategoryFragment.newInstance(category), PartAppLayoutCategoryFragment.TAG).commit();

            if(mCategoryContent != null && mSelectedCategory != null) {
                drawCategory();
                return;
            }
            new FirebaseAnalyticsBundleBuilder()
                    .appendCategoryId(category.getId())
                    .appendCategoryName(category.getName())
                    .buildAndSend("OpenCategory");
        }

        AppController.getInstance().getApiInterface()
                .getContentByCategories(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), category.getId())
                .enqueue(new Callback<List<FeaturedContentDTO>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Response<List<FeaturedContentDTO>> response) {
                        // The response can arrive after the fragment is gone or the panel was
                        // closed. In that case only the spinner is hidden and the result is
                        // dropped.
                        if (!AppLayoutMixedContentFragment.this.isAdded()) {
                            return;
                        }
                        boolean panelShown = false;
                        for (Fragment fragment : getChildFragmentManager().getFragments()) {
                            if (fragment instanceof PartAppLayoutCategoryFragment || fragment instanceof PartAppLayoutPlayerFragment) {
                                panelShown = true;
                                break;
                            }
                        }
                        if (!panelShown) {
                            mProgressBar.setVisibility(View.GONE);
                            return;
                        }
                        // The body is saved before the response status is checked.
                        if (AppLayoutMixedContentFragment.this.appLayout.getShowInfoForLikes()) {
                            SharedPreferencesHelper.setLastCategoryContent(response.body());
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            mCategoryContent = response.body();
                            // The selection can be cleared while the call is in flight. The items
                            // are then cached but not drawn.
                            if(mSelectedCategory == null){
                                return;
                            }
                            drawCategory();
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            mSwipeRefresh.setRefreshing(false);
                            if (response.errorBody() != null) {
                                Logger.log("getContentByCategories error 1 " + response.code() + " " + response.errorBody());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Throwable t) {
                        // A network failure only hides the spinner and ends any refresh in
                        // progress.
                        Logger.logError("getContentByCategories error 2", t);
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Replaces the list's layout manager, saving the root one, and picks an adapter. Player
     * categories use the player adapter while something plays and the play adapter otherwise.
     * Other categories reuse the mixed-content adapter over the category items. It ends by
     * enabling pull-to-refresh for the category.
     */
    private void drawCategory() {
        mProgressBar.setVisibility(View.GONE);
        setLayoutManager(mSelectedCategory);
        if (mSelectedCategory.isPlayerCategory()) {
            if (mPlayingContent != null) {
                mRecyclerView.setAdapter(new AppLayoutPlayerAdapter(getContext(), mCategoryContent, appLayout, this, mPlayingContent));
            } else {
                mRecyclerView.setAdapter(new AppLayoutPlayAdapter(getContext(), mCategoryContent, appLayout, this));
            }

            if (mVod != null) {
                // A pending video is checked for `videoondemand` access. A granted check plays it
                // within the category. A denied or failed response shows the no-access dialog and
                // keeps the video pending. A network failure does nothing.
                AppController.getInstance().getApiInterface().checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(), mVod.getId(), "videoondemand").enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().get("hasAccess").getAsBoolean()) {
                            play(mVod, mCategoryContent);
                            mVod = null;
                        } else {
                            prepareVoucherCode();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        } else {
            mRecyclerView.setAdapter(new AppLayoutMixedContentAdapter(getContext(), mCategoryContent, appLayout, onItemClickListener, this));
        }
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setEnabled(true);
    }

    private void prepareVoucherCode() {
        // The dialog appears only when the reseller is loaded and a `shop` setting exists.
        AppSetting shopSettings = AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop");
        if (mFullReseller == null) {
            return;
        }

        if (shopSettings == null) {
            return;
        }
        Helper.showAlertNoAccess(getContext(), getString(R.string.no_access_title), mFullReseller.isShowMessageForVaucher(), true);
    }

    private void setLayoutManager(FeaturedContentDTO category) {
        // Captured only while null, so it holds the manager in place before the first category was
        // drawn.
        if(mRootLayoutManager == null){
            mRootLayoutManager = mRecyclerView.getLayoutManager();
        }
        // Two columns only when the reseller's category type is `grid` and the category is not a
        // player category. Every other case uses one column.
        if (mFullReseller == null || category == null || category.isPlayerCategory() || mFullReseller.getAppLayoutCategoryType() == null || !mFullReseller.getAppLayoutCategoryType().equals("grid")) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
    }

    @Override
    public void play(FeaturedContentDTO content, List<FeaturedContentDTO> categoryContent) {
        // Switches the player in place if one is showing. Otherwise, with a category selected, it
        // opens the player panel with the category's items and id, and lists them with the current
        // item marked. The toolbar is hidden in every case.
        mPlayingContent = content;

        Fragment playerFragment = getChildFragmentManager().findFragmentByTag(PartAppLayoutPlayerFragment.TAG);
        if(playerFragment != null){
            ((PartAppLayoutPlayerFragment)playerFragment).playContent(content);
        }else if(mSelectedCategory != null){
            getChildFragmentManager().beginTransaction()
                    .replace(mContainer.getId(), PartAppLayoutPlayerFragment.newInstance(content, categoryContent, mSelectedCategory.getId()), PartAppLayoutPlayerFragment.TAG).commit();

            mRecyclerView.setAdapter(new AppLayoutPlayerAdapter(getContext(), categoryContent, appLayout, this, content));
        }

        mMainLayoutCallback.setToolbarOpen(false);
    }

    /**
     * Forwarded only when a player panel is present.
     */
    public void setPosition(int position, String contentId) {
        Fragment playerFragment = getChildFragmentManager().findFragmentByTag(PartAppLayoutPlayerFragment.TAG);
        if (playerFragment != null) {
            ((PartAppLayoutPlayerFragment)playerFragment).setPosition(position, contentId);
        }
    }

    /**
     * True only when a player panel exists and consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       boolean handled = false;
        if(this.isAdded()) {
            Fragment playerFragment = getChildFragmentManager().findFragmentByTag(PartAppLayoutPlayerFragment.TAG);
            if (playerFragment != null) {
                if (((PartAppLayoutPlayerFragment)playerFragment).onKeyDown(keyCode, event)) {
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isAdded()){
            return;
        }
        if(mSelectedCategory != null && isVisibleToUser) {
            mSwipeRefresh.postDelayed(()->{
                if(mMainLayoutCallback != null){
                    mMainLayoutCallback.setSwipeRefreshEnabled(false);
                }
            },1000);
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(PartAppLayoutPlayerFragment.TAG);
        if(fragment == null) {
            return;
        }
        if (isVisibleToUser) {
            fragment.onResume();
        } else {
            fragment.onPause();
        }
    }

    /**
     * Sets the shared selection without opening a panel. The next `setOrientation` opens it if the
     * category is in the root list.
     */
    public static void setCategoryOpen(FeaturedContentDTO category) {
        mSelectedCategory = category;
    }

    public static boolean isCategoryOpen(){
        return mSelectedCategory != null;
    }

    /**
     * Only clears the shared selection. The panel and list are not changed here.
     */
    public static void closeCategoryOnBackPressed() {
        mSelectedCategory = null;
    }

}
