/*
 * Holds a horizontal list of profile categories: the layout manager is set once when the holder is
 * made, and each bind installs a new ProfileCategoryAdapter with the categories, listener and
 * layout.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;

import java.util.List;

/**
 * A row with the layout's profile categories in a horizontal list.
 */
public class ProfileCategoryViewHolder extends RecyclerView.ViewHolder {

    private final RecyclerView mRecyclerView;

    public ProfileCategoryViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = itemView.findViewById(R.id.profile_categories_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * A fresh adapter on each bind means a recycled holder drops the previous row's items.
     */
    public void bind(List<Category> categories, OnItemClickListener listener, AppLayout appLayout) {
        mRecyclerView.setAdapter(new ProfileCategoryAdapter(itemView.getContext(), categories, listener, appLayout));
    }
}
