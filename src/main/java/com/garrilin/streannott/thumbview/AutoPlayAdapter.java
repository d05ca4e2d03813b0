/*
 * RecyclerView adapter that inflates item_auto_play rows for the given VideoOnDemand list. Each
 * row shows the title from the VOD's info and its image loaded by Picasso. A tap passes the bound
 * VOD to the AutoPlayCallback's playVod.
 */
package com.garrilin.streannott.thumbview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.VideoOnDemand;

import java.util.List;

/**
 * The related videos shown when a VOD has ended; a tap plays one.
 */
public class AutoPlayAdapter extends RecyclerView.Adapter<AutoPlayAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied. Later changes to it appear only after the adapter
     * is notified.
     */
    private final List<VideoOnDemand> mVods;
    private final AutoPlayFragment.AutoPlayCallback mListener;

    public AutoPlayAdapter(List<VideoOnDemand> vods, AutoPlayFragment.AutoPlayCallback listener) {
        mVods = vods;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_play, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoOnDemand vod = mVods.get(position);
        // A VOD without info gets an empty title rather than a null dereference.
        holder.mTitle.setText(vod.getVideoOnDemandInfo() != null ? vod.getVideoOnDemandInfo().getTitle() : "");
        if (!TextUtils.isEmpty(vod.getImage())) {
            // Picasso loads and sets the image asynchronously, after bind returns.
            Picasso.get().load(vod.getImage()).into(holder.mImage);
        }
        // The listener is replaced on every bind, so a tap on a recycled row plays the VOD bound
        // to it now, not the earlier one.
        holder.itemView.setOnClickListener(v -> mListener.playVod(vod));
    }

    @Override
    public int getItemCount() {
        return mVods.size();
    }

    /**
     * Finds the two views once per inflated row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;

        ViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.auto_play_image);
            mTitle = view.findViewById(R.id.auto_play_title);
        }
    }
}
