/*
 * Shows a list of featured content rows, with an optional continue-watching header, and lets the
 * user download video-on-demand items and follow their progress. When the first list entry is
 * null, it becomes the header slot. Otherwise the first row uses a featured layout if its item is
 * flagged, and other rows get an image, name, description, play icon and download controls from
 * setDownload. Tapping download fetches the full VOD through the API and passes it to
 * MediaDownload. Progress bars are kept in progressMap by content id, and a handler polls them
 * every three seconds. The constructor registers with the download tracker, so onDestroy must be
 * called to unregister, stop polling and dispose pending requests.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.ContinueWatchingThumbviewSingleton;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.media.DownloadTracker;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AppLayoutNewsAdapter extends RecyclerView.Adapter<AppLayoutNewsAdapter.ViewHolder> implements DownloadTracker.Listener {

    /**
     * View type 0 marks the header slot; every other row reports view type 1.
     */
    private static final int TYPE_HEADER = 0;
    private final OnItemClickListener onItemClickListener;
    /**
     * May hold null at index 0, which getItemViewType turns into the header row.
     */
    private List<FeaturedContentDTO> data;
    private Context context;
    private String textColor;
    /**
     * Index moved by D-pad keys in tryMoveSelection and set by itemClick; starts at 0.
     */
    private int selectedItem;
    /**
     * Decoded once here and shared by every row whose item has no image.
     */
    private final Bitmap categoryPlaceholder;
    private final ResellerDTO mReseller;
    private final UserDTO mUser;
    /**
     * Read from the reseller at construction; when false, setDownload hides every download
     * control.
     */
    private boolean mHasDownload;
    /**
     * Becomes true once any bound row shows an active download; until then onDownloadsChanged
     * ignores tracker events.
     */
    private boolean listHasDownload = false;
    /**
     * A no-argument Handler uses the looper of the thread that builds the adapter, and the polling
     * runnable that touches views runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Maps content id to the progress bar of the row showing it; the watcher visits keys in the
     * order they were added.
     */
    private HashMap<String, ProgressBar> progressMap = new LinkedHashMap<>();
    /**
     * Holds the VOD lookups started by download() so onDestroy can cancel them; once disposed,
     * anything added later is disposed at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    /**
     * Reads the reseller and user once; the reseller must be non-null because its download flag is
     * read directly.
     */
    public AppLayoutNewsAdapter(Context context, List<FeaturedContentDTO> data, OnItemClickListener onItemClickListener, String textColor) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        this.data = data;
        this.textColor = textColor;
        this.categoryPlaceholder = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_channel_logo);
        AppController.getInstance().getDownloadTracker().addListener(this);
        mReseller = SharedPreferencesHelper.getFullReseller();
        mUser = UserDatabaseProvider.provideUserDataSource().getUser();
        mHasDownload = mReseller.isHasDownloadOption();
    }

    /**
     * Undoes the constructor's tracker registration and cancels the pending poll and any in-flight
     * API calls.
     */
    public void onDestroy() {
        AppController.getInstance().getDownloadTracker().removeListener(this);
        mHandler.removeCallbacksAndMessages(null);
        mCompositeDisposable.dispose();
    }

    /**
     * Clearing pending posts first means repeated calls leave one pending poll instead of stacking
     * them. The runnable reschedules itself at the end, so polling runs every 3000 ms until
     * onDestroy.
     */
    private void startProgressWatcher() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            for (String key : progressMap.keySet()) {
                Download download = DownloadedMediaUtil.getDownload(key);
                if (download != null) {
                    // A finished download triggers a full rebind so each row's setDownload shows
                    // the completed icon.
                    if (download.state == Download.STATE_COMPLETED) {
                        notifyDataSetChanged();
                    } else {
                        // The bar is hidden although the download is still running, so the row is
                        // rebound and setDownload can show the bar again.
                        if (progressMap.get(key).getVisibility() != View.VISIBLE) {
                            findAndNotifyChange(key);
                        }
                        // The percent is a float and is rounded, e.g. 42.6 becomes 43.
                        progressMap.get(key).setProgress(Math.round(download.getPercentDownloaded()));
                    }
                } else {
                    // No download record is left for this id, so the row is rebound to show its
                    // current state.
                    findAndNotifyChange(key);
                }
            }
            startProgressWatcher();
        }, 3000);
    }

    /**
     * Scans the whole list and notifies every position whose id matches, so duplicate items are
     * all rebound.
     */
    private void findAndNotifyChange(String key) {
        for (int position = 0; position < data.size(); position++) {
            // The null header entry has no id.
            if (data.get(position) != null && key.equals(data.get(position).getId())) {
                notifyItemChanged(position);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For the header, an empty plain View fills the slot when nothing was last played;
        // otherwise the shared continue-watching view is used. On the empty View every lookup in
        // ViewHolder yields null, which is harmless because header rows are never bound.
        if(viewType == TYPE_HEADER){
            if(SharedPreferencesHelper.getLastPlayedChannel(SharedPreferencesHelper.getLastPlayedType()) == null){
                return new ViewHolder(new View(context));
            } else {
                return new ViewHolder(ContinueWatchingThumbviewSingleton.getInstance().getView(context));
            }
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_content, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [null, a, b] gives types 0, 1, 1, while [a, b] gives 1, 1; a non-null first
        // item never becomes a header.
        return position == 0 && data != null && data.size() > 0 && data.get(0) == null ? TYPE_HEADER : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Header rows get neither binding nor click listeners.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // pos is captured by the click lambdas below, so they report the position at bind time.
        int pos = holder.getAdapterPosition();
        FeaturedContentDTO categoryContent = data.get(pos);
        // Only the first position can use the featured layout. When index 0 is the null header,
        // this branch is never reached for it.
        if(pos == 0 && categoryContent.getFeatured()){
            holder.wrapper.setVisibility(View.GONE);
            holder.featuredWrapper.setVisibility(View.VISIBLE);
            // A null or empty image URL falls back to the shared placeholder bitmap.
            if (!TextUtils.isEmpty(categoryContent.getImage())) {
                ImageUtil.setImage(holder.featuredImage, categoryContent.getImage(), 2.5f);
            } else {
                holder.featuredImage.setImageBitmap(categoryPlaceholder);
            }
            holder.featuredText.setText(categoryContent.getName());
        }else {
            holder.wrapper.setVisibility(View.VISIBLE);
            holder.featuredWrapper.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(categoryContent.getImage())) {
                ImageUtil.setImage(holder.image, categoryContent.getImage(), 2.5f);
            } else {
                holder.image.setImageBitmap(categoryPlaceholder);
            }
            holder.text.setText(categoryContent.getName());
            holder.categoryDescription.setText(categoryContent.getDescription());

            // parseColor throws on a malformed string; the exception is caught and logged, and the
            // row keeps its previous text colours.
            try {
                if (textColor != null) {
                    int color = Color.parseColor(textColor);
                    holder.text.setTextColor(color);
                    holder.categoryDescription.setTextColor(color);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Download controls follow the play icon: items without it hide both the download icon
            // and the progress bar.
            if( categoryContent.isShowPlayerIcon()){
                holder.playIcon.setVisibility(View.VISIBLE);
                setDownload(holder, categoryContent);
            }else {
                holder.playIcon.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                holder.downloadProgress.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(categoryContent, pos, null, null));
        // The icon is selected only when setDownload sees a completed download, so a tap then
        // opens the downloads screen. Otherwise the icon is disabled to block repeat taps until
        // the lookup succeeds or fails.
        holder.downloadIcon.setOnClickListener(v -> {
            if (!holder.downloadIcon.isSelected()) {
                holder.downloadIcon.setEnabled(false);
                download(holder, categoryContent);
            } else {
                context.startActivity(new Intent(context, DownloadsActivity.class));
            }
        });
        // Tapping the bar removes the download; the row then updates when the tracker or the
        // watcher sees the change.
        holder.downloadProgress.setOnClickListener(view -> {
            MediaDownload.removeDownload(categoryContent.getId());
        });
    }

    /**
     * Looks up the full VOD on the IO scheduler and handles the result on the main thread. On
     * error it only re-enables the icon.
     */
    private void download(ViewHolder holder, FeaturedContentDTO item) {
        mCompositeDisposable.add(AppController.getInstance().getApiInterface()
                .getVodById(SharedPreferencesHelper.getFullAccessToken(), item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vod -> attemptDownload(holder, vod, item)
                        , throwable -> {
                            holder.downloadIcon.setEnabled(true);
                        }));
    }

    private void attemptDownload(ViewHolder holder, VideoOnDemand vod, FeaturedContentDTO contentDTO) {
        // An item that is already downloaded is refreshed in storage, the icon enabled again and
        // the row rebound. No new download is started.
        if (DownloadedMediaUtil.isDownloaded(vod.getId())) {
            DownloadedMediaUtil.updateDownload(vod, () -> {
                holder.downloadIcon.setEnabled(true);
                setDownload(holder, contentDTO);
            });
            return;
        }

        // The download URL is the VOD address, trimmed and passed through
        // ConnectionHelper.generateURL with the current connection type.
        MediaDownload.download(AppController.getInstance(), vod,
                ConnectionHelper.generateURL(Uri.parse(ConnectionHelper.getVodURL(vod.getId()).trim()), 0, ConnectionHelper.getConnectionType(AppController.getInstance()),  0, 0, AppController.getInstance()),
                new MediaDownload.DownloadListener() {

                    @Override
                    public void downloadStarted() {
                        Log.d("t","downloadStarted: test123");
                        holder.downloadIcon.setEnabled(true);
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                        progressMap.put(vod.getId(), holder.downloadProgress);
                        startProgressWatcher();
                    }

                    @Override
                    public void downloadError(String errorMessage) {
                        // The generic failure text is replaced by the no-access title; other
                        // messages are shown unchanged, as a snackbar inside a BaseActivity,
                        // otherwise as a toast.
                        if (errorMessage.equals(AppController.getInstance().getString(R.string.something_went_wrong))) {
                            errorMessage = AppController.getInstance().getString(R.string.no_access_title);
                        }
                        holder.downloadIcon.setEnabled(true);
                        if (context instanceof BaseActivity)
                            ((BaseActivity) context).showSnackbarMessage(errorMessage);
                        else
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * State -1 is kept when getIsDownloadLinkedWithUser rejects the record; it matches no case and
     * takes the default branch.
     */
    private void setDownload(ViewHolder holder, FeaturedContentDTO item) {
        if (mHasDownload) {
            Download download = DownloadedMediaUtil.getDownload(item.getId());
            int downloadState = -1;
            if (DownloadedMediaUtil.getIsDownloadLinkedWithUser(download, mUser, mReseller)) {
                downloadState = download.state;
            }

            switch (downloadState) {
                // Queued, running or restarting downloads mark the list as having downloads,
                // register the bar for polling and show the current percent.
                case Download.STATE_DOWNLOADING:
                case Download.STATE_QUEUED:
                case Download.STATE_RESTARTING:
                    listHasDownload = true;
                    progressMap.put(item.getId(), holder.downloadProgress);
                    startProgressWatcher();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setProgress(Math.round(download.getPercentDownloaded()));
                    break;
                case Download.STATE_COMPLETED:
                    holder.downloadIcon.setSelected(true);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    break;
                // A stopped or failed download is deleted, and the case falls through to default,
                // which shows the plain download icon and stops polling that id.
                case Download.STATE_STOPPED:
                case Download.STATE_FAILED:
                    MediaDownload.deleteItem(item.getId());
                default:
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.downloadIcon.setSelected(false);
                    progressMap.remove(item.getId());
            }
        } else {
            // Downloads are off for this reseller, so both controls are hidden and the id is
            // dropped from polling.
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadIcon.setSelected(false);
            progressMap.remove(item.getId());
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    private void itemClick(int pos) {
        // The modulo folds the position into the list range, e.g. size 5 and position 7 give 2.
        selectedItem = pos % data.size();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds views looked up from the row layout; for header views the lookups may return null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView image;
        private final TextView text;
        private final TextView categoryDescription;
        private final TextView featuredText;
        private final ImageView featuredImage;
        private final LinearLayout featuredWrapper;
        private final LinearLayout wrapper;
        private final ImageView playIcon;
        private final ImageView downloadIcon;
        private final ProgressBar downloadProgress;

        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.item_category_image);
            text = v.findViewById(R.id.item_category_text);
            categoryDescription = v.findViewById(R.id.item_category_description);
            featuredText = v.findViewById(R.id.item_featured_text);
            featuredImage = v.findViewById(R.id.item_featured_iv);
            featuredWrapper = v.findViewById(R.id.item_featured);
            wrapper = v.findViewById(R.id.item_category_wrapper);
            playIcon = v.findViewById(R.id.vod_details_player_play_image);
            downloadIcon = v.findViewById(R.id.item_download);
            downloadProgress = v.findViewById(R.id.item_download_progress);
            v.setClickable(true);
            v.setFocusable(true);
            // Every row gets the selector background so focus and press states show.
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.default_selector));
        }

        @Override
        public void onClick(View v) {
            itemClick(getLayoutPosition());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only key-down presses of left and right move the selection; returning false lets the
        // system handle every other key.
        recyclerView.setOnKeyListener((v, keyCode, event) -> {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            boolean handled = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = tryMoveSelection(layoutManager, 1);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        handled = tryMoveSelection(layoutManager, -1);
                        break;
                }
            }
            return handled;
        });
    }

    /**
     * Example: selectedItem 0 and direction -1 give -1, which is rejected and returns false. On
     * success the target row is rebound and scrolled into view.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = selectedItem + direction;

        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            selectedItem = tryFocusItem;
            notifyItemChanged(tryFocusItem);
            lm.scrollToPosition(tryFocusItem);
            return true;
        }

        return false;
    }

    /**
     * Replaces the list reference and rebinds every row; the view types are recomputed from the
     * new first entry.
     */
    public void changeData(List<FeaturedContentDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadsChanged() {
        if(listHasDownload)
        for (int position = 0; position < data.size(); position++) {
            if (data.get(position) != null && DownloadedMediaUtil.getDownload(data.get(position).getId()) != null) {
                findAndNotifyChange(data.get(position).getId());
                startProgressWatcher();
            }
        }
    }
}
