/*
 * Shows ExoPlayer downloads in a RecyclerView with thumbnail, title, description and an expiry
 * date. Rows in STATE_DOWNLOADING register their progress bar in progressMap and start a Handler
 * poll that first fires after 500 ms and then every 3000 ms. Each poll updates those bars and
 * rebinds rows whose download completed, vanished or whose bar is hidden. The constructor
 * registers the adapter as a DownloadTracker listener, and onDownloadsChanged refreshes every row;
 * onDestroy must be called to unregister and stop the poll. Row clicks are forwarded to the
 * callback as play or delete requests.
 */
package com.garrilin.streannott.offline.ui.downloads;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.media.DownloadTracker;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> implements DownloadTracker.Listener {

    /**
     * The caller's list itself, not a copy; addItem, removeItem and findAndNotifyChange change it
     * in place.
     */
    private List<Download> mDownloads;
    private final DownloadsItemInteractionCallback mCallback;
    private final ResellerDTO mResellerDTO;

    /**
     * The no-argument Handler uses the Looper of the thread that created the adapter, so poll
     * callbacks and the view updates they make run on that thread.
     */
    private Handler mHandler = new Handler();
    // Progress bars of items that are currently downloading, keyed by download id
    private HashMap<String, ProgressBar> progressMap = new LinkedHashMap<>();

    public interface DownloadsItemInteractionCallback {
        void onItemClick(Download item);

        void deleteItem(Download item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView thumbnailView;
        private final ImageView deleteView;
        private final ImageView playView;
        private final TextView titleTv;
        private final TextView descTv;
        private final TextView expireTv;
        private final ProgressBar downloadProgress;

        public ViewHolder(View view) {
            super(view);

            thumbnailView = view.findViewById(R.id.downloadIv);
            deleteView = view.findViewById(R.id.downloadDelete);
            playView = view.findViewById(R.id.downloadPlay);
            titleTv = view.findViewById(R.id.downloadTitleTv);
            descTv = view.findViewById(R.id.downloadDescTv);
            expireTv = view.findViewById(R.id.downloadExpiresTv);
            downloadProgress = view.findViewById(R.id.downloadProgress);

            playView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            downloadProgress.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row that is being removed has no position any more.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Thumbnail and play ask the callback to open the item, while delete and the progress
            // bar both ask for deletion, so tapping a running download's bar requests that it be
            // deleted.
            switch (view.getId()) {
                case R.id.downloadIv:
                case R.id.downloadPlay:
                    mCallback.onItemClick(mDownloads.get(getAdapterPosition()));
                    break;
                case R.id.downloadDelete:
                case R.id.downloadProgress:
                    mCallback.deleteItem(mDownloads.get(getAdapterPosition()));
                    break;
            }
        }
    }

    public DownloadsAdapter(List<Download> downloads, DownloadsItemInteractionCallback callback) {
        mDownloads = downloads;
        mCallback = callback;
        // Read once here; the expiration days come from this object on every bind.
        mResellerDTO = SharedPreferencesHelper.getFullReseller();
        // Paired with removeListener in onDestroy; until that runs, the tracker keeps a reference
        // to this adapter and calls onDownloadsChanged.
        AppController.getInstance().getDownloadTracker().addListener(this);
    }

    @Override
    public DownloadsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DownloadsAdapter.ViewHolder holder, int i) {
        // Uses the holder's current adapter position rather than the i argument.
        int position = holder.getAdapterPosition();

        Download download = mDownloads.get(position);
        VideoOnDemand vod = DownloadedMediaUtil.getVideoOnDemandFromDownload(download);
        if (vod.getImage() != null) {
            Picasso.get().load(vod.getImage()).into(holder.thumbnailView);
        }

        if (vod.getVideoOnDemandInfo() != null) {
            holder.titleTv.setText(vod.getVideoOnDemandInfo().getTitle());
            holder.descTv.setText(vod.getVideoOnDemandInfo().getDescription());
        }

        long expDate;
        String expCopy = holder.expireTv.getContext().getString(R.string.expire);
        try {
            // Expiry is the last update time plus the reseller's offline days; with 7 days that
            // adds 604,800,000 ms. Any exception here, such as a null reseller or a value
            // Long.valueOf cannot parse, falls through to the catch.
            expDate = download.updateTimeMs + TimeUnit.DAYS.toMillis(Long.valueOf(mResellerDTO.getOfflineContentExpirationDays()));
            expCopy += " " + DateTimeParser.parseStartTimeyyyyMMdd(expDate);
        }
        catch (Exception e) {
            // Fall back to a three day expiration
            expDate = download.updateTimeMs + TimeUnit.DAYS.toMillis(3);
            expCopy += " " + DateTimeParser.parseStartTimeyyyyMMdd(expDate);
        }
        holder.expireTv.setText(expCopy);

        // A running download shows its bar instead of play and delete. The bar is registered under
        // the request id, and the poll restarts with a 500 ms delay; the restart cancels any
        // pending run, so each bind resets the timer.
        if (download.state == Download.STATE_DOWNLOADING) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
            progressMap.put(download.request.id, holder.downloadProgress);
            startProgressWatcher(500);
        }
        else {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.playView.setVisibility(View.VISIBLE);
            progressMap.remove(vod.getId());
        }
    }

    /**
     * Stops tracker callbacks and drops every pending poll; without it the 3000 ms loop keeps
     * rescheduling itself.
     */
    public void onDestroy() {
        AppController.getInstance().getDownloadTracker().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startProgressWatcher(long delay) {
        // Clearing pending callbacks first keeps a single poll chain; each run reschedules itself
        // at 3000 ms even when progressMap is empty.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            for (String key : progressMap.keySet()) {
                Download d = DownloadedMediaUtil.getDownload(key);

                if (d != null) {
                    // A finished download is rebound so its row swaps the bar for play and delete.
                    if (d.state == Download.STATE_COMPLETED) {
                        findAndNotifyChange(key);
                    }
                    else {
                        // A hidden bar means its view was rebound to another state; rebinding this
                        // id brings the row back in line with the download.
                        if (progressMap.get(key).getVisibility() != View.VISIBLE) {
                            findAndNotifyChange(key);
                        }

                        // The percentage is a float and is rounded, so 42.6 becomes 43.
                        progressMap.get(key).setProgress(Math.round(d.getPercentDownloaded()));
                    }
                }
                else {
                    // The download can no longer be found, so findAndNotifyChange takes its row
                    // out of the list.
                    findAndNotifyChange(key);
                }
            }

            startProgressWatcher(3000);
        }, delay);
    }

    /**
     * Replaces every entry with this id by a fresh lookup and rebinds that row; a download that is
     * gone (deleted or expired) leaves the list.
     */
    private void findAndNotifyChange(String id) {
        for (int i = 0; i < mDownloads.size(); i++) {
            if (mDownloads.get(i) != null && mDownloads.get(i).request.id.equals(id)) {
                mDownloads.remove(i);
                Download fresh = DownloadedMediaUtil.getDownload(id);
                if (fresh == null) {
                    // The post-decrement passes the current index to notifyItemRemoved and then
                    // steps back, so the entry that shifted into that index is checked next;
                    // removing at 2 notifies 2 and tests the new item at 2.
                    notifyItemRemoved(i--);
                    continue;
                }
                // Reinserted at the same index so row order is kept, then rebound.
                mDownloads.add(i, fresh);

                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDownloads.size();
    }

    public void addItem(Download d) {
        mDownloads.add(d);
        // Appends to the end and notifies the last index, e.g. 4 when the list grows to five.
        notifyItemInserted(mDownloads.size() - 1);
    }

    /**
     * Removes only the first entry with the same request id; when no entry matches, nothing
     * changes. notifyItemRangeChanged then rebinds the rows after it so they pick up their new
     * positions.
     */
    public void removeItem(Download item) {
        for (int i = 0; i < mDownloads.size(); i++) {
            if (mDownloads.get(i) != null && mDownloads.get(i).request.id.equals(item.request.id)) {
                mDownloads.remove(i);

                notifyItemRemoved(i);
                notifyItemRangeChanged(i, mDownloads.size());
                break;
            }
        }
    }

    @Override
    public void onDownloadsChanged() {
        // from the end, as a download that is gone takes its row out of the list
        for (int i = mDownloads.size() - 1; i >= 0; i--) {
            // Each pass also restarts the poll at 500 ms; with an empty list the loop body never
            // runs and the poll is not restarted.
            findAndNotifyChange(mDownloads.get(i).request.id);
            startProgressWatcher(500);
        }
    }
}
