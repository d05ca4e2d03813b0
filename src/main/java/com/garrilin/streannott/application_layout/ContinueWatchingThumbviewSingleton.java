/*
 * Builds a tile for the item last played, read from shared preferences by its stored type, and
 * makes a tap start LivePlayerWithAdsActivity with that item. The item's class picks the title,
 * image, label and intent extras: channel, radio, VOD or, by elimination, Triton. Radios and VODs
 * also carry a stream URL from ConnectionHelper; channels and Triton items don't. Each call builds
 * a new view, and the singleton keeps no state between calls.
 */
package com.garrilin.streannott.application_layout;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * The "continue watching" tile of the last played item; a tap plays it again.
 */
public class ContinueWatchingThumbviewSingleton {

    private static ContinueWatchingThumbviewSingleton sInstance;

    public static ContinueWatchingThumbviewSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new ContinueWatchingThumbviewSingleton();
        }
        return sInstance;
    }

    /**
     * A new tile on every call, as several lists may show it; an empty view when nothing was played.
     */
    public View getView(Context context) {
        // The stored type both selects the saved item and travels as the from extra.
        String type = SharedPreferencesHelper.getLastPlayedType();
        Object item = SharedPreferencesHelper.getLastPlayedChannel(type);
        if (item == null) {
            // A blank view spares callers a null check; it shows nothing and has no click
            // handling.
            return new View(context);
        }
        // Inflated without a parent, so the root's XML layout params are dropped; the next line
        // sets full width and wrap height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.part_continue_watching, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = view.findViewById(R.id.continue_watching_label);
        TextView title = view.findViewById(R.id.continue_watching_title);
        ImageView image = view.findViewById(R.id.continue_watching_image);

        Intent intent = new Intent(context, LivePlayerWithAdsActivity.class);
        intent.putExtra("from", type);
        String imageUrl;
        if (item instanceof Channel) {
            title.setText(((Channel) item).getName());
            imageUrl = ((Channel) item).getImage();
            intent.putExtra("intentChannel", (Channel) item);
        } else if (item instanceof Radio) {
            Radio radio = (Radio) item;
            // Radio and Triton tiles switch the label to continue_listening; channels and VODs
            // keep the layout's label.
            label.setText(R.string.continue_listening);
            title.setText(radio.getRadioInfo() != null ? radio.getRadioInfo().getName() : "");
            imageUrl = radio.getImage();
            intent.putExtra("intentRadio", radio);
            intent.putExtra("URL", ConnectionHelper.getRadioURL(radio.getId(), radio.getExternalStreamType()));
        } else if (item instanceof VideoOnDemand) {
            VideoOnDemand vod = (VideoOnDemand) item;
            title.setText(vod.getVideoOnDemandInfo() != null ? vod.getVideoOnDemandInfo().getTitle() : "");
            imageUrl = vod.getImage();
            intent.putExtra("intentVod", vod);
            intent.putExtra("URL", ConnectionHelper.getVodURL(vod.getId()));
        } else {
            label.setText(R.string.continue_listening);
            title.setText(((Triton) item).getName());
            imageUrl = ((Triton) item).getImage();
            intent.putExtra("intentTriton", (Triton) item);
        }
        // Without an image URL the image view keeps what the layout sets.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageUtil.setImage(image, imageUrl);
        }
        // The intent was filled above and is captured once, so every tap replays the same item.
        view.setOnClickListener(v -> v.getContext().startActivity(intent));
        return view;
    }
}
