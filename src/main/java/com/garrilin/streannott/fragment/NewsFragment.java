/*
 * Shows, in a pull-to-refresh grid, the stored VODs that have at least one category of type
 * "news". onCreateView inflates the layout once and reuses it, reads the "from_tab" argument, sets
 * the column count in init and subscribes to the stored VODs through populateNews. A refresh asks
 * the server for the user's services through RetrofitTasks, then re-reads the stored VODs 2000 ms
 * later.
 */
package com.garrilin.streannott.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.NewsAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.views.HeaderGridView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private HeaderGridView news_gridview;
    private SwipeRefreshLayout swipe_refresh_news_layout;
    private View rootView;
    private String mDeviceKind;
    private int columns;
    private NewsAdapter adapter;
    private boolean fromTabs;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so a later call returns the same view.
        // init and populateNews still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
        }

        fromTabs = false;

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Defaults to false when the argument is absent.
            fromTabs = bundle.getBoolean("from_tab", false);
        }

        init(rootView);
        populateNews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        news_gridview = view.findViewById(R.id.news_gridview);
        swipe_refresh_news_layout = view.findViewById(R.id.swipe_refresh_news_layout);
        swipe_refresh_news_layout.setOnRefreshListener(this);
        mDeviceKind = Helper.getDeviceKind(AppController.getInstance());
        // Portrait always gets 2 columns. Landscape gets 3 on a phone, 5 on a tablet and 6 for any
        // other kind that Helper.getDeviceKind reports.
        columns = 2;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 2;
        } else {
            if (mDeviceKind.equals("phone"))
                columns = 3;
            else if (mDeviceKind.equals("tablet"))
                columns = 5;
            else columns = 6;
        }
        news_gridview.setNumColumns(columns);
        adapter = new NewsAdapter(getActivity());
    }

    private void populateNews() {
        swipe_refresh_news_layout.setRefreshing(false);
        // news items are stored among the VODs, under a category of type "news"
        mCompositeDisposable.add(UserDatabaseProvider.provideUserServicesDataSource().getVodsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vods -> {
                    adapter.clear();
                    for (VideoOnDemand vod : vods) {
                        if (vod.getCategories() != null) {
                            for (Category category : vod.getCategories()) {
                                if ("news".equals(category.getType())) {
                                    adapter.add(vod);
                                    break;
                                }
                            }
                        }
                    }
                    news_gridview.setAdapter(adapter);
                }));
    }

    @Override
    public void onRefresh() {
        RetrofitTasks.getOnlyUserServices(getActivity());
        // Re-reads the stored VODs 2000 ms after the fetch starts, on the main thread, without
        // waiting for the fetch to finish.
        swipe_refresh_news_layout.postDelayed(() -> {
            swipe_refresh_news_layout.setRefreshing(true);
            populateNews();
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every VOD subscription that populateNews added.
        mCompositeDisposable.dispose();
    }

}
