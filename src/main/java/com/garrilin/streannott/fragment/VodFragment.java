/*
 * Shows the user's video-on-demand catalogue as a vertical list of category rows, each row backed
 * by its own VodsAdapter. onCreateView reads the arguments and reseller settings, wires the views
 * in init, then calls populateVods. populateVods loads VODs from the user database on an io thread
 * and groups them by category in splitVodsInCategories. It builds the rows on a worker thread and
 * posts a VodAdapter to the RecyclerView on the UI thread. Pull-to-refresh requests user services
 * again and reloads after a delay, and onDestroy releases the worker thread and the Rx
 * subscriptions.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.adapter.normal.VodAdapter;
import com.garrilin.streannott.adapter.recycler.VodsAdapter;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.vod.VodView;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.FeatureContentHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VodFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ResellerDTO mFullReseller;
    private boolean fromTabs;
    private ViewGroup vod_fragment_wrapper;
    /**
     * Horizontal offset from the "offset" argument, passed unchanged to VodAdapter.
     */
    private int currentX;
    /**
     * Value of the "position" argument, also passed to VodAdapter.
     */
    private int fcPosition;
    private RecyclerView wrapperListView;
    private SwipeRefreshLayout swipe_refresh_vod_layout;
    /**
     * Kept so onDestroy can interrupt a row build still running; the thread clears it itself in
     * its finally block.
     */
    private Thread populateVodsThread;
    /**
     * Holds every load subscription so onDestroy can dispose them together; RxJava disposes
     * anything added after dispose() at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    long featuredContentOffset;
    long featuredContentPosition;

    public static VodFragment newInstance() {
        Logger.log("VodFragment newInstance");
        return new VodFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod, container, false);
        // Reset before reading arguments, so a missing bundle means the fragment was not opened
        // from tabs.
        fromTabs = false;
        Bundle args = this.getArguments();
        if (args != null) {
            fromTabs = args.getBoolean("from_tab", false);
            currentX = args.getInt("offset", 0);
            fcPosition = args.getInt("position", 0);
        }
        // Must be read before init, which checks it for the shop button, and before populateVods,
        // which reads its featured-content flags.
        mFullReseller = SharedPreferencesHelper.getFullReseller();
        init(rootView);
        populateVods();
        return rootView;
    }

    private void populateVods() {
        // Clears any spinner left by onRefresh before the new load starts.
        swipe_refresh_vod_layout.setRefreshing(false);
        mCompositeDisposable.add(
                UserDatabaseProvider.provideUserServicesDataSource().getVodsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<VideoOnDemand> content) -> {
                    // A null result leaves the current adapter and rows as they are.
                    if (content != null) {
                        Map<String, List<VideoOnDemand>> map = splitVodsInCategories(content);
                        Logger.log("VodFragment map.size()) " + map.size());

                        final List<VodView> mappedContent = new ArrayList<>();
                        // With featured content available and the fragment opened from tabs, the
                        // row list reserves its first slot when scrolling is enabled. Otherwise a
                        // fixed featured view is added above the list, once.
                        if (mFullReseller.isEnableFeaturedContentScroll() && mFullReseller.getFeaturedContents() != null && fromTabs) {
                            // placeholder slot for the scrolling featured content
                            mappedContent.add(null);
                        } else if (!mFullReseller.isEnableFeaturedContentScroll() && mFullReseller.getFeaturedContents() != null && fromTabs
                                && vod_fragment_wrapper.getChildCount() == 0) {
                            // The wrapper child count stops a second fixed featured view from
                            // being added when the list reloads.
                            vod_fragment_wrapper.addView(FeatureContentHelper.createFeatureContent(getContext(), mFullReseller, 0));
                        }

                        // Row adapters are built off the main thread. mappedContent is final so
                        // this lambda can append to it after the optional null slot.
                        populateVodsThread = new Thread(() -> {
                            // Limit 2 splits only at the first hyphen, so the key "3-Sci-Fi"
                            // yields the title "Sci-Fi".
                            for (Map.Entry<String, List<VideoOnDemand>> entry : map.entrySet()) {
                                // key is "<order>-<category name>"
                                mappedContent.add(new VodView(entry.getKey().split("-", 2)[1], new VodsAdapter(getContext(), entry.getValue(), "movies")));
                            }

                            try {
                                // post() runs the block on the UI thread, where the RecyclerView
                                // may be changed. The finally block runs once the block is queued,
                                // not after it runs.
                                wrapperListView.post(() -> {
                                    // A new layout manager and adapter replace the old ones on
                                    // every reload rather than updating them.
                                    wrapperListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                                    VodAdapter adapter = new VodAdapter(getContext(), mappedContent, currentX, fcPosition, new VodItemListener(VodFragment.this));
                                    wrapperListView.setAdapter(adapter);
                                });
                             } catch (Exception ex) {
                                ex.printStackTrace();
                             } finally {
                                populateVodsThread = null;
                            }
                        });
                        populateVodsThread.start();
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Interrupts a row build still running and disposes the subscriptions before super, so no
        // result arrives after the fragment is gone.
        if (populateVodsThread != null) {
            populateVodsThread.interrupt();
            populateVodsThread = null;
        }
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    public int getFeaturedContentPosition() {
        // Narrows the long field to int by a plain cast.
        return (int)featuredContentPosition;
    }

    public int getFeaturedContentOffset() {
        return (int)featuredContentOffset;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View rootView) {
        wrapperListView = rootView.findViewById(R.id.vod_lv_wrapper);
        swipe_refresh_vod_layout = rootView.findViewById(R.id.swipe_refresh_vod_layout);
        swipe_refresh_vod_layout.setOnRefreshListener(this);
        vod_fragment_wrapper = rootView.findViewById(R.id.vod_fragment_wrapper);
        // The shop bar stays at its layout default unless a reseller is stored and it enables the
        // shop button for VODs.
        if (mFullReseller != null && mFullReseller.isShowShopButtonInVods()) {
            RelativeLayout vod_top_shop_wrapper = rootView.findViewById(R.id.vod_top_shop_wrapper);
            Button vod_top_shop_btn = rootView.findViewById(R.id.vod_top_shop_btn);
            vod_top_shop_wrapper.setVisibility(View.VISIBLE);
            vod_top_shop_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ShopActivity.class));
                }
            });
        }
    }

	/* Split vods in categories */

    private Map<String, List<VideoOnDemand>> splitVodsInCategories(List<VideoOnDemand> vodItems) {
        // order the map so the movies will come in the right order
        Map<String, List<VideoOnDemand>> orderedMap = new LinkedHashMap<>();
        // Both TreeMaps sort keys as strings, so "10-Kids" sorts before "2-News". Rows appear in
        // that string order, not in numeric order.
        Map<String, List<VideoOnDemand>> sharedLanguageMap = new TreeMap<>();
        Map<String, List<VideoOnDemand>> notSharedLanguageMap = new TreeMap<>();
        for (VideoOnDemand videoOnDemand : vodItems) {
            if (videoOnDemand.getCategories() != null) {
                for (Category category : videoOnDemand.getCategories()) {
                    if (category.isActive()) {
                        // One copy is made per active category, so a VOD with two active
                        // categories appears in both rows.
                        VideoOnDemand vodCopy = new VideoOnDemand(videoOnDemand, category, true);

                        // Only categories of type "vod" that have a non-null first info are kept.
                        // That first info supplies the row name.
                        if (vodCopy.getCategory() != null && vodCopy.getCategory().getType().equals("vod")
                                && vodCopy.getCategory().getCategoryInfos() != null && !vodCopy.getCategory().getCategoryInfos().isEmpty() && vodCopy.getCategory().getCategoryInfos().get(0) != null) {
                            String categoryName = vodCopy.getCategory().getCategoryInfos().get(0).getName();
                            int order = vodCopy.getCategory().getOrder();
                            String languageCode = vodCopy.getCategory().getDefaultLanguageCode();
                            // Both maps are checked before a key is created, so the language of
                            // the first VOD seen for a key decides its group. Later VODs join that
                            // list even if their language differs.
                            if (sharedLanguageMap.containsKey(order + "-" + categoryName)) {
                                sharedLanguageMap.get(order + "-" + categoryName).add(vodCopy);
                            } else if (notSharedLanguageMap.containsKey(order + "-" + categoryName)) {
                                notSharedLanguageMap.get(order + "-" + categoryName).add(vodCopy);
                            } else {
                                List<VideoOnDemand> list = new ArrayList<>();
                                list.add(vodCopy);
                                // A category whose default language matches the selected language,
                                // ignoring case, goes to the group shown first. A null or
                                // different code goes to the other group.
                                if (languageCode != null) {
                                    if (languageCode.equalsIgnoreCase(SharedPreferencesHelper.getSelectedLanguage())) {
                                        sharedLanguageMap.put(order + "-" + categoryName, list);
                                    } else {
                                        notSharedLanguageMap.put(order + "-" + categoryName, list);
                                    }
                                } else {
                                    notSharedLanguageMap.put(order + "-" + categoryName, list);
                                }
                            }
                        }
                    }
                }
            }

        }
        // The LinkedHashMap keeps insertion order, so every matching-language row comes before all
        // other rows. A key can't be in both maps, so putAll never overwrites.
        orderedMap.putAll(sharedLanguageMap);
        orderedMap.putAll(notSharedLanguageMap);
        return orderedMap;
    }

    @Override
    public void onRefresh() {
        // The reload below waits a fixed 2000 ms instead of waiting for this request to finish.
        RetrofitTasks.getOnlyUserServices(this.getActivity());
        swipe_refresh_vod_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // populateVods clears this spinner on its first line. Each refresh adds one more
                // subscription to the shared CompositeDisposable.
                swipe_refresh_vod_layout.setRefreshing(true);
                populateVods();
            }
        }, 2000);

    }
}
