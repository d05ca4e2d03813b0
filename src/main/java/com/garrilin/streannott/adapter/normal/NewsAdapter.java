/*
 * Shows VideoOnDemand items as grid cells with title and image. A tap opens
 * LivePlayerWithAdsActivity with the tapped video as an extra. Items come in through
 * ArrayAdapter's add methods, since the constructor passes no list.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.content.VideoOnDemand;

/**
 * The news grid: each news video's image and title; a tap plays it.
 */
public class NewsAdapter extends ArrayAdapter<VideoOnDemand> {

    public NewsAdapter(Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_content, parent, false);
        }
        VideoOnDemand news = getItem(position);
        ImageView image = convertView.findViewById(R.id.item_grid_image);
        TextView title = convertView.findViewById(R.id.item_grid_title);
        // A missing info object gives an empty title instead of a failure, and it also clears a
        // reused row's old title.
        title.setText(news.getVideoOnDemandInfo() != null ? news.getVideoOnDemandInfo().getTitle() : "");
        ImageUtil.setImageOrLogo(image, news.getImage());
        // The listener is set anew on every call, so a reused row plays the item now at its
        // position, not the one it showed before.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LivePlayerWithAdsActivity.class);
            // The activity gets two extras: "from" set to "fromVod", and the video under
            // "intentVod". For putExtra to accept it, VideoOnDemand must be Serializable or
            // Parcelable.
            intent.putExtra("from", "fromVod");
            intent.putExtra("intentVod", news);
            getContext().startActivity(intent);
        });
        return convertView;
    }
}
