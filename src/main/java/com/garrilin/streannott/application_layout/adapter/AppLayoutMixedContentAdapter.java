/*
 * Renders a mixed list whose entries are FeaturedContentDTO items or lists of Category, picking
 * the view type per entry: a list becomes a profile-categories row, an item without id the
 * continue-watching tile, any other item a content tile. In a StaggeredGridLayoutManager every
 * entry but content tiles spans all columns. Taps on tiles of type category go to the
 * OnAdapterInteractionListener, which opens them in the layout; other taps go to the
 * OnItemClickListener with the holder's position at tap time.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.ContinueWatchingThumbviewSingleton;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.ImageUtil;

import java.util.List;

/**
 * The tiles of a mixed layout: categories (a tap opens them in the layout), content (a tap goes to
 * the main screen), a continue-watching tile (an item without id) and the profile categories row (a
 * list).
 */
public class AppLayoutMixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types; the continue-watching tile is built complete in onCreateViewHolder and never
     * bound.
     */
    private static final int TYPE_CONTINUE_WATCHING = 0;
    private static final int TYPE_PROFILE_CATEGORIES = 1;
    private static final int TYPE_CONTENT = 2;

    private final Context mContext;
    /**
     * Each entry is either a List of Category or a FeaturedContentDTO; anything else fails the
     * cast in getItemViewType.
     */
    private final List<?> mData;
    private final AppLayout mAppLayout;
    private final OnItemClickListener mOnItemClickListener;
    private final OnAdapterInteractionListener mListener;

    public AppLayoutMixedContentAdapter(Context context, List<?> data, AppLayout appLayout,
                                        OnItemClickListener onItemClickListener, OnAdapterInteractionListener listener) {
        mContext = context;
        mData = data;
        mAppLayout = appLayout;
        mOnItemClickListener = onItemClickListener;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof List) {
            return TYPE_PROFILE_CATEGORIES;
        }
        // A null id marks the continue-watching placeholder; entries [item without id, [cat1,
        // cat2], item with id] give types 0, 1, 2.
        return ((FeaturedContentDTO) item).getId() == null ? TYPE_CONTINUE_WATCHING : TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROFILE_CATEGORIES) {
            return new ProfileCategoryViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_app_layout_profile_category_content, parent, false));
        }
        // The continue-watching view is built per holder and is a blank View when nothing was
        // played.
        View view = viewType == TYPE_CONTINUE_WATCHING
                ? ContinueWatchingThumbviewSingleton.getInstance().getView(mContext)
                : LayoutInflater.from(mContext).inflate(R.layout.item_app_layout_mixed_content, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mData.get(position);
        // Rows other than tiles take the whole width of a staggered grid.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(getItemViewType(position) != TYPE_CONTENT);
        }
        // Profile rows get a new inner adapter on each bind; the unchecked cast relies on the list
        // holding Category entries.
        if (holder instanceof ProfileCategoryViewHolder) {
            ((ProfileCategoryViewHolder) holder).bind((List<Category>) item, mOnItemClickListener, mAppLayout);
            return;
        }
        // Nothing to bind: the tile's content and click were set when it was built.
        if (getItemViewType(position) == TYPE_CONTINUE_WATCHING) {
            return;
        }
        FeaturedContentDTO content = (FeaturedContentDTO) item;
        ImageView image = holder.itemView.findViewById(R.id.item_mixed_image);
        TextView title = holder.itemView.findViewById(R.id.item_mixed_title);
        title.setText(content.getName());
        // Parsing stops at the first colour that fails, so from there on the layout's colours
        // stay.
        try {
            title.setTextColor(Color.parseColor(mAppLayout.getTitleColor()));
            title.setBackgroundColor(Color.parseColor(mAppLayout.getTitleBackgroundColor()));
        } catch (Exception e) {
        }
        // A null or empty image gets the default logo.
        if (TextUtils.isEmpty(content.getImage())) {
            image.setImageResource(R.mipmap.default_channel_logo);
        } else {
            ImageUtil.setImage(image, content.getImage(), 2f);
        }
        holder.itemView.setOnClickListener(v -> {
            // Compared against the literal, so a null type is treated as content.
            if ("category".equals(content.getType())) {
                mListener.populateCategory(content);
            } else {
                // getAdapterPosition is read at tap time, so it follows moves since binding; it is
                // NO_POSITION (-1) once the holder is removed.
                mOnItemClickListener.onItemClick(content, holder.getAdapterPosition(), v, mAppLayout);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Implemented by the owner of this adapter to open a category in place.
     */
    public interface OnAdapterInteractionListener {
        void populateCategory(FeaturedContentDTO category);
    }
}
