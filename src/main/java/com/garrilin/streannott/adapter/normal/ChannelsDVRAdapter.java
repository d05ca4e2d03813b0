/*
 * Shows TvListChannel items as grid cells with the channel name and its image, set through
 * ImageUtil.setImageOrLogo. The constructor passes no list and resource 0, so items arrive through
 * ArrayAdapter's add methods. getView inflates its own layout.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.model.content.TvListChannel;

/**
 * The channels with recordings: each channel's image and name.
 */
public class ChannelsDVRAdapter extends ArrayAdapter<TvListChannel> {

    public ChannelsDVRAdapter(Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The list hands back an old row for reuse when it has one; a new one is inflated only
        // otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_content, parent, false);
        }
        // Both the name and the image are set on every call, so a reused row never keeps the
        // previous channel's values.
        TvListChannel channel = getItem(position);
        ImageView image = convertView.findViewById(R.id.item_grid_image);
        ((TextView) convertView.findViewById(R.id.item_grid_title)).setText(channel.getName());
        ImageUtil.setImageOrLogo(image, channel.getImage());
        return convertView;
    }
}
