/*
 * Shows an app layout as a vertical list of category rows in a RecyclerView driven by
 * AppLayoutWrapperAdapter. The layout travels in the arguments bundle; onCreate reads it and
 * clears the arguments, and onSaveInstanceState writes it back so a recreated fragment still has
 * it. onCreateView builds the row list: an optional leading null for continue watching, then each
 * category that has content. When the layout asks for subscribed content on top or bottom, the
 * adapter is set only after an asynchronous read of the user's channels and radios completes and
 * adds a synthetic category. That read's subscription is held in a CompositeDisposable that
 * onDestroy disposes.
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
import com.garrilin.streannott.application_layout.adapter.AppLayoutWrapperAdapter;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.CategoryInfo;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.reactivestreams.Subscription;

public class AppLayoutContentFragment extends Fragment {

    /**
     * One key serves both the arguments bundle and the saved-state bundle, so both paths read the
     * layout the same way.
     */
    private static final String ARG_PARAM1 = "param1";

    private AppLayout appLayout;

    private OnItemClickListener onItemClickListener;

    /**
     * Created once per instance by the initializer block and disposed in onDestroy; RxJava
     * disposes anything added to an already disposed composite at once.
     */
    private CompositeDisposable mCompositeDisposable;

    {
        mCompositeDisposable = new CompositeDisposable();
    }

    public AppLayoutContentFragment() {

    }

    /**
     * The layout must be Serializable to go into the bundle; it is read back in onCreate, not
     * here.
     */
    public static AppLayoutContentFragment newInstance(AppLayout appLayout) {
        AppLayoutContentFragment fragment = new AppLayoutContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, appLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appLayout = (AppLayout) getArguments().getSerializable(ARG_PARAM1);

            // After clearing, a recreated fragment finds an empty bundle, so the layout comes back
            // from the saved state below.
            getArguments().clear();
        }
        // Runs after the arguments read, so a saved layout replaces whatever the arguments gave.
        if (savedInstanceState != null) {
            appLayout = (AppLayout) savedInstanceState.getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_PARAM1, appLayout);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_application_layout_content, container, false);
        init(view);

        return view;
    }

    /**
     * Nothing is set on the list when the layout or its category list is null, so the screen stays
     * empty.
     */
    private void init(View view) {
        RecyclerView rv = view.findViewById(R.id.app_layout_wrapper_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        if(appLayout != null && appLayout.getCategories() != null) {

            try {
                // A missing or malformed color makes parseColor throw; the catch keeps the list's
                // default background.
                rv.setBackgroundColor(Color.parseColor(appLayout.getMainBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<Category> categories = new LinkedList<>();
            // When continue watching is on, a null entry goes first. It is added before any
            // category so it stays at index 0, where the adapter shows it.
            if(appLayout != null && appLayout.getContinueWatching()) {
                categories.add(null);
            }

            if(appLayout.getCategories() != null) {
                // Categories with null content are left out. Example: three categories with the
                // second lacking content and continue watching on gives the list [null, first,
                // third].
                for (int i=0; i<appLayout.getCategories().size(); i++){
                    if(appLayout.getCategories().get(i).getContent() != null) {
                        categories.add(appLayout.getCategories().get(i));
                    }
                }
            }

            // With neither subscribed flag set, the adapter is attached at once with no database
            // read.
            if(!appLayout.getShowSubscribedContentOnBottom() && !appLayout.getShowSubscribedContentOnTop()) {
                AppLayoutWrapperAdapter adapter = new AppLayoutWrapperAdapter(getContext(), categories, appLayout, onItemClickListener);
                adapter.setHasStableIds(true);
                rv.setAdapter(adapter);
            } else {
                // Filled on the main thread by onNext and read once in onComplete.
                List<FeaturedContentDTO> subscribedContent = new LinkedList<>();

                // just() emits the two Flowables themselves, channels first and radios second.
                // The first list of each is read in turn, so onComplete comes after both.
                Flowable
                        .just(UserDatabaseProvider.provideUserServicesDataSource().getChannelsAsync(), UserDatabaseProvider.provideUserServicesDataSource().getRadiosAsync())
                        .<List<? extends Serializable>>concatMap(listFlowable -> listFlowable.take(1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FlowableSubscriber<List<? extends Serializable>>() {

                            @Override
                            public void onSubscribe(Subscription s) {
                                // Held in mCompositeDisposable so onDestroy can stop it.
                                mCompositeDisposable.add(Disposables.fromSubscription(s));
                                // Asks for every item at once; the stream ends after two lists
                                // anyway, because each source is cut to one emission.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(List<? extends Serializable> content) {
                                // The element type is judged from the first item, so an empty list
                                // adds nothing and a list is taken as all channels or all radios.
                                if (content.size() > 0) {
                                    if(content.get(0) instanceof Channel) {
                                        for(Serializable item : content) {
                                            Channel channel = (Channel) item;
                                            subscribedContent.add(new FeaturedContentDTO(channel, channel.getImage(), 2));
                                        }
                                    } else if(content.get(0) instanceof Radio) {
                                        for(Serializable item : content) {
                                            Radio radio = (Radio) item;
                                            subscribedContent.add(new FeaturedContentDTO(radio, radio.getImage(), 2));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {
                                // If both flags are set, bottom wins. A top insert goes after the
                                // continue-watching null.
                                if (appLayout.getShowSubscribedContentOnBottom()) {
                                    categories.add(createSubscribedCategory(subscribedContent));
                                } else if (appLayout.getShowSubscribedContentOnTop()) {
                                    // Example: with continue watching on, the list is [null, a, b]
                                    // and the subscribed category goes to index 1, giving [null,
                                    // subscribed, a, b].
                                    categories.add(appLayout.getContinueWatching() ? 1 : 0, createSubscribedCategory(subscribedContent));
                                }
                                // Built only here, so when either flag is set the list stays
                                // without an adapter until both database reads have finished.
                                AppLayoutWrapperAdapter adapter = new AppLayoutWrapperAdapter(getContext(), categories, appLayout, onItemClickListener);
                                adapter.setHasStableIds(true);
                                rv.setAdapter(adapter);
                            }
                        });
            }
        }
    }

    /**
     * Builds a synthetic "subscribed" category with empty ids and order 0. The language code is
     * copied from the first layout category, and is empty when the layout has none.
     */
    private Category createSubscribedCategory(List<FeaturedContentDTO> featuredContent) {
        Category subscribed = new Category();
        subscribed.setActive(true);
        subscribed.setContent(featuredContent);
        subscribed.setId("");
        subscribed.setDefaultLanguageCode(appLayout.getCategories().isEmpty() ? "" : appLayout.getCategories().get(0).getDefaultLanguageCode());
        subscribed.setImage("");
        subscribed.setOrder(0);
        subscribed.setType("category");

        CategoryInfo info = new CategoryInfo();
        info.setId("");
        info.setLanguageCode(subscribed.getDefaultLanguageCode());
        // The displayed name comes from the app's string resources, while the language code is
        // copied from the layout.
        info.setName(getString(R.string.subscribed));

        List<CategoryInfo> infos = new LinkedList<>();
        infos.add(info);

        subscribed.setCategoryInfos(infos);

        return subscribed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement OnItemClickListener; the cast throws a
        // ClassCastException otherwise.
        onItemClickListener = (OnItemClickListener) getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the subscribed-content read if it is still running, so its onComplete cannot touch
        // the list afterwards.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        onItemClickListener = null;
    }


}
