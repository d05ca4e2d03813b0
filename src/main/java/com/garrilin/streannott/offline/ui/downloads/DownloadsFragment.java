/*
 * Shows the downloaded media. On each resume it reloads the downloads from DownloadedMediaUtil and
 * either shows the empty-state view or installs a new DownloadsAdapter, destroying the previous
 * one. As the adapter's callback, it opens OfflinePlayerActivity for completed items and, on
 * delete, removes the download through MediaDownload and then drops its row, switching to the
 * empty state when no rows remain. onDestroy stops the current adapter's listening and polling.
 */
package com.garrilin.streannott.offline.ui.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.garrilin.streannott.R;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.offline.OfflinePlayerActivity;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;

import java.util.List;
import java.util.Objects;

public class DownloadsFragment extends Fragment implements DownloadsAdapter.DownloadsItemInteractionCallback {

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressView;
    private ViewGroup mNoContentContainer;

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.downloads_fragment, container, false);

        return init(parentView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Caches the three views that createOrUpdateList and deleteItem use; it runs from
     * onCreateView, which precedes onResume in the fragment lifecycle.
     */
    private View init(View container) {
        mRecyclerView = container.findViewById(R.id.vodsRv);
        mProgressView = container.findViewById(R.id.progress);
        mNoContentContainer = container.findViewById(R.id.noContent);

        return container;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume so downloads that changed while the fragment was away appear.
        createOrUpdateList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when every resume found no downloads, because the empty branch never
        // creates one.
        if (mRecyclerView.getAdapter() != null) {
            ((DownloadsAdapter)mRecyclerView.getAdapter()).onDestroy();
        }
    }

    /**
     * synchronized locks on this fragment instance, so two calls cannot interleave the visibility
     * and adapter swaps.
     */
    private synchronized void createOrUpdateList() {
        List<Download> downloads = DownloadedMediaUtil.getDownloads();

        if (downloads.size() == 0) {
            mProgressView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mNoContentContainer.setVisibility(View.VISIBLE);
        }
        else {
            mProgressView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoContentContainer.setVisibility(View.GONE);

            // The layout manager is set once and reused by later adapters.
            if (mRecyclerView.getLayoutManager() == null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

            // The replaced adapter stops polling and listening to the tracker.
            if (mRecyclerView.getAdapter() != null) {
                ((DownloadsAdapter) mRecyclerView.getAdapter()).onDestroy();
            }
            // The adapter edits this downloads list in place.
            mRecyclerView.setAdapter(new DownloadsAdapter(downloads, this));
        }
    }

    @Override
    public void onItemClick(Download item) {
        // Only completed downloads open the player; taps on other states do nothing.
        if (item.state == Download.STATE_COMPLETED) {
            startActivity(OfflinePlayerActivity.createIntent(Objects.requireNonNull(getActivity())
                    , item.request.uri.toString()));
        }
    }

    @Override
    public void deleteItem(Download item) {
        // Deletes the stored download first; removeItem then drops the row matching the same
        // request id.
        MediaDownload.deleteItem(item.request.id);

        ((DownloadsAdapter)Objects.requireNonNull(mRecyclerView.getAdapter())).removeItem(item);

        // Checked after removal so that deleting the last row switches to the empty-state view.
        if (Objects.requireNonNull(mRecyclerView.getAdapter()).getItemCount() == 0) {
            mProgressView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mNoContentContainer.setVisibility(View.VISIBLE);
        }
    }
}
