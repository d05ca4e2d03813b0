/*
 * Builds the vertical list of a layout screen, with one row per Category. Position 0 can be a
 * continue-watching row. Rows whose element is a List use the profile-category layout, and all
 * other rows are filled by HorizontalCategoryItemView. getItemViewType picks the row kind from
 * appLayout and the element, and both creation and binding branch on that kind.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application_layout.ContinueWatchingThumbviewSingleton;
import com.garrilin.streannott.application_layout.HorizontalCategoryItemView;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

/**
 * Adapter that implements list of HorizontalCategoryItemViews
 */
public class AppLayoutWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Category> data;
    private final AppLayout appLayout;
    private final OnItemClickListener onItemClickListener;

    /**
     * View type codes returned by getItemViewType; no code 2 is defined.
     */
    private static final int TYPE_CONTINUE_WATCHING = 0;
    private static final int TYPE_PROFILE_CATEGORIES = 1;
    private static final int TYPE_FEATURED_CONTENT = 3;

    public AppLayoutWrapperAdapter(Context context, List<Category> data, AppLayout appLayout, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.data = data;
        this.appLayout = appLayout;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTINUE_WATCHING) {
            // When no last played item is stored, an empty plain View fills the row, so position 0
            // still exists but shows nothing. Otherwise the one shared continue-watching view is
            // reused.
            String lastPlayedType = SharedPreferencesHelper.getLastPlayedType();
            Object lastPlayedItem = SharedPreferencesHelper.getLastPlayedChannel(lastPlayedType);
            if (lastPlayedItem == null) {
                return new HorizontalCategoryItemView.ViewHolder(new View(context));
            }
            return new HorizontalCategoryItemView.ViewHolder(ContinueWatchingThumbviewSingleton.getInstance().getView(context));
        } else if (viewType == TYPE_PROFILE_CATEGORIES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_layout_profile_category_content, parent, false);
            return new ProfileCategoryViewHolder(view);
        } else {
            return HorizontalCategoryItemView.inflateViewHolder(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null appLayout counts as no continue-watching row, so position 0 then takes its type
        // from its element.
        boolean isContinueWatching = appLayout != null && appLayout.getContinueWatching();
        if (isContinueWatching && position == 0) {
            return TYPE_CONTINUE_WATCHING;
        } else if (data.get(position) instanceof List) {
            return TYPE_PROFILE_CATEGORIES;
        } else {
            return TYPE_FEATURED_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Continue-watching and profile-category rows are complete at creation and get no binding.
        // Only horizontal category rows are populated with their Category.
        if (getItemViewType(position) == TYPE_CONTINUE_WATCHING) {
            return;
        } else if (getItemViewType(position) == TYPE_PROFILE_CATEGORIES) {
            // Profile categories need no binding here
        } else {
            Category category = data.get(position);
            HorizontalCategoryItemView
                    .populateViewHolder(context, appLayout, onItemClickListener, (HorizontalCategoryItemView.ViewHolder) holder, category);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        return data.get(position) != null ? data.get(position).getId().hashCode() :   data.get(position+1).getId().hashCode();
    }
}
