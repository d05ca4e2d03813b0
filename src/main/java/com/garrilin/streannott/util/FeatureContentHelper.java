/*
 * Builds a padded vertical LinearLayout around a horizontal RecyclerView. Its private adapter
 * shows one image per featured item. createFeatureContent reads the reseller's featured list once
 * and hands it to FeaturedAdapter, which keeps that reference. Each item view is a plain ImageView
 * sized from the screen width, filled by Picasso or a default logo. A tap starts
 * MainLayoutActivity with a data Uri.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Builds the row of the reseller's featured content shown above the content lists.
 */
public class FeatureContentHelper {

    /**
     * A LinearLayout whose first child is a horizontal RecyclerView (with a LinearLayoutManager)
     * of the featured items, marginDp from the sides. A tap hands the main screen the item's own
     * link, or else a link holding only its id ("?id=..."), which the screen opens as content.
     */
    public static View createFeatureContent(Context context, ResellerDTO reseller, int marginDp) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts dp to pixels with the screen density. For example, 16 dp at density 2.0 gives
        // 32 px, applied on all four sides.
        int margin = Math.round(marginDp * context.getResources().getDisplayMetrics().density);
        root.setPadding(margin, margin, margin, margin);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A null featured list makes an empty row rather than an error, because getItemCount
        // reports 0.
        recyclerView.setAdapter(new FeaturedAdapter(reseller.getFeaturedContents()));
        // WRAP_CONTENT lets the row take its height from the items.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FeaturedContentDTO> mItems;

        FeaturedAdapter(List<FeaturedContentDTO> items) {
            mItems = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each item is 80% of the screen wide, 16:9.
            int width = parent.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Integer math: on a 1080 px wide screen the width is 1080 * 4 / 5 = 864 and the
            // height 864 * 9 / 16 = 486.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width * 9 / 16);
            // The 8 is raw pixels, not dp, and sits only on each item's right side.
            params.setMargins(0, 0, 8, 0);
            image.setLayoutParams(params);
            // Focusable, so the items can be reached with key navigation as well as by touch.
            image.setFocusable(true);
            // RecyclerView.ViewHolder is abstract, which is why an empty anonymous subclass is
            // needed.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FeaturedContentDTO item = mItems.get(position);
            ImageView image = (ImageView) holder.itemView;
            // The name is read aloud by accessibility services, since the item has no visible
            // text.
            image.setContentDescription(item.getName());
            if (!TextUtils.isEmpty(item.getImage())) {
                // The placeholder shows while Picasso loads the image asynchronously.
                Picasso.get().load(item.getImage()).placeholder(R.drawable.channel_transparent_placeholder).into(image);
            } else {
                // Without an image URL, the default logo is set directly, without Picasso.
                image.setImageResource(R.mipmap.default_channel_logo);
            }
            image.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), MainLayoutActivity.class);
                // Example: an item with no url and id "abc" gives data "?id=abc"; a non-empty url
                // is parsed exactly as given.
                intent.setData(!TextUtils.isEmpty(item.getUrl()) ? Uri.parse(item.getUrl())
                        : new Uri.Builder().appendQueryParameter("id", item.getId()).build());
                v.getContext().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mItems == null ? 0 : mItems.size();
        }
    }
}
