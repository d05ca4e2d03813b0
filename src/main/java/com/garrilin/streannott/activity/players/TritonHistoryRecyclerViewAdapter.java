/*
 * Binds a list of cue-point Bundles into grid cells for a RecyclerView. Each cell's text comes
 * from TritonMediaPlayerSingleton formatting the whole bundle. Its image comes from the bundle's
 * "track_cover_url", or from the image given at construction when that is missing. setData swaps
 * in a new list and redraws every row.
 */
package com.garrilin.streannott.activity.players;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tritonmediaplayer.TritonMediaPlayerSingleton;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;

import java.util.List;

/**
 * The songs a Triton station played last: cover and "artist - title". A cue point without a
 * cover of its own shows the station's alternate image.
 */
public class TritonHistoryRecyclerViewAdapter extends RecyclerView.Adapter<TritonHistoryRecyclerViewAdapter.ViewHolder> {

    /**
     * Not final because setData replaces it. It must not be null, since getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<Bundle> mCuePoints;
    private final String mAlternateImage;

    public TritonHistoryRecyclerViewAdapter(List<Bundle> cuePoints, String alternateImage) {
        mCuePoints = cuePoints;
        mAlternateImage = alternateImage;
    }

    public void setData(List<Bundle> cuePoints) {
        mCuePoints = cuePoints;
        // Rebinds every row, because no per-item difference is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bundle cuePoint = mCuePoints.get(position);
        holder.mTitle.setText(TritonMediaPlayerSingleton.getInstance().getFormatedText(cuePoint));
        String cover = cuePoint.getString("track_cover_url");
        // A null or empty URL and the marker "img.not.exist.dummy" both count as no cover. isEmpty
        // runs first, so equals is never called on null.
        if (TextUtils.isEmpty(cover) || cover.equals("img.not.exist.dummy")) {
            cover = mAlternateImage;
        }
        // If the alternate image is empty as well, nothing is loaded.
        if (!TextUtils.isEmpty(cover)) {
            Picasso.get().load(cover).into(holder.mImage);
        }
    }

    @Override
    public int getItemCount() {
        return mCuePoints.size();
    }

    /**
     * Looks up the two views once per inflated cell, so binding does not search the layout again.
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
