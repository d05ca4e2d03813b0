/*
 * Shows a row of VODs, each bound to its poster (or plain image) and title, and decides on a tap
 * where the details open. When the context is the pager or details activity, a VodDetailsFragment
 * replaces show_root_frame and goes on the back stack, so Back returns to the screen before. Any
 * other context starts VodDetailsActivity with the VOD as an extra. The fragment's similar list is
 * the explicit one when given, else the row itself.
 */
package com.garrilin.streannott.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.activity.VodDetailsActivity;
import com.garrilin.streannott.fragment.VodDetailsFragment;
import com.garrilin.streannott.model.content.VideoOnDemand;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of VODs (poster and title). A tap shows the VOD's details, with the row's VODs
 * (or the given similar list) as its similar content: inside the screen's show_root_frame on the
 * movies and details screens, else in VodDetailsActivity.
 */
public class VodsAdapter extends RecyclerView.Adapter<VodsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<VideoOnDemand> mVods;
    /**
     * Optional; when null the row's own VODs serve as the similar list.
     */
    private final List<VideoOnDemand> mSimilarVods;

    public VodsAdapter(Context context, List<VideoOnDemand> vods, String type) {
        this(context, vods, type, null);
    }

    public VodsAdapter(Context context, List<VideoOnDemand> vods, String type, List<VideoOnDemand> similarVods) {
        mContext = context;
        mVods = vods;
        mSimilarVods = similarVods;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vod, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoOnDemand vod = mVods.get(position);
        // A VOD without info gets an empty title.
        holder.mTitle.setText(vod.getVideoOnDemandInfo() != null ? vod.getVideoOnDemandInfo().getTitle() : "");
        // The poster is preferred; a null or empty poster falls back to getImage, which may itself
        // be empty and is left to setImageOrLogo.
        String image = !TextUtils.isEmpty(vod.getPosterImage()) ? vod.getPosterImage() : vod.getImage();
        ImageUtil.setImageOrLogo(holder.mImage, image);
        // The listener captures the VOD of this bind; rebinding a recycled holder replaces it.
        holder.itemView.setOnClickListener(v -> {
            // Both activities host show_root_frame; the cast below assumes they are
            // FragmentActivity subclasses.
            if (mContext instanceof VodActivityPager || mContext instanceof VodDetailsActivity) {
                // a copy, as the details screen reorders its similar list
                List<VideoOnDemand> similar = new ArrayList<>(mSimilarVods != null ? mSimilarVods : mVods);
                ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.show_root_frame, VodDetailsFragment.newInstance(vod, similar))
                        .addToBackStack(null)
                        .commit();
            } else {
                // The VOD travels under the intentVod key, which the details activity must read.
                mContext.startActivity(new Intent(mContext, VodDetailsActivity.class).putExtra("intentVod", vod));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is then never called.
        return mVods == null ? 0 : mVods.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;

        ViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.item_vod_image);
            mTitle = view.findViewById(R.id.item_vod_title);
        }
    }
}
