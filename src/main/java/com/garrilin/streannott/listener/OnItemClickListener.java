package com.garrilin.streannott.listener;

import android.view.View;

import com.garrilin.streannott.model.content.AppLayout;

/**
 * Implemented by the main screen: opens what a list item stands for.
 */
public interface OnItemClickListener {

    /**
     * item is the clicked model (a FeaturedContentDTO, Category or TvProgram); view is the clicked
     * view and appLayout the layout the item belongs to, each of them null when not known.
     */
    void onItemClick(Object item, int position, View view, AppLayout appLayout);

    /** The account profile changed; the screen reloads its content. */
    void refresh();
}
