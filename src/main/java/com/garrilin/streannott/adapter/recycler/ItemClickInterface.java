package com.garrilin.streannott.adapter.recycler;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;

/**
 * Told when a tile of the main layout grid is clicked.
 */
public interface ItemClickInterface {

    void onItemClick(FeaturedContentDTO item);
}
