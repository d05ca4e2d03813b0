/*
 * Shows the recent song history of a Triton stream as a list, with at most the number of songs
 * that the Triton object allows, and adds a cover image URL to each song from a server call.
 * onCreate reads the Triton from the arguments. onCreateView builds the list and registers this
 * fragment with the player singleton. The singleton answers through onCuePointHistoryReceived,
 * which trims the cue points, requests their covers off the main thread and passes the result to
 * setAdapterData. The adapter is created on the first data. Requests are tracked in a
 * CompositeDisposable that is disposed on detach.
 */
package com.garrilin.streannott.activity.players;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TritonHistoryFragment extends Fragment implements TritonMediaPlayerSingleton.CuePointsHistoryListener {

    private static final String TAG = "TritonHistoryFragment";
    /**
     * Key under which newInstance stores the Triton and onCreate reads it back.
     */
    private static final String ARG_TRITON = "arg1";


    private RecyclerView mRecyclerView;
    private TritonHistoryRecyclerViewAdapter mAdapter;
    private Triton mTriton;
    /**
     * The cover request currently in flight. Each new history callback replaces it.
     */
    private Disposable mDisposable;
    /**
     * Holds the cover requests so that onDetach can cancel them all at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private FrameLayout progressBarLayout;


    public TritonHistoryFragment() {
    }

    /**
     * Use this instead of the constructor so the Triton survives in the arguments Bundle when the
     * fragment is recreated.
     */
    public static TritonHistoryFragment newInstance(Triton triton) {
        TritonHistoryFragment fragment = new TritonHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRITON, triton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            mTriton = (Triton) getArguments().getSerializable(ARG_TRITON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_triton_history_list, container, false);
        mRecyclerView = view.findViewById(R.id.list);
        progressBarLayout = view.findViewById(R.id.progress_bar_fl);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On first creation mAdapter is still null. The real adapter is attached in setAdapterData
        // once history arrives.
        mRecyclerView.setAdapter(mAdapter);


        // The singleton calls onCuePointHistoryReceived with the result, so the history list is
        // filled from that callback and not here.
        TritonMediaPlayerSingleton.getInstance().getSongHistory(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // In RxJava 2, remove also disposes the item, so a cover request still running is
        // cancelled here.
        if (mDisposable != null)
            mCompositeDisposable.remove(mDisposable);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After dispose the composite disposes anything added to it later, so late history
        // callbacks cannot leave a live request.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onCuePointHistoryReceived(List<Bundle> cuePoints) {
        // Trims to the configured count, for example 12 cue points with a limit of 5 keep the
        // first 5, and 3 with a limit of 5 keep all 3. subList is a view, so the covers are
        // written into the caller's Bundles. Removing the old disposable cancels an earlier
        // request still in flight.
        try {
            // Limit items
            List<Bundle> subListCuePoints = cuePoints.subList(0, Math.min(cuePoints.size(), mTriton.getNumberOfHistorySongs()));

            // Dispose of previous disposable
            if (mDisposable != null)
                mCompositeDisposable.remove(mDisposable);

            // Request the track cover urls
            mDisposable = AppController.getInstance()
                    .getApiInterface()
                    .getTritonHistory(SharedPreferencesHelper.getFullAccessToken(), subListCuePoints)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        // The server reply is matched to cue points by index: item i gives the
                        // cover for cue point i. A reply item without the key gets a default
                        // string instead.
                        Log.d(TAG, "onCuePointHistoryReceived: " + response);

                        // Insert the fetched url
                        for (int i = 0; i < response.size(); i++)
                            subListCuePoints.get(i).putString("track_cover_url", response.get(i).getString("track_cover_url", "img.not.exist.dummy"));

                        // Set the data
                        setAdapterData(subListCuePoints);

                        // The progress layout is hidden only on this success path.
                        progressBarLayout.setVisibility(View.GONE);

                    }, error -> {
                        // On failure the trimmed cue points are still shown, only without cover
                        // URLs.
                        setAdapterData(subListCuePoints);
                        Log.e(TAG, "onCuePointHistoryReceived: ", error);
                    });

            // Registering the request lets onDestroy and onDetach cancel it.
            mCompositeDisposable.add(mDisposable);

        } catch (Exception ex) {
            // Any failure here, for example a null mTriton when no arguments were given, is logged
            // and no request is made.
            ex.printStackTrace();
        }
    }

    /**
     * The first call builds the adapter with the Triton's alternate image and attaches it to the
     * list. Later calls only swap the data. mRecyclerView must already exist, so this runs only
     * after onCreateView.
     */
    private void setAdapterData(List<Bundle> cuePoints) {
        if (mAdapter == null) {
            mAdapter = new TritonHistoryRecyclerViewAdapter(cuePoints, mTriton.getAlternateImage());
            mRecyclerView.setAdapter(mAdapter);

        } else {
            mAdapter.setData(cuePoints);
        }
    }
}
