package com.garrilin.streannott.fragment;

import com.garrilin.streannott.interfaces.PositionCallback;

/**
 * Told by the movies list where its featured row stands, and keeps that in the VodFragment, which
 * hands it on (getFeaturedContentPosition/Offset) when the screen is built again.
 */
public class VodItemListener implements PositionCallback {

    private final VodFragment mFragment;

    public VodItemListener(VodFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void position(int position) {
        mFragment.featuredContentPosition = position;
    }

    @Override
    public void offset(int offset) {
        mFragment.featuredContentOffset = offset;
    }
}
