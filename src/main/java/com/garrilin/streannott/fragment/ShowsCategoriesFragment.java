/*
 * Shows a grid of "show" categories built from videos loaded from the user database, and opens the
 * last video of a tapped category. onCreateView reuses one inflated layout, reads the "from_tab"
 * argument, wires the grid and pull-to-refresh in init, then calls populateShows. populateShows
 * reads the database on an IO thread and handles the result on the main thread: it builds the
 * sorted category list, may add a featured-content header, sets a fresh adapter and click
 * listener, then stores the category-to-videos map that the listener reads. onRefresh asks
 * RetrofitTasks for user services and reloads after a fixed delay; every subscription is held
 * until onDestroy disposes it.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.activity.VodDetailsActivity;
import com.garrilin.streannott.adapter.normal.ShowCategoriesAdapter;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.FeatureContentHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.views.HeaderGridView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ShowsCategoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private HeaderGridView shows_gridview;
    /**
     * Keyed by category id and replaced at the end of each successful load; it stays null until
     * the first load finishes, and only the grid click listener reads it.
     */
    private Map<String, List<VideoOnDemand>> vodsInCategories;
    /**
     * Holds every database subscription so onDestroy can cancel a pending load; RxJava disposes
     * anything added after that at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private SwipeRefreshLayout swipe_refresh_show_layout;
    /**
     * True only when the arguments carry "from_tab" set to true; it is one of the conditions for
     * adding the featured header.
     */
    private boolean fromTabs;

    public static ShowsCategoriesFragment newInstance() {
        Logger.log("ShowsCategoriesFragment newInstance");
        return new ShowsCategoriesFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view outlives view recreation, so a fragment returning from the back stack
        // reuses the same layout, while init and populateShows still run again each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_show_categories, container, false);
        fromTabs = false;
        Bundle bundle = getArguments();
        if (null != bundle) {
            fromTabs = bundle.getBoolean("from_tab", false);
        }
        init(rootView);
        populateShows();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any database read still running so its callback never reaches the views of a
        // destroyed fragment.
        mCompositeDisposable.dispose();
    }

    private void init(View view) {
        shows_gridview = view.findViewById(R.id.shows_gridview);

        swipe_refresh_show_layout = view.findViewById(R.id.swipe_refresh_show_layout);
        swipe_refresh_show_layout.setOnRefreshListener(this);

        shows_gridview.setNumColumns(Helper.calculateColumnsLayoutGrid(getActivity()));
    }

    private void populateShows() {
        // Clears the refresh spinner as soon as a load starts, including the one onRefresh turns
        // on just before calling this.
        swipe_refresh_show_layout.setRefreshing(false);

        mCompositeDisposable.add(UserDatabaseProvider.provideUserServicesDataSource().getVodsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vodsFromDb -> {
                    // A null result leaves the grid, adapter and map exactly as they were.
                    if (vodsFromDb != null) {
                        final List<Category> showCategories = getShowsCategories(vodsFromDb);

                        ShowCategoriesAdapter adapter = new ShowCategoriesAdapter(getActivity());

                        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
                        // The header count check keeps repeated loads, from refreshes or from the
                        // reused root view, from stacking a second header on the grid.
                        if (reseller != null && reseller.isEnableFeaturedContentScroll() && reseller.getFeaturedContents() != null &&
                                fromTabs && shows_gridview.getHeaderViewCount() == 0) {
                            View view = FeatureContentHelper.createFeatureContent(getContext(), reseller, 3);

                            shows_gridview.addHeaderView(view);
                        }

                        for (Category c : showCategories) {
                            adapter.add(c);
                        }

                        // Each load builds a new adapter, replacing the previous one rather than
                        // appending to it.
                        shows_gridview.setAdapter(adapter);

                        shows_gridview.setOnItemClickListener((parent, view, position, id) -> {
                            Category category = (Category) parent.getItemAtPosition(position);
                            // The click runs later on the main thread, after the map has been
                            // assigned below, so it sees the map from the latest load.
                            List<VideoOnDemand> videosUnderCategory = vodsInCategories.get(category.getId());

                            // A category with no map entry, for example one dropped by the
                            // categoryInfos filter in splitVodsInCategories, ignores the click.
                            if (videosUnderCategory != null) {
                                // The "latest" video is simply the last entry of the list, meaning
                                // the last matching video in database order.
                                VideoOnDemand latestVideo = videosUnderCategory.get(videosUnderCategory.size() - 1);
                                Logger.log("latestVideo " + latestVideo.toString());
                                // Add display activity
                                if (videosUnderCategory.size() > 0) {
                                    // Inside VodActivityPager the details fragment replaces
                                    // show_root_frame and is pushed on the back stack so Back
                                    // returns to this grid; inside MainLayoutActivity a
                                    // VodDetailsActivity is started with the video as "intentVod";
                                    // any other host does nothing.
                                    if (getActivity() instanceof VodActivityPager) {
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                        fragmentTransaction.replace(R.id.show_root_frame, VodDetailsFragment.newInstance(latestVideo));
                                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();
                                    } else if (getActivity() instanceof MainLayoutActivity) {
                                        Intent intent = new Intent(getActivity(), VodDetailsActivity.class);
                                        intent.putExtra("intentVod", latestVideo);
                                        getActivity().startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.no_videos_in_category), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        vodsInCategories = splitVodsInCategories(vodsFromDb);
                    }
                }));
    }

    /**
     * Keeps categories whose type is "show", once per id with the first occurrence winning, then
     * sorts them by ascending order. Example: video A has show category 5 (order 2), video B has 5
     * again and 7 (order 1), so the result is [7, 5]; Collections.sort is stable, so equal orders
     * keep first-seen order.
     */
    private List<Category> getShowsCategories(List<VideoOnDemand> vodsFromDb) {
        List<Category> chosenCategories = new ArrayList<>();
        Set<String> accumulatedCategoryIds = new HashSet<>();

        // collect each show category once
        for (VideoOnDemand v : vodsFromDb) {
            if (v.getCategories() != null) {
                for (Category category : v.getCategories()) {
                    Logger.log("category getType " + category.getType());

                    // HashSet.add returns false for an id already seen, which skips duplicates;
                    // the type test runs first, so only show categories are recorded.
                    if ((category.getType().equals("show")) && accumulatedCategoryIds.add(category.getId())) {
                        chosenCategories.add(category);
                    }
                }
            }
        }

        // sort categories by order, ascending
        if (chosenCategories.size() > 0) {
            Collections.sort(chosenCategories, new Comparator<Category>() {
                @Override
                public int compare(Category lhs, Category rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
        }

        return chosenCategories;
    }

    /**
     * Groups show videos by category id, placing categories whose default language matches the
     * selected language first. Both buckets are TreeMaps, so ids sort as strings within each
     * bucket. Example: selected "en", categories "10" (en), "2" (fr), "3" (en) give the order
     * "10", "3", "2", because "10" sorts before "3".
     */
    private Map<String, List<VideoOnDemand>> splitVodsInCategories(List<VideoOnDemand> vodsFromDb) {
        Map<String, List<VideoOnDemand>> allCategories = new LinkedHashMap<>();
        Map<String, List<VideoOnDemand>> categoriesForDefaultLanguage = new TreeMap<>();
        Map<String, List<VideoOnDemand>> categoriesForOtherLanguages = new TreeMap<>();

        // put vods in their categories
        for (VideoOnDemand v : vodsFromDb) {

            if (v.getCategories() != null) {
                Logger.log("category.getCategories size " + v.getCategories().size());
                for (Category category : v.getCategories()) {
                    if (category.getType().equals("show")) {

                        Logger.log("category.getType " + category.getType());
                        // A separate VideoOnDemand is built for each show category of a source
                        // video, so a video in two show categories lands in both lists.
                        VideoOnDemand vod = new VideoOnDemand(v, category, true);
                        // Categories without a non-empty categoryInfos list whose first entry is
                        // non-null are skipped and never appear in the map.
                        if (vod.getCategory() != null && vod.getCategory().getCategoryInfos() != null && !vod.getCategory().getCategoryInfos().isEmpty() && vod.getCategory().getCategoryInfos().get(0) != null) {

                            String categoryId = vod.getCategory().getId();
                            String categoryDefaultLang = vod.getCategory().getDefaultLanguageCode();

                            // The bucket is chosen only when a category id is first seen; later
                            // videos join whichever bucket already holds that id.
                            if (categoriesForDefaultLanguage.containsKey(categoryId)) { // we already put this category for the default language in our set
                                categoriesForDefaultLanguage.get(categoryId).add(vod);
                            } else if (categoriesForOtherLanguages.containsKey(categoryId)) { // we already put this category for another language in our set
                                categoriesForOtherLanguages.get(categoryId).add(vod);
                            } else {    // we haven't put this category in our set yet,
                                // so lets put it now either in default or other dedicated maps

                                // create new list with added video
                                List<VideoOnDemand> newVodList = new ArrayList<>();
                                newVodList.add(vod);

                                Logger.log("categoryDefaultLang " + categoryDefaultLang);
                                Logger.log("categoryDefaultLang SH " + SharedPreferencesHelper.getSelectedLanguage());
                                // put initial content
                                if (categoryDefaultLang != null && categoryDefaultLang.equalsIgnoreCase(SharedPreferencesHelper.getSelectedLanguage())) {

                                    categoriesForDefaultLanguage.put(categoryId, newVodList);
                                } else {
                                    categoriesForOtherLanguages.put(categoryId, newVodList);
                                }
                            }
                        }
                    }
                }
            }
        }

        // now let's put all the categories together - first ones are for sure the ones for our default language
        allCategories.putAll(categoriesForDefaultLanguage);
        // Adding the default-language bucket first makes the LinkedHashMap iterate its ids before
        // any other-language ids.
        allCategories.putAll(categoriesForOtherLanguages);

        return allCategories;
    }

    @Override
    public void onRefresh() {
        // The reload below does not wait for this request; it only waits a fixed 2000 ms and then
        // reads the database again.
        RetrofitTasks.getOnlyUserServices(getActivity());

        swipe_refresh_show_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // populateShows clears this spinner at once, so it is only visible until the
                // reload begins.
                swipe_refresh_show_layout.setRefreshing(true);
                populateShows();
            }
        }, 2000);
    }

}
