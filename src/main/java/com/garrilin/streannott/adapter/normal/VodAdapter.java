/*
 * Builds the movies list from rows where a null entry becomes the featured-content view and every
 * other entry a titled horizontal row. getItemViewType picks the kind from null-ness.
 * onCreateViewHolder builds the featured view complete and scrolls its inner list to the saved
 * position and offset, while onBindViewHolder fills only row holders. As the featured list
 * scrolls, its listener reports the first visible position and that item's left edge, the same
 * pair the constructor takes as position and offset.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.fragment.VodItemListener;
import com.garrilin.streannott.model.vod.VodView;
import com.garrilin.streannott.util.FeatureContentHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

/**
 * The movies screen: one row per category (its title over a horizontal VodsAdapter). A null row
 * stands for the reseller's featured content, opened at the given position and offset; its
 * scrolling is reported to the listener.
 */
public class VodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FEATURED = 0;
    private static final int TYPE_ROW = 1;

    private final Context mContext;
    /**
     * Rows in display order; null entries are allowed and each becomes a featured view.
     */
    private final List<VodView> mRows;
    /**
     * Applied to the featured list when its holder is created: mPosition is the adapter position
     * shown first, mOffset its left offset in pixels.
     */
    private final int mOffset;
    private final int mPosition;
    private final VodItemListener mListener;

    public VodAdapter(Context context, List<VodView> rows, int offset, int position, VodItemListener listener) {
        mContext = context;
        mRows = rows;
        mOffset = offset;
        mPosition = position;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only null-ness decides the type; for example rows [null, A, B] give types 0, 1, 1.
        return mRows.get(position) == null ? TYPE_FEATURED : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FEATURED) {
            // The result is cast to ViewGroup because its first child must be the horizontal list
            // read below; the new layout params replace any it had so it fills the row width.
            ViewGroup featured = (ViewGroup) FeatureContentHelper.createFeatureContent(mContext, SharedPreferencesHelper.getFullReseller(), 4);
            featured.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Assumes the first child is a RecyclerView with a LinearLayoutManager, otherwise the
            // casts throw ClassCastException.
            RecyclerView list = (RecyclerView) featured.getChildAt(0);
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(mPosition, mOffset);
            // Sends both values on every scroll step, so the listener always holds the latest
            // position and offset.
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // On an empty list this is NO_POSITION (-1); no view is found for it, so the
                    // offset reported is 0.
                    int first = manager.findFirstVisibleItemPosition();
                    View firstView = manager.findViewByPosition(first);
                    mListener.position(first);
                    mListener.offset(firstView != null ? firstView.getLeft() : 0);
                }
            });
            // An anonymous holder is enough, as onBindViewHolder skips anything that isn't a
            // RowHolder.
            return new RecyclerView.ViewHolder(featured) {
            };
        }
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vod_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Featured holders are not bound, so their saved scroll is applied only once, at creation,
        // and not again when recycled.
        if (holder instanceof RowHolder) {
            // Each row carries its own adapter; setting it on a recycled holder replaces the
            // previous row's adapter.
            VodView row = mRows.get(position);
            ((RowHolder) holder).mTitle.setText(row.getTitle());
            ((RowHolder) holder).mList.setAdapter(row.getAdapter());
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * Keeps a row's title and list; the horizontal layout manager is set once per holder, so
     * rebinding only swaps the adapter.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final RecyclerView mList;

        RowHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.item_vod_row_title);
            mList = view.findViewById(R.id.item_vod_row_list);
            mList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }
}
