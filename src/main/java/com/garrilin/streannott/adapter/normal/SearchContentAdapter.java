/*
 * A RecyclerView adapter over a list of FeaturedContentDTO owned by the caller. It shows each
 * item's name and image in a grid cell and passes taps to the Listener given at construction. The
 * adapter never changes the list and offers no setter. A caller that changes the list must call
 * the notify methods itself so rows and counts stay in step.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

import java.util.List;

/**
 * A grid of mixed content (search results, the wish list): image and name; a tap goes to the
 * listener.
 */
public class SearchContentAdapter extends RecyclerView.Adapter<SearchContentAdapter.ViewHolder> {

    /**
     * Gets the item that was bound to the cell when it was tapped.
     */
    public interface Listener {
        void onItemClick(FeaturedContentDTO content);
    }

    private final Context mContext;
    private final List<FeaturedContentDTO> mItems;
    private final Listener mListener;

    public SearchContentAdapter(Context context, List<FeaturedContentDTO> items, Listener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeaturedContentDTO content = mItems.get(position);
        holder.mTitle.setText(content.getName());
        ImageUtil.setImageOrLogo(holder.mImage, content.getImage());
        // The lambda captures this bind's item, so after a rebind a tap reports the new item. The
        // listener must be non-null, since it is called without a check.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(content));
    }

    @Override
    public int getItemCount() {
        // Read straight from the caller's list, so this size must match what the RecyclerView was
        // last told.
        return mItems.size();
    }

    /**
     * Looks up the image and title once per inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;

        ViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.item_grid_image);
            mTitle = view.findViewById(R.id.item_grid_title);
        }
    }
}
