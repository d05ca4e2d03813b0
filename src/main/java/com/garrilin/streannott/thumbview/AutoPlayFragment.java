/*
 * Shows what comes after a video: either a ten-second countdown to the next VOD or, when there is
 * no next VOD or it fails to load, a horizontal list of related videos. The two ids travel through
 * the fragment arguments from newInstance to onCreate, and onCreateView picks the branch once the
 * views exist. Both branches load over the network on the io scheduler and update views on the
 * main thread. Every subscription goes into one CompositeDisposable that onDestroy disposes.
 * Playback itself is left to the host activity, which must implement AutoPlayCallback.
 */
package com.garrilin.streannott.thumbview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AutoPlayFragment extends Fragment {

    private static final String ARG_NEXT_VOD_ID = "nextVodId";
    private static final String ARG_VOD_ID = "vodId";
    private String mNextVodId;
    private String mVodId;
    private AutoPlayCallback mListener;
    private RecyclerView mRecycler;
    private View mNextPlayContainer;
    private ImageView mImage;
    /**
     * Holds the network and countdown subscriptions so that destroying the fragment stops them,
     * including a countdown that would otherwise call playVod after the screen is gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * A null nextVodId is stored as a null argument, which later sends onCreateView to the
     * related-content list instead of the countdown.
     */
    public static AutoPlayFragment newInstance(@NonNull String vodId, @Nullable String nextVodId) {
        AutoPlayFragment fragment = new AutoPlayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NEXT_VOD_ID, nextVodId);
        args.putString(ARG_VOD_ID, vodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNextVodId = getArguments().getString(ARG_NEXT_VOD_ID);
            mVodId = getArguments().getString(ARG_VOD_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_play, container, false);

        mNextPlayContainer = view.findViewById(R.id.nextPlay);
        mRecycler = view.findViewById(R.id.list);
        mImage = view.findViewById(R.id.image);
        // The branch must come after the findViewById calls, because both loaders change these
        // views' visibility at once.
        if (mNextVodId == null) {
            getRelatedContent();
        } else {
            getNextVod();
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the existing rows after a configuration change; before related content has
        // loaded there is no adapter, hence the check.
        if (mRecycler.getAdapter() != null) {
            mRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The related list is hidden and the next-play panel shown before the request starts, so the
     * panel is already visible while the VOD loads.
     */
    private void getNextVod() {
        mRecycler.setVisibility(View.GONE);
        mNextPlayContainer.setVisibility(View.VISIBLE);
        // If the next VOD cannot be loaded, the error consumer switches the screen to the
        // related-content list.
        mCompositeDisposable.add(
                AppController.getInstance()
                        .getApiInterface()
                        .getVodById(SharedPreferencesHelper.getFullAccessToken(), mNextVodId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setAutoPlayView, throwable -> getRelatedContent()));
    }

    @SuppressLint("SetTextI18n")
    private void setAutoPlayView(VideoOnDemand nextVod) {
        // Image and title are both optional, and a missing one leaves the layout's own content in
        // place.
        if (!TextUtils.isEmpty(nextVod.getImage())) {
            Picasso.get().load(nextVod.getImage()).into(mImage);
        }

        if (nextVod.getVideoOnDemandInfo() != null) {
            ((TextView) mNextPlayContainer.findViewById(R.id.title)).setText(nextVod.getVideoOnDemandInfo().getTitle());
        }

        TextView autoPlayTime = mNextPlayContainer.findViewById(R.id.autoPlayTimeTv);

        // Tapping the image plays the next VOD straight away through the host callback.
        mImage.setOnClickListener(view -> mListener.playVod(nextVod));

        // range(0, 10) emits 0 to 9, and concatMap delays each value by one second in turn, so
        // ticks arrive at about 1 s, 2 s, up to 10 s. The label shows 10 - integer, which is 10 at
        // the first tick and 1 at the last. Completion follows the tenth tick and starts playback
        // about ten seconds in. observeOn is needed because delay emits on a computation thread.
        mCompositeDisposable.add(
                Observable.range(0, 10)
                        .concatMap(integer -> Observable.just(integer)
                                .delay(1, TimeUnit.SECONDS))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(integer -> autoPlayTime.setText((10 - integer) + " " + getString(R.string.seconds)))
                        .doOnComplete(() -> mListener.playVod(nextVod))

                        .subscribe()
        );

    }

    /**
     * Runs both at the start, when there is no next id, and as the fallback when the next VOD
     * fails. A failure here is only logged, which leaves the empty list visible.
     */
    private void getRelatedContent() {
        mRecycler.setVisibility(View.VISIBLE);
        mNextPlayContainer.setVisibility(View.GONE);
        mCompositeDisposable.add(
                AppController.getInstance()
                        .getApiInterface()
                        .getRelatedContent(SharedPreferencesHelper.getFullAccessToken(), mVodId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(relatedVideos -> {
                            // The layout manager and adapter are set only once data arrives, so
                            // the recycler has neither before a successful response.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                            mRecycler.setLayoutManager(linearLayoutManager);
                            mRecycler.setAdapter(new AutoPlayAdapter(relatedVideos, mListener));
                        }, throwable -> Log.e("AutoPlay", "getRelatedContent: ", throwable))
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach if the host cannot receive playVod calls; onDetach clears the
        // reference so the fragment stops holding the old host.
        if (context instanceof AutoPlayCallback) {
            mListener = (AutoPlayCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AutoPlayCallback");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface AutoPlayCallback {
        void playVod(VideoOnDemand vod);
    }
}
