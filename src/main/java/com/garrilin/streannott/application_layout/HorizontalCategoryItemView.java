/*
 * Offers static helpers that create and fill a category row for a RecyclerView: inflateViewHolder
 * builds the holder and populateViewHolder sets its title, optional colours and a new inner
 * adapter over the category's content. The inner ContentAdapter shows each item's name and image,
 * using the default channel logo when there is none. It reports taps to the listener with the
 * item, its position, the view and the layout. A fresh inner adapter on each populate means a
 * recycled row shows only the new category.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.CategoryUtil;
import com.garrilin.streannott.util.ImageUtil;

import java.util.List;

/**
 * One category as a row: its title over a horizontal list of its content.
 */
public class HorizontalCategoryItemView {

    /**
     * Inflated against the parent for its layout params but not attached; the RecyclerView
     * attaches it.
     */
    public static ViewHolder inflateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_category, parent, false));
    }

    public static void populateViewHolder(Context context, AppLayout appLayout, OnItemClickListener listener, ViewHolder holder, Category category) {
        holder.mTitle.setText(CategoryUtil.getTitle(context, category));
        // An unparsable colour keeps the layout's one.
        try {
            // If the text colour parses but the background doesn't, the text colour stays set and
            // only the background is skipped; a null colour string also throws and is caught.
            holder.mTitle.setTextColor(Color.parseColor(appLayout.getTitleColor()));
            holder.mTitle.setBackgroundColor(Color.parseColor(appLayout.getTitleBackgroundColor()));
        } catch (Exception e) {
        }
        holder.mRecyclerView.setAdapter(new ContentAdapter(category.getContent(), listener, appLayout));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final RecyclerView mRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.horizontal_category_title);
            mRecyclerView = itemView.findViewById(R.id.horizontal_category_rv);
            // Tolerates a layout without the list by leaving the layout manager unset.
            if (mRecyclerView != null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }

    /**
     * Adapter for one category's content; the list is held as passed, not copied.
     */
    private static class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FeaturedContentDTO> mData;
        private final OnItemClickListener mListener;
        private final AppLayout mAppLayout;

        ContentAdapter(List<FeaturedContentDTO> data, OnItemClickListener listener, AppLayout appLayout) {
            mData = data;
            mListener = listener;
            mAppLayout = appLayout;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_horizontal_category_content, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FeaturedContentDTO item = mData.get(position);
            // Views are looked up on each bind, as the plain holder keeps no references.
            ImageView image = holder.itemView.findViewById(R.id.horizontal_item_image);
            ((TextView) holder.itemView.findViewById(R.id.horizontal_item_title)).setText(item.getName());
            // TextUtils.isEmpty is true for null and for "", so both get the default logo.
            if (TextUtils.isEmpty(item.getImage())) {
                image.setImageResource(R.mipmap.default_channel_logo);
            } else {
                ImageUtil.setImage(image, item.getImage());
            }
            // Reports the position as of this bind, together with this row's layout.
            holder.itemView.setOnClickListener(v -> mListener.onItemClick(item, position, v, mAppLayout));
        }

        @Override
        public int getItemCount() {
            // A category with null content shows no items.
            return mData == null ? 0 : mData.size();
        }
    }
}
