/*
 * Shows the content of one category as a list: it fetches the category's featured items from the
 * API with the stored tokens and fills an AppLayoutNewsAdapter. The category, the
 * continue-watching flag and the layout travel through arguments, which are cleared after reading
 * and restored from saved state on recreation. onCreateView calls setAdapter with the stored
 * category, and setAdapter can be called again later with another category to swap the data into
 * the existing adapter. An optional completion listener is told when a request ends, whether it
 * succeeded or not, and each opened category is also reported as an analytics event.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.adapter.AppLayoutNewsAdapter;
import com.garrilin.streannott.interfaces.OnCompletionListener;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.CategoryInfo;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLayoutDropdownFragment extends Fragment {

    /**
     * The three keys are shared by the arguments bundle and the saved-state bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private RecyclerView recyclerView;
    private Category category;
    private AppLayout appLayout;
    /**
     * When true and a last played type is stored, a null entry is put first in the loaded list.
     */
    private boolean showContinueWatching;

    /**
     * Created by the first successful response only; later loads reuse it through changeData.
     */
    private AppLayoutNewsAdapter mAdapter;
    private OnItemClickListener onItemClickListener;

    public AppLayoutDropdownFragment() {
    }

    public static AppLayoutDropdownFragment newInstance(AppLayout appLayout, Category category, boolean showContinueWatching) {
        AppLayoutDropdownFragment fragment = new AppLayoutDropdownFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, category);
        args.putBoolean(ARG_PARAM2, showContinueWatching);
        args.putSerializable(ARG_PARAM3, appLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable(ARG_PARAM1);
            showContinueWatching = getArguments().getBoolean(ARG_PARAM2);
            appLayout = (AppLayout) getArguments().getSerializable(ARG_PARAM3);

            // Cleared after reading, so a recreated fragment takes the three from its saved state.
            getArguments().clear();
        }
        // Applied after the arguments, so saved values win on recreation.
        if (savedInstanceState != null) {
            category = (Category) savedInstanceState.getSerializable(ARG_PARAM1);
            showContinueWatching = savedInstanceState.getBoolean(ARG_PARAM2);
            appLayout = (AppLayout) savedInstanceState.getSerializable(ARG_PARAM3);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_PARAM1, category);
        outState.putBoolean(ARG_PARAM2, showContinueWatching);
        outState.putSerializable(ARG_PARAM3, appLayout);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return init(inflater.inflate(R.layout.fragment_app_layout_dropdown, container, false));
    }

    private View init(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);

        // The first load passes no completion listener.
        setAdapter(category, null);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Set only when the host implements the interface; otherwise the adapter gets a null
        // listener.
        if (context instanceof OnItemClickListener) {
            onItemClickListener = (OnItemClickListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdapter != null) {
            // Guarded because no adapter exists if no request ever succeeded.
            mAdapter.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onItemClickListener = null;
    }

    /**
     * Does nothing when the category or its id is null. In that case callback is never called.
     */
    public void setAdapter(Category category, OnCompletionListener callback) {
        if (category != null) {
            if (category.getId() != null) {
                try {
                    // The name is taken from the first CategoryInfo; a missing or empty list
                    // throws here, and the catch lets the content request still go out.
                    new FirebaseAnalyticsBundleBuilder().appendCategoryId(category.getId()).appendCategoryName(category.getCategoryInfos().get(0).getName()).buildAndSend("OpenCategory");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Retrofit on Android delivers these callbacks on the main thread, so the list can
                // be touched directly.
                AppController.getInstance().getApiInterface().getContentByCategories(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), category.getId()).enqueue(new Callback<List<FeaturedContentDTO>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Response<List<FeaturedContentDTO>> response) {
                        // Responses that fail, have no body, or arrive while recyclerView is still
                        // null are only logged.
                        if (response.isSuccessful() && response.body() != null && recyclerView != null) {
                            List<FeaturedContentDTO> featuredToLoad = response.body();

                            if (showContinueWatching && SharedPreferencesHelper.getLastPlayedType() != null) {
                                // Example: five items with the flag on and a stored last played
                                // type become six, with the null at index 0.
                                featuredToLoad.add(0, null);
                            }
                            // When an adapter is already in place, only its data changes;
                            // background and layout manager are set just once, on the first load.
                            if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof AppLayoutNewsAdapter) {
                                ((AppLayoutNewsAdapter) recyclerView.getAdapter()).changeData(featuredToLoad);
                            } else {
                                mAdapter = new AppLayoutNewsAdapter(recyclerView.getContext(), featuredToLoad, onItemClickListener, appLayout.getDropdownContentFontColor());
                                try {
                                    // A missing or malformed color is ignored and the default
                                    // background stays.
                                    recyclerView.setBackgroundColor(Color.parseColor(appLayout.getMainBackgroundColor()));
                                } catch (Exception e) {

                                }
                                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                                recyclerView.setAdapter(mAdapter);
                            }
                        } else {
                            try {
                                Logger.log("getContentByCategories error 1 " + response.code() + " " + response.errorBody());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on success and on a server error alike, so a caller waiting on
                        // the callback is always released once a response arrives.
                        if(callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<FeaturedContentDTO>> call, @NonNull Throwable t) {
                        // Network-level failures also release the waiting caller.
                        Logger.logError("getContentByCategories error 2", t);
                        if(callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        }
    }

}
